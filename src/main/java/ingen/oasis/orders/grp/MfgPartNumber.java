/*
 * Supplies a report text column of manufacturer part numbers, each resolved by passing an order
 * line's manufacturer and part number through the parts-list lookup in getRLPartNumber. getValue
 * gives one value for a row, or a de-duplicated "; "-joined list for a transaction set.
 * getSplitList breaks that joined string back into one MfgPartNumberValueSplit per entry, so a
 * report can break out amounts by part. Filtering goes through a Swing panel: getFilterPanel
 * builds it, getFilterList reads it back by component position, getVisualFilter renders the list
 * as text, and isInFilter tests a value against it with exact or asterisk glob matching.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

/**
 * The Class MfgPartNumber is a field that returns the manufacturer's part number.
 */
public class MfgPartNumber extends TextField {

    @Override
    public String getName() {
        return "MfgPartNumber";
    }

    @Override
    public String getColumnName() {
        return "Mfg Part";
    }

    @Override
    public String getDescription() {
        return "Manufacturer's Part Number";
    }

    @Override
    public int getDefaultWidth() {
        return 75;
    }

    @Override
    public boolean evaluatesFilter() {
        return true;
    }

    @Override
    public Object getValue(UserContext context, Object oTransaction) throws Exception {
        // This stays null when nothing resolves, so a set or row without a manufacturer part
        // number yields null rather than an empty string.
        String str = null;

        if (oTransaction instanceof ITransactionSet) { // Join the distinct part numbers of the referenced PO.
            ITransactionSet tset = (ITransactionSet) oTransaction;

            ArrayList<String> alPartNumbers = new ArrayList<>();
            if (tset.getReferencedPO() != null) {
                CHSC_PO po = tset.getReferencedPO();
                for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
                    CHSC_POLINE line = po.getLine(nIndex);

                    // Each PO line's manufacturer ID is turned into a manufacturer record before
                    // the lookup. A blank result (no manufacturer, no parts list or no match)
                    // skips the line.
                    CHSC_MANUFACTURERS mfg = ManufacturerUtil.getMFG(context, line.getManufacturerID());
                    String strMfgPartNumber = getRLPartNumber(context, mfg, line.getPartNumber());
                    if (!norian.util.NString.blank(strMfgPartNumber)) {
                        // The list keeps first-seen order and drops repeats. The first accepted
                        // entry turns null into "" before appending, and later entries get the ";
                        // " separator, so lines resolving to A, B, A give "A; B".
                        if (!alPartNumbers.contains(strMfgPartNumber)) {
                            if (str == null) {
                                str = "";
                            } else {
                                // Add a semicolon if there is data in the
                                // result string
                                if (!StringExtras.isBlankNULL(str)) {
                                    str += "; ";
                                }
                            }
                            str += strMfgPartNumber;
                            alPartNumbers.add(strMfgPartNumber);
                        }
                    }
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;

            // For a single row, the manufacturer and part number come straight from the row, and a
            // blank lookup leaves the value null.
            String strMfgPartNumber = getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
            if (!norian.util.NString.blank(strMfgPartNumber)) {
                str = strMfgPartNumber;
            }
        }
        return str;
    }

    @Override
    public boolean canSplit() {
        return true;
    }

    @Override
    public boolean evaluatesSplit() {
        return true;
    }

    /**
     * This reuses getValue, so the splits follow the same joined string in first-seen order.
     * Tokenizing on ";" and trimming undoes the "; " joining.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList<>();

        // Split the Part Numbers string up and create a ValueSplit for each.
        String strValue = (String) getValue(context, oTransaction);

        if (!StringExtras.isBlankNULL(strValue)) {
            // Split the part numbers into an array.
            String[] arrValues = StringExtras.tokenize(strValue, ";");

            for (String Value : arrValues) {
                Value = Value.trim();
                MfgPartNumberValueSplit splitPartNumber = new MfgPartNumberValueSplit(this, Value);
                alISplits.add(splitPartNumber);
            }
        }

        // Create an MfgPartNumberValueSplit object with a null value
        if (alISplits.isEmpty()) {
            // At least one split is always returned: a transaction with no part numbers lands in a
            // single split whose value is null.
            MfgPartNumberValueSplit MfgPartNumberSplit = new MfgPartNumberValueSplit(this, null);
            alISplits.add(MfgPartNumberSplit);
        }

        // Get the ISplit list
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Only this field's own splits carry a part number; a value split by any other split type
        // passes through unchanged.
        if (split instanceof MfgPartNumberValueSplit) {
            return split.getValue();
        } else {
            // Return whatever was passed in
            return oValue;
        }
    }

    // look up the manufacturer's part number in the manufacturer's orders parts list
    public static String getRLPartNumber(UserContext context, istad.chs.supervisor.CHSC_MANUFACTURERS mfg, String strPartNo)
            throws Exception {
        // Returns "" rather than null when the part number is blank, the manufacturer is null,
        // there is no orders parts list, or the list has no matching entry, so callers test the
        // result with blank checks.
        String strMfgPartNo = "";

        if (!norian.util.NString.blank(strPartNo) && mfg != null) {
            CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(context, mfg.getOrdersPartsListDBID(context), mfg.getOrdersPartsListIDN(context));
            if (list != null) {
                // The given part number is matched through getOnePartByMFGPartNumber on any
                // available connection, and the matched entry's own part number is what is
                // returned.
                CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePartByMFGPartNumber(context.getAnyConnection(), list, strPartNo);
                if (part != null) {
                    strMfgPartNo = part.getPartNumber();
                }
            }
        }

        return strMfgPartNo;
    }

    @Override
    public Object getExampleValue() {
        return "PART-120-BL";
    }

    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {

        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        // Setup the manual entry panel
        JPanel pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Manufacturer Part Number:");
        JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField();
        // The add order matters. getFilterList takes this panel as the first component of pnl and
        // the text field as its third component, so reordering or inserting components breaks it.
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);

        // Prefills the field with the current filter values joined by ";" with no spaces, e.g.
        // ["A1", "B*"] becomes "A1;B*", the form getFilterList splits again.
        if ((al != null) && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (!NString.blank(tf.getText())) {
                    tf.setText(tf.getText() + ";");
                }
                tf.setText(tf.getText() + (String) al.get(nIndex));
            }
        }
        pnl.add(pnlManual);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        return pnl;
    }

    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<>();

        // The manual entry panel is the first component, and its text field
        // is the third component.

        JPanel pnlManual = (JPanel) pnl.getComponents()[0];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
        String strManualEntries = tfManual.getText();
        // Entries are split on ";", trimmed and passed through formatSortValue, so the list holds
        // values in the field's sort format rather than raw text.
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");

        // Add each entry from the text field as a formatted sort value
        for (String strManualEntry : arrManualEntries) {
            strManualEntry = strManualEntry.trim();
            al.add(formatSortValue(context, strManualEntry));
        }

        // Return the ArrayList to the filters calling method.
        return al;
    }

    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        // Get the filter
        ArrayList<Object> al = getFilterList(context, pnl);

        // An empty list defers to the superclass's wording instead of producing an empty IN
        // clause.
        if (al.isEmpty()) {
            // Return the super class fields visual filter
            return super.getVisualFilter(context, pnl);
        }

        // Otherwise, deal with this filter
        String str = "";
        // Each entry is single-quoted and comma-separated, e.g. ["A1", "B*"] gives "MfgPartNumber
        // IN ('A1', 'B*')". Because str starts blank, no comma goes before the first entry.
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            if (!StringExtras.isBlankNULL(str)) {
                str += ", ";
            }
            str += ("'" + (String) al.get(nIndex) + "'");
        }

        return getName() + " IN (" + str + ")";
    }

    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        String strValue = "";

        // A non-String value, including null, is compared as an empty string.
        if (oValue instanceof String) {
            strValue = (String) oValue;
        }

        boolean bMatchFound = false; // Haven't found the string yet.
        // The loop stops at the first matching entry. An entry containing "*" is glob-matched
        // through StringGlobbing.isMatch, so "AB*" acts as a pattern, while "AB" must equal the
        // value under NString.equals.
        for (int nIndex = 0; !bMatchFound && (nIndex < alValues.size()); nIndex++) {
            String strFilterValue = (String) alValues.get(nIndex);
            if (strFilterValue.contains("*")) {
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            } else {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
        }

        return bMatchFound;
    }

}
