/*
 * Report percentage column holding the linked phase's specified share, multiplied by
 * Constants.bdP100 at scale 4. The value comes only from the quote's phase transaction set. Unlike
 * SpecifiedProject there is no direct phase lookup, so a quote without one yields null and the
 * column stays empty.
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

public class SpecifiedProjectPercentage extends PercentageField
{
	public String getName() { return "SpecifiedProjectPercentage"; }

	public String getDisplayName() { return "Specified Project Percentage"; }

	public String getColumnName() { return "Spec'd %"; }

	public String getDescription() { return "Percentage of total parts on quote that were specified on the job"; } 

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		BigDecimal bdSpecifiedPerc = null;
		// Only available when there is a phase associated with the quote
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) {
			// The cast assumes the transaction set is a QuoteTransactionSet; other implementations
			// throw ClassCastException.
			QuoteTransactionSet qts = (QuoteTransactionSet) tset;
			IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
			if (phase != null && phase.getPhase() != null) {
				bdSpecifiedPerc = phase.getPhase().getPSpecified();
			}
		}

		// A missing phase or a null stored share leaves the result null.
		if (bdSpecifiedPerc != null) {
			// Scale 4 keeps four decimal places in the scaled result.
			bd = BDMath.multiply(bdSpecifiedPerc, Constants.bdP100, 4);
		}
		return bd;
	}

	public Object getExampleValue() { return "50%"; }
}
