/*
 * Supplies a report column that shows manufacturer part numbers for quotes and lets reports filter
 * and split by them. getValue looks up each qualifying row's number through getRLPartNumber. For a
 * transaction set it joins the distinct results with "; ". getSplitList tokenizes that joined
 * string into one MfgPartNumberValueSplit per number, which is how one set is spread across
 * several split buckets. The filter panel, getFilterList and getVisualFilter share a fixed
 * component layout, and isInFilter checks a value against the entries read from that panel,
 * treating entries with an asterisk as patterns.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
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

public class MfgPartNumber extends TextField {

    @Override
    public String getName() {
        return ("MfgPartNumber");
    }

    @Override
    public String getColumnName() {
        return ("Mfg Part");
    }

    @Override
    public String getDescription() {
        return ("Manufacturer's Part Number");
    }

    @Override
    public int getDefaultWidth() {
        return (75);
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Stays null when no row yields a number, so an empty set, or one holding only
        // courtesy-quote rows, produces null rather than an empty string.
        String str = null;
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            ArrayList<String> alPartNumbers = new ArrayList<>();
            for (IQuoteTransactionSetRow row : tset.getRows()) {
                // Only parts, accessories and kit components or lamps count, and courtesy-quote
                // rows are skipped; the single-row branch below applies the same test.
                if ((row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) && !(row.isCourtesyQuote())) {
                    String strMfgPartNumber = getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                    if (!NString.blank(strMfgPartNumber)) {
                        // Duplicates are dropped by exact string comparison, so rows A, B, A give
                        // "A; B".
                        if (!alPartNumbers.contains(strMfgPartNumber)) {
                            // The first number turns null into an empty string, so the separator
                            // is added only before the second and later numbers.
                            if (str == null) {
                                str = "";
                            } else if (!StringExtras.isBlankNULL(str)) {
                                str += "; ";
                            }
                            str += strMfgPartNumber;
                            alPartNumbers.add(strMfgPartNumber);
                        }
                    }
                }
            }
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            if ((row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) && !(row.isCourtesyQuote())) {
                String strMfgPartNumber = getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                if (!NString.blank(strMfgPartNumber)) {
                    str = strMfgPartNumber;
                }
            }
        }
        return (str);
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList<>();
        // Relies on the "; " joining done by getValue; each token is trimmed to remove the space
        // after the separator.
        String strValue = (String) getValue(context, oTransaction);
        if (!StringExtras.isBlankNULL(strValue)) {
            String[] arrValues = StringExtras.tokenize(strValue, ";"); //Allow multiple values, separate by ";".
            for (String Value : arrValues) {
                Value = Value.trim();
                MfgPartNumberValueSplit splitPartNumber = new MfgPartNumberValueSplit(this, Value);
                alISplits.add(splitPartNumber);
            }
        }
        // With no numbers, a single split holding null is still returned so the transaction lands
        // in one bucket; MfgPartNumberValueSplit leaves values unscaled for that null value.
        if (alISplits.isEmpty()) {
            MfgPartNumberValueSplit MfgPartNumberSplit = new MfgPartNumberValueSplit(this, null);
            alISplits.add(MfgPartNumberSplit);
        }
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return (arrISplits);
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Splits made by this field carry the part number itself as their value; any other split
        // leaves the value unchanged.
        if (split instanceof MfgPartNumberValueSplit) {
            return split.getValue();
        }
        //Default case.
        return (oValue);
    }

    /**
     * Resolves a row's part number against the manufacturer's orders parts list and returns the
     * number stored on the matching entry. Returns an empty string when the part number is blank,
     * the manufacturer is null, or no list or matching part is found, which callers treat as
     * having no number.
     */
    public static String getRLPartNumber(UserContext context, CHSC_MANUFACTURERS mfg, String strPartNo) throws Exception {
        String strMfgPartNo = "";
        if (!NString.blank(strPartNo) && mfg != null) {
            CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(context,
                    mfg.getOrdersPartsListDBID(context),
                    mfg.getOrdersPartsListIDN(context)
            );
            if (list != null) {
                CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePartByMFGPartNumber(
                        context.getAnyConnection(),
                        list,
                        strPartNo
                );
                if (part != null) {
                    strMfgPartNo = part.getPartNumber();
                }
            }
        }
        return (strMfgPartNo);
    }

    @Override
    public Object getExampleValue() {
        return "PART-120-BL";
    }

    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        // getFilterList reads this panel as component 0 of pnl and the text field as its component
        // 2, so the order of the adds here must not change.
        JPanel pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Manufacturer Part Number:");
        JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);
        //Overwrite textfield with the current values that are passed in:
        if (al != null && !al.isEmpty()) {
            // Prefills the field with the previous filter values joined by ";", so A and B* give
            // "A;B*".
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (!NString.blank(tf.getText())) {
                    //We have multiple entries, so separate with a semicolon.
                    tf.setText(tf.getText() + ";");
                }
                tf.setText(tf.getText() + (String) al.get(nIndex));
            }
        }
        pnl.add(pnlManual);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return (pnl);
    }

    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = new ArrayList();
        JPanel pnlManual = (JPanel) pnl.getComponents()[0];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
        String strManualEntries = tfManual.getText();
        // Each entry is trimmed and passed through formatSortValue, and the results are the values
        // that isInFilter later compares.
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
        for (String strManualEntry : arrManualEntries) {
            strManualEntry = strManualEntry.trim();
            al.add((Object) formatSortValue(context, strManualEntry));
        }

        return (al);
    }

    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = getFilterList(context, pnl);
        if (al.isEmpty()) {
            return (super.getVisualFilter(context, pnl));
        } else {
            // Builds a readable expression such as MfgPartNumber IN ('A', 'B*') from the parsed
            // entries.
            String str = "";
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (!StringExtras.isBlankNULL(str)) {
                    str += ", ";
                }
                String strDistID = (String) al.get(nIndex);
                str += "'" + (String) al.get(nIndex) + "'";
            }

            return getName() + " IN (" + str + ")";
        }
    }

    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        // A null or non-String value is compared as an empty string.
        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String) oValue;
        }
        boolean bMatchFound = false;
        String strFilterValue;

        // Stops at the first matching entry; an empty filter list gives false.
        for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++) {
            strFilterValue = (String) alValues.get(nIndex);
            // An entry with an asterisk is a pattern matched by StringGlobbing; any other entry
            // must match exactly through NString.equals.
            if (strFilterValue.contains("*")) {
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            } else {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
        }
        return bMatchFound;
    }

    @Override
    public boolean evaluatesFilter() {
        return (true);
    }

    @Override
    public boolean evaluatesSplit() {
        return (true);
    }

}
