/*
 * Report field giving a quote's phase name, resolved like the phase ID: from the phase transaction
 * set's package when that set exists, otherwise by looking up the project bid package from the
 * quote's parent DB ID, ID and sub ID over a connection from the context.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

public class PhaseName extends TextField 
{

	@Override
	public String getName() {
		return "PhaseName";
	}

	@Override
	public String getDisplayName() {
		return "Phase Name";
	}

	@Override
	public String getColumnName() {
		return "Phase Name";
	}

	@Override
	public String getDescription() {
		return "Phase name of the quote";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		// Stays null when no quote set, quote or package is found.
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) 
		{
			IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
			if (phaseTSet != null) 
			{
				CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
				// A phase set holding no phase leaves the name null without trying the quote
				// lookup.
				if (phase != null)
					str = phase.getPackageName();
			}
			else 
			{						//if there is not phase but there is a quote
				if (tset.getQuote() != null) 		// get quote
				{
					_CHSC_QUOTE quote = tset.getQuote();
					CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());   //get parent of GRPQuoteSet
					if (phase != null) //then get the phase from the quote
						str = phase.getPackageName();
				}
			}
		}
		return str;
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 150;
	}
	

	@Override
	public Object getExampleValue() {
		return "Parking Lot";
	}

	
}
