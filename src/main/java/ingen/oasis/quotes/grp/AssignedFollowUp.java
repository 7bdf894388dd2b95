/*
 * Supplies a text report column from getECAwarded on the project bid package that the quote's
 * parent DB ID, parent ID and parent sub ID identify, fetched over any connection from the user
 * context.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

public class AssignedFollowUp extends TextField
{
	public String getName()
	{
		return "AssignedFollowUp";
	}

	public String getDisplayName()
	{
		return "Assigned FollowUp";
	}

	public String getColumnName()
	{
		return "Assigned FollowUp";
	}

	public String getDescription()
	{
		return "List of those assigned to follow up on a project";
	}

    	public int getDefaultWidth()
	{
		return 30;
	}


	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// The value is set only on the branch without a phase transaction set; there a missing
		// quote or bid package leaves it null, as does a missing transaction set.
		String strRetVal = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		if (tset != null)
		{
			IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();

			if (phaseTSet != null)
			{
				phaseTSet.getPhase();
			}
			else
				if (tset.getQuote() != null)
			{
				_CHSC_QUOTE quote = tset.getQuote();

				CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(),
						quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());

				if (phase != null)
					strRetVal = phase.getECAwarded();
			}
		}

		return strRetVal;
	}

    
	// Add a method that gives us an example this field type would return.
	// Just a string like "Y" or "12 branches" or "12 3/4\"" is enough.
	public Object getExampleValue()
	{
		return "N";
	}
}
