/*
 * Supplies a text report column with the active flag from the phase record of a quote's phase
 * transaction set, reached through the source's transaction set. It returns an empty string when
 * any link in that chain is missing.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

public class Active extends TextField
{
	public String getName()
	{
		return "Active";
	}
	
	public String getDescription()
	{
		return "Job active or inactive";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String strActive = "";
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		if (tset != null)
		{
			// The cast is needed for the getPhaseTransactionSet overload that takes the user
			// context; a transaction set of any other class throws ClassCastException here.
			QuoteTransactionSet qts = (QuoteTransactionSet)tset;
			IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
			if (phase != null && phase.getPhase()!= null)
				strActive = phase.getPhase().getActive();
		}
		return strActive;
	}
	
    public int getDefaultJustification()
	{
		return 2;
	}	

    public int getDefaultWidth()
	{
		return 30;
	}


    public Object getExampleValue()
	{
		return "Y";
	}
}
