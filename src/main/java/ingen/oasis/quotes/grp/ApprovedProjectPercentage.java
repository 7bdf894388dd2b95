/*
 * Supplies a percentage report column from the approved share stored on the phase record of a
 * quote's phase transaction set. It turns that share into a percentage by multiplying it by
 * Constants.bdP100 through BDMath.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

public class ApprovedProjectPercentage extends PercentageField
{
	public String getName()
	{
		return "ApprovedProjectPercentage";
	}

	public String getDisplayName()
	{
		return "Approved Project Percentage";
	}

	public String getColumnName()
	{
		return "Appr'd %";
	}

	public String getDescription()
	{
		return "Percentage of parts specified that have been approved";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// The result stays null when the transaction set, its phase transaction set, the phase or
		// the approved value is missing, so no multiplication is tried on null.
		BigDecimal bd = null;
		BigDecimal bdApprovededPerc = null;
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		if (tset != null)
		{
			// The cast is needed for the getPhaseTransactionSet overload that takes the user
			// context; any other IQuoteTransactionSet class fails here.
			QuoteTransactionSet qts = (QuoteTransactionSet)tset;
			IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
            if (phase != null && phase.getPhase() != null)
				bdApprovededPerc = phase.getPhase().getPApproved();
		}

		if (bdApprovededPerc != null)
		{
			bd = BDMath.multiply(bdApprovededPerc, Constants.bdP100, 4);
		}
		return bd;
	}

    // Add a method that gives us an example this field type would return.
    // Just a string like "Y" or "12 branches" or "12 3/4\"" is enough.
    public Object getExampleValue()
    {
        return "50%";
    }

}
