/*
 * Report column showing the electrical-contractor-awarded flag of the phase linked to a quote
 * transaction set. The flag is shown as stored, with no formatting of its own.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

public class ECAwarded extends TextField {
	public ECAwarded() {
	
	}

	public String getName() {
		return "ECAwarded";
	}
	
	public String getDisplayName() {
		return "Electrical Contractor Awarded Y/N";
	}

	public String getColumnName() {
		return "EC Awarded";
	}

	public String getDescription() {
		return "Electrical contractor chosen on the job";
	}
	
	public int getDefaultWidth() {
		return 30;
	}

	/**
	 * The set is cast to the concrete QuoteTransactionSet to reach its phase. Null is returned
	 * when there is no set, phase transaction set or phase.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		IPhaseTransactionSet phase;
		String strRetVal = null;
		
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) {
			QuoteTransactionSet qts = (QuoteTransactionSet)tset;
			phase = qts.getPhaseTransactionSet(context);
			if (phase != null && phase.getPhase() != null) {
				strRetVal = phase.getPhase().getECAwarded();
			}
		}
		
		return strRetVal;
	}
	
	public Object getExampleValue() {
		return new String("N");
	}
}
