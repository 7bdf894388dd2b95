/*
 * Report column giving the awarded electrical contractor of a quote's phase. getValue stores the
 * contractor's distributor ID, and formatValue turns it into a distributor name at display time,
 * falling back to the ID when no name is found.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

public class ECAwardedName extends TextField {
	public ECAwardedName() {
	
	}

	public String getName() {
		return "ECAwardedName";
	}
	
	public String getDisplayName() {
		return "Electrical Contractor Awarded";
	}

	public String getColumnName() {
		return "EC Awarded";
	}

	public String getDescription() {
		return "Electrical contractor awarded the job - displays name";
	}
	
	public int getDefaultWidth() {
		return 150;
	}

	/**
	 * Returns the phase's EC distributor ID only when the awarded flag equals "Y", ignoring case.
	 * Otherwise, or when there is no set or phase, it returns null.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		IPhaseTransactionSet phase;
		String strRetVal = null;
		
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) {
			QuoteTransactionSet qts = (QuoteTransactionSet)tset;
			phase = qts.getPhaseTransactionSet(context);
			if (phase != null && phase.getPhase() != null) {
				String ecAwarded = phase.getPhase().getECAwarded();
				if (ecAwarded != null && phase.getPhase().getECAwarded().equalsIgnoreCase("Y")) {
					strRetVal = phase.getPhase().getECDistributorID();
				}
			}
		}
		
		return strRetVal;
	}
	
	/**
	 * String values are split on "; " and each piece is replaced by its distributor name. Any
	 * other value, including null, goes to formatShortValue.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		
		String str = null;
		
		if (oValue != null && oValue instanceof String) {
			String strID = (String) oValue;
			
			if (strID.contains("; ")) {
				String[] arrValues = strID.split("; ");
				if (arrValues != null) {
					for (String s : arrValues) {
						if (str == null) {
							str = "";
						}
						
						if (!StringExtras.isBlankNULL(str)) {
							str += "; ";
						}
						
						str += getCustomerName(context, s);
					}
				}
			}
			else {
				str = getCustomerName(context, strID);
			}	
		
			return str;
		}
		
		return formatShortValue(context, oValue);
	}
	
	/**
	 * Null gives "". Otherwise it returns the distributor name, or the ID itself when the name
	 * lookup is blank.
	 */
	private String getCustomerName(UserContext context, String strID) throws Exception {
		if (strID == null) {
			return "";
		}
		
		String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
		if (!StringExtras.isBlankNULL(strName)) {
			return strName;
		}
		
		return strID;
	}
	
	public Object getExampleValue() {
		return new String("Acme Lighting");
	}
}
