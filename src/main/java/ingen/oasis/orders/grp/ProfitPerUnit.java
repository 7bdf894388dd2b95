/*
 * Reports a row's margin per unit, but only when its transaction set references a sell order. Any
 * other source, or a non-sell order, yields a Currency built from null. isTotalable returns false
 * for this field.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

public class ProfitPerUnit extends CurrencyField 
{
	public String getName()
	{
		return "ProfitPerUnit";
	}
	public String getDisplayName()
	{
		return "Per Unit Profit";
	}
	public String getColumnName()
	{
		return "Profit/Unit";
	}
    public String getDescription()
    {
    	return "Profit per unit added to the Landed buy price";
    }	
	public Object getValue(UserContext u, Object oSource) throws Exception
	{ 
    	
		BigDecimal bd = null;
    	if(oSource instanceof ITransactionSetRow)
    	{
    		ITransactionSetRow row = (ITransactionSetRow)oSource;
    		ITransactionSet tset = row.getTransactionSet();
    		
    		//Make sure it's a Sell
			CHSC_PO po = tset.getReferencedPO();
			if(po != null && po.isSell())
			{    
				// The margin is not multiplied by quantity, and canceled rows are not skipped. For
				// example, a margin of 5 on 3 units shows 5 here, where Profit would give 15.
				bd = row.getMargin();
			}
    	}
    	
		return new Currency(bd);
	}
	public boolean isTotalable()
	{
		return false;
	}

	public Object getExampleValue()
    {
    	return new Currency(new BigDecimal(5));
    }
}
