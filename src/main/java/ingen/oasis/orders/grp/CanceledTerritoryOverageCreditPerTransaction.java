/*
 * Reports the order-level canceled territory overage credit as a currency column in the report's
 * header section. For a transaction set, getValue hands the work to a new
 * CanceledTerritoryOverageCredit. Rows and any other object get a Currency built from a null
 * amount. getSplitValue returns the incoming value untouched, so splits neither prorate nor filter
 * this figure.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryOverageCreditPerTransaction extends CurrencyField
{

	@Override
	public String getName()
	{
		return "CanceledTerritoryOverageCreditPerTransaction";
	}
	
	@Override
	public String getDisplayName()
	{
		return "Order Total Canceled Territory Over Credit";
	}
	
	@Override
	public String getColumnName()
	{
		return "Cncld Over Credit";
	}
	
	@Override
	public String getDescription()
	{
		return "Canceled territory overage credit including split";
	}

	//getValue - default - override 
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		// Only a whole set yields the order figure; a row falls through to the empty currency
		// below.
		if (o instanceof ITransactionSet)
		{
			CanceledTerritoryOverageCredit overageCredit = new CanceledTerritoryOverageCredit();
			return overageCredit.getValue(uc, o);
		}
		else
		{
			BigDecimal bd = null;
			return new Currency(bd);
		}
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// The value passed in is handed back as is, with no percentage or canceled-row adjustment.
		return oValue;
	}
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(5));
	}
	
	@Override
	public String getReportSectionType()
	{
		return "Header";
	}
}
