/*
 * Reports whether a quote's phase is flagged as important. getValue reads the flag from the phase
 * record through QuoteTransactionSet's phase transaction set. It returns "" rather than null when
 * the source is not a quote transaction set or no phase is found.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

/**
 * Shows whether the job is marked as important.
 * 
 */
public class Important extends TextField
{

    public Important()
    {
        super();
    }

    @Override
    public String getName()
    {
        return "Important";
    }

    @Override
    public String getDescription()
    {
        return "Job marked as important";
    }

    @Override
    public Object getValue(UserContext context, Object o) throws Exception
    {
        String important = "";

        // The source itself is tested against IQuoteTransactionSet instead of going through
        // getIQuoteTransactionSet, so only a transaction set passed in directly is read.
        if(o instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) o;
            // The phase is reached through the concrete QuoteTransactionSet, so any other
            // implementation throws ClassCastException here.
            QuoteTransactionSet qts = (QuoteTransactionSet) tset;
            IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);

            // The stored flag is returned unchanged; the example value Y shows its expected form.
            if(phase != null && phase.getPhase() != null)
                important = phase.getPhase().getImportantProject();

        }
        return important;
    }

    @Override
    public int getDefaultJustification()
    {
        return 2;
    }

    @Override
    public int getDefaultWidth()
    {
        return 30;
    }

    @Override
    public Object getExampleValue()
    {
        return "Y";
    }
}
