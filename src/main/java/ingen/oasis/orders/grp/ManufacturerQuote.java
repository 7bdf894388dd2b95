/*
 * A report text field that lists manufacturer quote numbers for a transaction set or one of its
 * rows. For a set, the referenced PO's quote comes first, then each distinct quote from active
 * rows, all joined with "; ". A row is active when its quantity is positive, its part number is
 * non-blank and it is not cancelled. A row source gives its own quote only when it is active.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.util.ArrayList;

public class ManufacturerQuote extends TextField
{
    public String getName()
    {
        return "ManufacturerQuote";
    }

    public String getDisplayName()
    {
        return "Manufacturer Quote";
    }

    public String getColumnName()
    {
        return "MFG Quote";
    }

    public String getDescription()
    {
        return "Manfucturer's quote number for special pricing on BOM";
    }

    public int getDefaultWidth()
    {
        return 100;
    }

    public Object getValue(UserContext ux, Object oSource) throws Exception
    {
        // Stays null until a quote is found, so a set or row without quotes yields null rather
        // than "".
        String strreturn = null;
     
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;
            ArrayList<String> alMFGQuoteNumbers = new ArrayList<String>();
            String strMFGQuote = "";
            
            // if there is a PO then determine if it has a Manufacturer Quote
            if (tset.getReferencedPO() != null)
            {
                strMFGQuote = tset.getReferencedPO().getMFGQuote();
                if (!StringExtras.isBlankNULL(strMFGQuote))
                {
                    // The first quote starts from "" and later ones are prefixed with "; ". With
                    // PO quote "Q1" and row quotes "Q2", "Q1", "Q3", the result is "Q1; Q2; Q3".
                    if (strreturn == null)
                        strreturn = "";
                    else if (!StringExtras.isBlankNULL(strreturn))
                        strreturn = strreturn + "; ";                  
                    strreturn = strreturn + strMFGQuote;
                    alMFGQuoteNumbers.add(strMFGQuote);
                }
            }
            
            // find all of the row items Manufacturer Quotes
            for (ITransactionSetRow row : tset.getRows())
            {
                if ((row.getQuantity() > 0) && (!(StringExtras.isBlankNULL(row.getPartNumber()))) && (!(row.isCancelled())))
                {
                    strMFGQuote = row.getMFGQuote();
                    if (!StringExtras.isBlankNULL(strMFGQuote))
                    {
                        // alMFGQuoteNumbers already holds the PO's quote, so a row that repeats it
                        // is not listed twice.
                        if (!alMFGQuoteNumbers.contains(strMFGQuote))
                        {
                            if (strreturn == null)
                                strreturn = "";
                            else if (!StringExtras.isBlankNULL(strreturn))
                                strreturn = strreturn + "; ";
                    
                            strreturn = strreturn + strMFGQuote;
                            alMFGQuoteNumbers.add(strMFGQuote);
                        }    
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            // Uses the same active-row test as the set loop; an inactive row leaves the result
            // null.
            if ((row.getQuantity() > 0) && (!(StringExtras.isBlankNULL(row.getPartNumber()))) && (!(row.isCancelled())))
                strreturn = row.getMFGQuote();
                
        }
        return strreturn;
    }

    public Object getExampleValue()
    {
        return "ABC123";
    }
}
