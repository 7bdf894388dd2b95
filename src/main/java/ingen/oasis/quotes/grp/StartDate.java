/*
 * Reports the start date stored on the phase linked to a quote as a date column. getValue requires
 * the transaction set to be a QuoteTransactionSet and takes its phase for the user context. It
 * returns null when there is no set, no phase or no phase record.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.util.Date;

public class StartDate extends DateField
{
	public String getName()
	{
		return "StartDate";
	}
	
	public String getDisplayName()
	{
		return "Start Date";
	}
	
	public String getColumnName()
	{
		return "Start Date";
	}	
	
	public String getDescription() 
	{ 
		return "Date user estimates the job will begin"; 
	}
	
	public Object getValue(UserContext context, Object oSource)
	throws Exception 
	{
		Date date = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null) 
		{
			QuoteTransactionSet qts = (QuoteTransactionSet)tset; 
			IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
			if (phase != null) 
			{ 
				if (phase.getPhase() != null) 
				{  
					date = phase.getPhase().getStartDate(); 
				}
			}
		}
		return date;
	} 
	
	public Object getExampleValue() { return "Apr 01, 2012"; }
}
