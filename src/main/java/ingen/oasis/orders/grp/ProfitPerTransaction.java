/*
 * Gives the order-level total profit and places it in the report's header section. For a
 * transaction set, getValue delegates to a new Profit, which returns the total margin for sell
 * orders. Any other source yields a Currency built from null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class ProfitPerTransaction extends CurrencyField 
{
	public String getName()
	{
		return "ProfitPerTransaction";
	}
   	public String getDisplayName()
	{
		return "Order Total Profit";
	}  	
	public String getColumnName()
	{
		return "Profit";
	}
    public String getDescription()
    {
    	return "Total profit added to the landed buy price on the order";
    }	
	public Object getValue(UserContext u, Object oSource) throws Exception
	{ 
		if(oSource instanceof ITransactionSet)
		{
			Profit prof = new Profit(); 
			return prof.getValue(u, oSource);
		}
		
		BigDecimal bd = null;
    	return new Currency(bd);
	}
	public Object getSplitValue(UserContext u, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// The value is passed back unchanged, so splitting never recomputes the order total.
		return oValue;
	}
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
    {
    	return new Currency(new BigDecimal(10));
    }
	
	public String getReportSectionType()
	{
		return "Header";
	}
}
