/*
 * Report text column that gives the quote's "specified project" flag, read from the phase (project
 * bid package) tied to the quote, with "N" as the default. It first asks the quote transaction set
 * for its phase transaction set. Only when that is missing does it load the phase itself from the
 * quote's parent DB ID, ID and sub ID over any connection.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import norian.util.NString;

public class SpecifiedProject extends TextField
{
	public String getName() { return "SpecifiedProject"; }

	public String getDisplayName() { return "Specified Project"; }

	public String getColumnName() { return "SpecProj"; }

	public String getDescription() { return "Were items represented by this company specified on the project"; } 

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = "N";
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (null != tset) {
			// The cast assumes every quote transaction set reaching this field is a
			// QuoteTransactionSet; any other implementation throws ClassCastException.
			QuoteTransactionSet qts = (QuoteTransactionSet) tset;
			IPhaseTransactionSet phaseTSet = qts.getPhaseTransactionSet(context);
			// When a phase transaction set exists but holds no phase, the direct lookup below is
			// not tried and the result stays "N".
			if (phaseTSet != null) {
				CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
				if (phase != null) {
					str = phase.getSpecifiedProject();
					// A blank stored flag is reported as "N".
					if (NString.blank(str))
						str = "N";
				}
			} else {
				if (tset.getQuote() != null) {
					_CHSC_QUOTE quote = tset.getQuote();
					// Fallback path: the phase is looked up by the quote's parent keys because no
					// phase transaction set was available.
					CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
					if (phase != null) {
						str = phase.getSpecifiedProject();
						if (NString.blank(str))
							str = "N";
					}
				}
			}
		}
		return str;
	}

	public int getDefaultWidth() { return 25; }

	public Object getExampleValue() { return "N"; }

}
