/*
 * Supplies the text for the quote report's description column. A single row gives its own
 * description. Any other source is resolved to a transaction set, and the descriptions of its
 * qualifying rows are joined with "; ", one for each distinct part number.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

/**
 * The part description column for the quote report.
 */
public class PartDescription extends TextField
{
    public String getName() {return "PartDescription";}
    public String getColumnName() {return "Description";}
    public String getDisplayName() {return "Part Description";}
    public String getDescription() {return "Catalog number description";}
    public int getDefaultWidth() {return 175;}

    /**
     * Returns null when no row qualifies or the source resolves to no set. Returns an empty string
     * when rows qualify but every description is blank.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String str = null;

        if(oSource instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow tsr = (IQuoteTransactionSetRow) oSource;

            str = tsr.getDescription();
        }
        else
        {
            IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
            if(tset != null)
            {
                ArrayList<String> alPartNumbers = new ArrayList<String>();

                for(IQuoteTransactionSetRow row: tset.getRows())
                {
                    // Only part, accessory and kit-component-or-lamp rows count, and
                    // courtesy-quote rows are then dropped as well.
                    if(!row.isPart() && !row.isAcc() && !row.isKitComponentOrLamp(true)) continue;

                    if(row.isCourtesyQuote()) continue;

                    String strPartNumber = row.getPartNumber();
                    // Duplicates are judged by part number, so two PART-A rows with different
                    // descriptions contribute only the first row's description.
                    if (!alPartNumbers.contains(strPartNumber))
                    {
                        // While the result is still blank no separator is added, so leading blank
                        // descriptions leave no stray "; ".
                        if(str == null) str = "";
                        else if(!StringExtras.isBlankNULL(str)) str += "; ";

                        if(!NString.blank(row.getDescription())) str += row.getDescription();

                        alPartNumbers.add(strPartNumber);
                    }
                }
            }
        }

        return str;
    }

    public Object getExampleValue() {return "BL 120";}
}
