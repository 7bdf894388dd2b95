/*
 * Provides a quote report column that pairs each part number with its description, and lets
 * reports split and filter by those pairs. getValue joins "part ~-~ description" entries with "; "
 * for a transaction set. getSplitList turns each entry into a PartNumberDescValueSplit, which
 * later cuts the part number back out to apportion other fields. The filter panel, filter list and
 * isInFilter work as in PartNumber, but against the combined text.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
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
 * The catalog number and description column for the quote report.
 */
public class PartNumberAndDescription extends TextField
{
    public String getName() {return "PartNumberAndDescription";}
    public String getColumnName() {return "Part-Desc";}
    public String getDisplayName() {return "Part and Description";}
    public String getDescription() {return "Catalog Number and its corresponding description";}

    public int getDefaultWidth() {return 75;}

    /**
     * Only a transaction set source produces text; any other source gives null. Rows PART-A with
     * description "Lamp" and PART-B with no description give "PART-A ~-~ Lamp; PART-B".
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String str = null;

        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

        if(oSource instanceof IQuoteTransactionSet)
        {
            ArrayList<String> alPartNumbers = new ArrayList<String>();
            for(IQuoteTransactionSetRow row: tset.getRows())
            {
                // Only part, accessory and kit-component-or-lamp rows count, and courtesy-quote
                // rows are skipped.
                if(!row.isPart() && !row.isAcc() && !row.isKitComponentOrLamp(true)) continue;

                if(row.isCourtesyQuote()) continue;

                String strPartNumber = row.getPartNumber();
                // Duplicates are judged by part number alone, so a repeated part keeps the first
                // row's description.
                if (!alPartNumbers.contains(strPartNumber))
                {
                    if (str == null) str = "";
                    else if (!StringExtras.isBlankNULL(str)) str += "; ";
                    str += strPartNumber;
                    // PartNumberDescValueSplit looks for this " ~-~ " separator to recover the
                    // part number, so the two classes must use the same text.
                    if(!NString.blank(row.getDescription())) str += " ~-~ " + row.getDescription();

                    alPartNumbers.add(strPartNumber);
                }
            }
        }

        return str;
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        String strValue = (String) getValue(context, oTransaction);
        if(!StringExtras.isBlankNULL(strValue))
        {
            // Entries are split on ";" only, and each trimmed entry keeps its description, so a
            // split value reads like "PART-A ~-~ Lamp".
            String[] arrValues = StringExtras.tokenize(strValue, ";");
            for(String Value: arrValues)
            {
                Value = Value.trim();

                PartNumberDescValueSplit splitPartNumber = new PartNumberDescValueSplit(this, Value);
                alISplits.add(splitPartNumber);
            }
        }

        //Inserts a split for none values
        if(alISplits.isEmpty())
        {
            PartNumberDescValueSplit PartNumberSplit = new PartNumberDescValueSplit(this, null);
            alISplits.add(PartNumberSplit);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for(ISplit split: alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits ;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Unlike PartNumber, any other split, or a null split, returns the value unchanged instead
        // of delegating to the split.
        if(split instanceof PartNumberDescValueSplit)
        {
            return split.getValue();
        }
        else return oValue;
    }

    public Object getExampleValue() {return "PART-120-BL ~-~ BL 120";}

    public javax.swing.JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Part Number and Description:");
        JLabel label2 = new JLabel("Separate multiple entries with a " + "semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);

        // Earlier entries are joined back with ";" so that getFilterList splits them the same way
        // again.
        if(al != null && !al.isEmpty())
        {
            for(int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if(!NString.blank(tf.getText())) tf.setText(tf.getText() + ";");
                tf.setText(tf.getText() + (String) al.get(nIndex));
            }
        }

        pnl.add(pnlManual);

        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();

        // Depends on getFilterPanel adding the two labels before the text field, which makes the
        // field the inner panel's third child.
        JPanel pnlManual = (JPanel) pnl.getComponents()[0];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
        String strManualEntries = tfManual.getText();
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
        for(String strManualEntry: arrManualEntries)
        {
            strManualEntry = strManualEntry.trim();
            al.add(formatSortValue(context, strManualEntry));
        }

        return al;

    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);

        if(al.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }
        else
        {
            // Entries are quoted and comma-joined, giving for example "PartNumberAndDescription IN
            // ('PART-A ~-~ Lamp')".
            String str = "";
            for(int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if(!StringExtras.isBlankNULL(str)) str += ", ";
                String strDistID = (String) al.get(nIndex);
                str += "'" + (String) al.get(nIndex) + "'";
            }

            return getName() + " IN (" + str + ")";
        }
    }

    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        String strValue = "";
        // A value that is not a String, null included, is compared as an empty string.
        if(oValue instanceof String) strValue = (String) oValue;

        boolean bMatchFound = false;
        for(int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
        {
            String strFilterValue = (String) alValues.get(nIndex);
            if(strFilterValue.contains("*")) bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            else bMatchFound = NString.equals(strFilterValue, strValue);
        }

        return bMatchFound;
    }

    public boolean evaluatesFilter() {return true;}
    public boolean evaluatesSplit() {return true;}
}
