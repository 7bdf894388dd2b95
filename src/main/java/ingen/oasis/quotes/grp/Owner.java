/*
 * Text field for the job site owner recorded on a quote's project bid package. The package comes
 * from the quote's phase transaction set when there is one. Otherwise it is looked up by the
 * quote's parent DBID, ID and sub ID over any connection, and null is returned when neither route
 * finds a package.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

public class Owner extends TextField
{

	@Override
	public String getName() { return "Owner"; }
	
	@Override
	public String getDescription() { return "Business or person who owns the job site"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null)
		{
			IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
			// When a phase set exists but holds no phase, the parent lookup is not tried and the
			// result stays null.
			if (phaseTSet != null)
			{
				CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
				if (phase != null)
				{
					str = phase.getOwner();
				}
			}
			else if (tset.getQuote() != null)
			{
				_CHSC_QUOTE quote = tset.getQuote();
				CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(
					context.getAnyConnection(), quote.getParentDBID(),
					quote.getParentID(), quote.getParentSubID());
				tset.getSpecifiers();
				if (phase != null)
				{
					str = phase.getOwner();
				}
			}
		}
		return str;
	}

	@Override
	public int getDefaultWidth() { return 150; }

	@Override
	public Object getExampleValue() { return "Simons Mall"; }
}
