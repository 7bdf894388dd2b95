/*
 * Provides the quote report's part-number column, together with its splitting and filtering.
 * getValue gives one row's part number, or a "; "-joined list of distinct part numbers for a
 * transaction set. getSplitList cuts that list into one PartNumberValueSplit per entry, and
 * getSplitValue either hands back a split's own value or lets the split apportion another field's
 * value. getFilterPanel builds a text entry whose component order getFilterList depends on, and
 * isInFilter matches values against the entries, using wildcard matching for entries containing an
 * asterisk.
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
 * The catalog column for the quote report.
 */
public class PartNumber extends TextField
{
    public String getName() {return "PartNumber";}
    public String getColumnName() {return "Part No.";}
    public String getDescription() {return "Catalog Number";}
    public int getDefaultWidth() {return 75;}

    /**
     * For a set, the result follows row order with duplicates dropped, so rows PART-A, PART-B,
     * PART-A give "PART-A; PART-B". Null is returned when no row qualifies.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String str = null;

        if(oSource instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow tsr = (IQuoteTransactionSetRow) oSource;

            str = tsr.getPartNumber();
        }
        else
        {
            IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

            if(tset != null)
            {
                ArrayList<String> alPartNumbers = new ArrayList<String>();

                for(IQuoteTransactionSetRow row: tset.getRows())
                {
                    // Only part, accessory and kit-component-or-lamp rows are listed, minus
                    // courtesy-quote rows, the same selection PartDescription uses.
                    if(!row.isPart() && !row.isAcc() && !row.isKitComponentOrLamp(true)) continue;

                    if(row.isCourtesyQuote()) continue;

                    String strPartNumber = row.getPartNumber();
                    if (!alPartNumbers.contains(strPartNumber))
                    {
                        if (str == null) str = "";
                        else if (!StringExtras.isBlankNULL(str)) str += "; ";
                        str += strPartNumber;

                        alPartNumbers.add(strPartNumber);
                    }
                }
            }
        }

        return str;
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        // Builds on getValue, so the splits follow the same row selection. "PART-A; PART-B" gives
        // two splits whose values, after trimming, are "PART-A" and "PART-B".
        String strValue = (String) getValue(context, oTransaction);
        if(!StringExtras.isBlankNULL(strValue))
        {
            String[] arrValues = StringExtras.tokenize(strValue, ";");
            for(String Value: arrValues)
            {
                Value = Value.trim();

                PartNumberValueSplit splitPartNumber = new PartNumberValueSplit(this, Value);
                alISplits.add(splitPartNumber);
            }
        }

        // A transaction with no part numbers still gets one split holding null, so the returned
        // array is never empty.
        if(alISplits.isEmpty())
        {
            PartNumberValueSplit PartNumberSplit = new PartNumberValueSplit(this, null);
            alISplits.add(PartNumberSplit);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for(ISplit split: alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // A part-number split yields its own value, the part number. For any other split, the
        // split itself works out the value, and a null split leaves the value as it is.
        if(split instanceof PartNumberValueSplit) return split.getValue();
        else
        {
            try
            {
                if(split == null) return oValue;
                else return split.getSplitValue(context, this, oTransaction, oValue, split);
            }
            catch(Exception ex)
            {
                // A split that rejects the field with a message containing "not supported" leaves
                // the value unsplit; PartNumberDescValueSplit does this for fields that are
                // neither currency nor percentage. Any other exception is rethrown.
                if(ex.getMessage().contains("not supported")) return oValue;
                else throw ex;
            }
        }
    }

    public Object getExampleValue() {return "PART-120-BL";}

    public javax.swing.JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Part Number:");
        JLabel label2 = new JLabel("Separate multiple entries with a " + "semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);

        // Earlier filter entries are joined back with ";" so that getFilterList splits them the
        // same way again.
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

        // Relies on getFilterPanel's layout: the first component is the inner panel, and its third
        // child, after the two labels, is the text field. Reordering or adding components there
        // breaks these casts.
        JPanel pnlManual = (JPanel) pnl.getComponents()[0];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
        String strManualEntries = tfManual.getText();
        String[] arrManualEntries = NString.tokenize(strManualEntries,";");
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
            // Entries are quoted and comma-joined, so entries PART-A and B* give "PartNumber IN
            // ('PART-A', 'B*')".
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
        // A value that is not a String, null included, is compared as an empty string.
        String strValue = "";
        if(oValue instanceof String) strValue = (String) oValue;

        boolean bMatchFound = false;
        // Stops at the first matching entry. An entry containing an asterisk is matched as a glob
        // pattern, so "PART-*" matches "PART-120-BL"; any other entry must equal the value
        // exactly.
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
