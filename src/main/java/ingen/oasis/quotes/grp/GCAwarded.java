/*
 * Reports the general-contractor-awarded flag of a quote's phase. getValue gets the quote
 * transaction set and casts it to QuoteTransactionSet to reach the phase transaction set. It
 * returns the phase's GC awarded value as stored, or null when no transaction set, phase set or
 * phase record is found.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

public class GCAwarded extends TextField
{
    public String getName()
    {
        return "GCAwarded";
    }

    public String getDisplayName()
    {
        return "General Contractor Awarded Y/N";
    }

    public String getColumnName()
    {
        return "GC Awarded";
    }

    public String getDescription()
    {
        return "General contractor chosen on the job";
    }

    public int getDefaultWidth()
    {
        return 30;
    }

    @Override
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        String strRetVal = null;

        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        if(tset != null)
        {
            // The phase lookup needs the concrete QuoteTransactionSet, so any other implementation
            // of the interface returned here throws ClassCastException.
            QuoteTransactionSet qts = (QuoteTransactionSet) tset;
            IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
            if(phase != null && phase.getPhase() != null)
            {
                strRetVal = phase.getPhase().getGCAwarded();
            }
        }

        return strRetVal;
    }

    public Object getExampleValue()
    {
        return "N";
    }
}
