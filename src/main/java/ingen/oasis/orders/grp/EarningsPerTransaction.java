/*
 * Report field giving the total earnings of a whole order, shown in the report header and marked
 * totalable. For a transaction set it creates a fresh Earnings field and returns whatever that
 * yields, while any other source gets a Currency built from a null amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/*******************************************************
 * EarningsPerTransaction
 * 
 * 
 *********************************************************/
public class EarningsPerTransaction extends CurrencyField
{
	
	public EarningsPerTransaction()
	{
		super();
	}
	
	public String getName()
	{
		return "EarningsPerTransaction";
	}
	
	public String getDisplayName()
	{
		return "Order Total Earnings";
	}
	
	public String getColumnName()
	{
		return "Earnings";
	}
	
	public String getDescription()
	{
		return "Commission+Overage+Profit - The total money earned on this order";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if(oSource instanceof ITransactionSet)
		{
			Earnings		 earnings = new Earnings();
			
			return earnings.getValue(context, oSource);
			
		}
		else
		{
			// Sources that are not transaction sets, null included, still yield a Currency object,
			// just one built with no amount.
			BigDecimal	 bd = null;
			return new Currency(bd);
		}
	}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		
		// The order-level value is handed back untouched whatever the split.
		return oValue;
		
	}
	
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue() {
		return new Currency (new BigDecimal(1000));
	}
	
	public String getReportSectionType()
	{
		return "Header";
	}
}
