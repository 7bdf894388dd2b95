/*
 * Reports the order-level canceled territory sales credit in the report's header section by
 * reusing CanceledTerritorySalesCredit for a whole transaction set. Rows and any other object get
 * a Currency built from a null amount, so this column shows only the order figure. getSplitValue
 * hands back the value it receives, so splits neither prorate nor filter it, while the column
 * stays totalable.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritorySalesCreditPerTransaction extends CurrencyField
{

	@Override
	public String getName()
	{
		return "CanceledTerritorySalesCreditPerTransaction";
	}

	@Override
	public String getDisplayName()
	{
		return "Order Total Canceled Territory Sales Credit";
	}

	@Override
	public String getColumnName()
	{
		return "Cncld Sales Credit";
	}

	@Override
	public String getDescription()
	{
		return "Total canceled territory sales credit on the order";
	}

	//getValue - default - override 
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		if(o instanceof ITransactionSet)
		{
			CanceledTerritorySalesCredit salesCredit = new CanceledTerritorySalesCredit();
			// A fresh CanceledTerritorySalesCredit is created on each call, and its set branch
			// makes the PO buy/sell price choice.
			return salesCredit.getValue(uc, o);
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
