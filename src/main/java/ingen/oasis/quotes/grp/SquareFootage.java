/*
 * Reports the square footage entered on the phase linked to a quote as a totalable number column.
 * getValue needs the transaction set to be a QuoteTransactionSet and reads its phase for the user
 * context. It returns null when there is no set, no phase or no phase record.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.NumberField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

public class SquareFootage extends NumberField
{
	public String getName()
	{
		return "SquareFootage";
	}
	
	public String getDisplayName()
	{
		return "Square Footage";
	}
	
	public String getColumnName()
	{
		return "SQ Footage";
	}	

	public String getDescription() 
	{ 
		return "User entered Square Footage for the job"; 
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) 
		{
			QuoteTransactionSet qts = (QuoteTransactionSet)tset; 
			IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
			if (phase != null) 
			{ 
				if (phase.getPhase() != null) 
				{  
					// The value passes through double, and BigDecimal.valueOf uses the double's
					// string form, so 1200 becomes 1200.0 with scale 1.
					bd = BigDecimal.valueOf((double) phase.getPhase().getSquareFootage());
				}
			}
		}
		return bd;
	} 
	
	public boolean isTotalable() { return true; } 
	
	// Splits leave the square footage unchanged.
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		return oValue;
	}
	
	public Object getExampleValue() { return BigDecimal.ZERO; }
}
