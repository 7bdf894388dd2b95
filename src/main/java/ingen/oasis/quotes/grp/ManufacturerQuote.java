package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

/**
 * A text field that returns the Manufacturer Quote values on the quote
 */
public class ManufacturerQuote 
extends TextField {

    public ManufacturerQuote()
    {
        super();
    }

    /**
     * returns the name of the object
     * @return String - name of the object
     */
    public String getName() {
        return "ManufacturerQuote";
    }

    /**
     * return the displayed name of the object
     * @return String - displayed name of the object
     */
    public String getDisplayName() {
        return "Manufacturer Quote";
    }

    /**
     * @return String - name of column
     */
    public String getColumnName() {
        return "Mfg Quote";
    }

    /**
     * get the description of the object
     * @return String - description of the object
     */
    public String getDescription()
    {
        return "Manufacturer quote values on the quote";
    }

    /**
     * Returns the distinct non-blank manufacturer quotes of a transaction set, joined with "; " in
     * row order, or the quote of a single row. Returns null when nothing qualifies or the source
     * is neither type.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception 
    {
        String str = null;
        ArrayList<String> alMfgQuotes = new ArrayList<String>(); 
        if (oSource instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
            for (IQuoteTransactionSetRow row : tset.getRows())
            {
                String strMfgQuote = row.getMFGQuote();
                if (!NString.blank(strMfgQuote))
                {
                    // Duplicates are found with String.equals, so quotes differing only in case
                    // are both listed.
                    if (!alMfgQuotes.contains(strMfgQuote)) 
                    {
                        // str stays null until the first quote is found, and only later quotes get
                        // a separator: "A1" then "B2" gives "A1; B2".
                        if (str == null)
                        {
                            str = "";
                        }
                        else
                        if (!StringExtras.isBlankNULL(str))
                        {
                            str = str + "; ";
                        }
                        str = str + strMfgQuote;
                        alMfgQuotes.add(strMfgQuote);
                    }
                }
            }
        }
        else if (oSource instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
            // A row reports its quote only when its transaction set has a quote attached.
            if (row.getTransactionSet().getQuote() != null)
            {
                String strMfgQuote = row.getMFGQuote();
                if (!NString.blank(strMfgQuote))
                {
                    str = strMfgQuote;
                }
            }
        }

        return str;
    }

    public Object getExampleValue()
    {
        return "ABC123";
    }


}
