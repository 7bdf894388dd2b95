/*
 * Report field giving the numeric package ID of a quote's phase. getValue finds the quote
 * transaction set for the source, then takes the phase from its phase transaction set; when that
 * set is absent it looks the project bid package up from the quote's parent DB ID, ID and sub ID
 * over a connection from the context. It returns null when no set, quote or package is found.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.math.BigDecimal;

public class PhaseID extends NumberField 
{

	public String getName() {
		return "PhaseID";
	}

	public String getDisplayName() {
		return "Phase ID";
	}

	public String getColumnName() {
		return "Phase ID";
	}

	public String getDescription() {
		return "Behind the scenes ID for the phase in OASIS";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		BigDecimal bd = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) 
		{
			IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
			if (phaseTSet != null)
			{
				CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
				// A phase set holding no phase gives null; the quote lookup is tried only when the
				// phase set itself is absent.
				if (phase != null)
					bd = new BigDecimal(phase.getPackageID());
			}
			else {						//if there is not phase but there is a quote
				if (tset.getQuote() != null) 	// get quote
				{
					_CHSC_QUOTE quote = tset.getQuote();
					CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());   //get parent of GRPQuoteSet
					if (phase != null) //then get the phase from the quote
						bd = new BigDecimal(phase.getPackageID());
				}
			}
		}
		return bd;
	}

	public boolean isTotalable() {
		return false;
	}

	public Object getExampleValue() {
		return "11234";
	}

	
}
