package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.util.StringExtras;

import java.util.ArrayList;

import javax.swing.BoxLayout;

import norian.util.NString;

/**
 * Reports both part number and description in the same column.
 */
public class PartNumberAndDescription extends ingen.oasis.interapp.reports.TextField {
    /**
     * Gets the name.
     * @return the name
     */
    public String getName() {
        return "PartNumberAndDescription";
    }
    /**
     * Gets the column name.
     * @return the column name
     */
    public String getColumnName() {
        return "Part-Desc";
    }

    public String getDisplayName() {
        return "Part and Description";
    }

    /**
     * Gets the description.
     * @return the description
     */
    public String getDescription() {
        return "Catalog Number and its corresponding description";
    }
    /**
     * Gets the default width.
     * @return the default width
     */
    public int getDefaultWidth() {
        return 75;
    }
    /**
     * Gets the distinct part numbers of the referenced PO with their descriptions, or the row's part number and description.
     * @param context Security Context.
     * @param o transaction set or transaction set row
     * @return the part numbers and descriptions separated by semicolons
     */
    public Object getValue(UserContext context, Object o) throws Exception {
        // Each distinct part number is followed by " ~-~ " and its description when the
        // description is not blank. Example: (A,"Bolt"), (B,""), (A,"Nut") give "A ~-~ Bolt; B".
        String str = null;
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)o;
            ArrayList<String> alPartNumbers = new ArrayList<String>();
            if (tset.getReferencedPO() != null) {
                CHSC_PO po = (CHSC_PO)tset.getReferencedPO();
                CHSC_POLINE line;
                String strPartNumber;
                for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++ ) {
                    line = po.getLine(nIndex);
                    strPartNumber = line.getPartNumber();
                    if (! alPartNumbers.contains(strPartNumber)) {
                        if (str == null) {
                            str = "";
                        } else if (! StringExtras.isBlankNULL(str)) {
                            str += "; ";
                        }
                        str += strPartNumber;
                        if(!NString.blank(line.getDescription())) {
                            str += " ~-~ "+line.getDescription();
                        }
                        alPartNumbers.add(strPartNumber);
                    }
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)o;
            str = row.getPartNumber();
            if(!NString.blank(row.getDescription())) {
                str += " ~-~ "+row.getDescription();
            }
        }
        return str;
    }

    /**
     * Makes one split per ";"-separated, trimmed "part ~-~ description" entry, or a single null
     * split when there are none.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        PartNumberDescValueSplit PartNumberSplit;
        String strValue = (String)getValue(context, oTransaction);
        if (! StringExtras.isBlankNULL(strValue))  {
            String[] arrValues = StringExtras.tokenize(strValue, ";");

            for (String Value : arrValues) {
                Value = Value.trim();
                PartNumberSplit = new PartNumberDescValueSplit(this, Value);
                alISplits.add(PartNumberSplit);
            }
        }
        if (alISplits.isEmpty()) {
            PartNumberSplit = new PartNumberDescValueSplit(this, null);
            alISplits.add(PartNumberSplit);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    /**
     * Unlike PartNumber, other split types are not asked to compute a value; the value is returned
     * unsplit.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {

        if (split instanceof PartNumberDescValueSplit) {
            // PartNumber split
            return split.getValue();
        } else  {
            return oValue;
        }
    }
    public boolean canSplit() {
        return true;
    }

    /**
     * Gets the example value.
     * @return the Example Value being used to represent a sample value of a report column
     */
    public Object getExampleValue() {
        return "PART-120-BL ~-~ BL 120";
    }

    /**
     * Gets the filter panel for the text fields
     *
     * @param context the security context
     * @param al the current filter values
     * @return the filter panel
     * @throws Exception the exception thrown
	 * @Post The filter panel is returned
     */
    public javax.swing.JPanel getFilterPanel(UserContext context, java.util.ArrayList al) throws Exception {
        // getFilterList finds the text field by position: child 0 of this panel, then child 2 of
        // that. The order of the adds below must stay as it is.
        javax.swing.JPanel pnl = new javax.swing.JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        javax.swing.JPanel pnlManual = new javax.swing.JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));


        javax.swing.JLabel label1 = new javax.swing.JLabel("Part Number and Description:");
        javax.swing.JLabel label2 = new javax.swing.JLabel ("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        javax.swing.JTextField tf = new javax.swing.JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);

        // Existing filter values are joined with ";", the same separator getFilterList tokenizes
        // on.
        if (al != null && ! al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (!NString.blank(tf.getText())) {
                    tf.setText(tf.getText() + ";");
                }

                tf.setText(tf.getText() + (String)al.get(nIndex));
            }
        }

        pnl.add(pnlManual);

        pnl.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.BLACK));

        return pnl;
    }

    /**
     * Gets the filter list
     *
     * @param context the security context
     * @param pnl the filter panel
     * @return the filter list
     * @throws Exception the exception thrown
     * @Pre pnl is the filter panel
	 * @Post The filter list is returned
     */
    public ArrayList getFilterList(UserContext context, javax.swing.JPanel pnl) throws Exception {
        ArrayList al = new ArrayList();

        // get manual entries
        javax.swing.JPanel pnlManual = (javax.swing.JPanel)pnl.getComponents()[0];
        javax.swing.JTextField tfManual = (javax.swing.JTextField)pnlManual.getComponents()[2];
        String strManualEntries = tfManual.getText();
        String strManualEntry;
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
        for (String strManualEntry1 : arrManualEntries) {
            strManualEntry = strManualEntry1.trim();
            // Entries are stored as formatted by formatSortValue, not as typed.
            al.add(formatSortValue(context, strManualEntry));
        }

        return al;
    }

    /**
     * With no entries the superclass text is used; otherwise the result reads like
     * PartNumberAndDescription IN ('A ~-~ Bolt').
     */
    public String getVisualFilter(UserContext context, javax.swing.JPanel pnl) throws Exception {
        ArrayList al = getFilterList(context, pnl);
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }

        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++ ) {
            if (! StringExtras.isBlankNULL(str)) {
                str += ", ";
            }
            str += "'" + (String)al.get(nIndex) + "'";
        }

        return getName() + " IN (" + str + ")";
    }

    /**
     * Matches against the whole "part ~-~ description" text, so an exact entry must include the
     * description; "PART-120*" would glob-match on the part number alone. A non-String value is
     * matched as an empty string.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String)oValue;
        }

        // employ globbing search
        boolean bMatchFound = false;
        String strFilterValue;
        for (int nIndex = 0; (! bMatchFound) && nIndex < alValues.size(); nIndex++) {
            strFilterValue = (String)alValues.get(nIndex);
            if (strFilterValue.contains("*")) {
                bMatchFound = istad.util.StringGlobbing.isMatch(strFilterValue, strValue);
            } else {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
        }

        return bMatchFound;
    }
    public boolean evaluatesFilter() {
        return true;
    }
    public boolean evaluatesSplit() {
        return true;
    }
}
