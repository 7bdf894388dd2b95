/*
 * Report text field that returns the notes stored on a quote. getValue uses the inherited helper
 * to resolve the source to a quote transaction set, then reads the notes from that set's quote.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ExternalNotes extends TextField
{
    /**
     *  Returns the internal name of the object
     *  Used to determine if the sql exists based on the table definition
     */
    public String getName()
    {
        return "ExternalNotes";
    }

    public String getDescription()
    {
        return "External Notes from the project.";
    }

    @Override
    public String getDisplayName()
    {
        return "External Notes";
    }

    @Override
    public String getColumnName()
    {
        return "External Notes";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String str = null;

        IQuoteTransactionSet tset = (IQuoteTransactionSet) super.getIQuoteTransactionSet(oSource);
        // If there is no transaction set or it has no quote, the value stays null instead of
        // causing an error.
        if (tset != null && tset.getQuote() != null)
        {
        str = tset.getQuote().getQuoteNotes();
        }

        return str;
    }

    @Override
    public int getDefaultJustification()
    {
     return(0);
    }

    public int getDefaultWidth()
    {
        return 90;
    }

    public Object getExampleValue()
    {
        return "External Notes";
    }
}
