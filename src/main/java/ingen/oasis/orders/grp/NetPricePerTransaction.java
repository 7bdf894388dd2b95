/*
 * Reports the order-level net price by asking a fresh NetPrice instance for a transaction set's
 * value, so individual lines never contribute. Any other source yields a Currency built from null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class NetPricePerTransaction
	extends CurrencyField
{

	public NetPricePerTransaction()
	{
		super();
	}

	public String getName()
	{
		return "NetPricePerTransaction";
	}

	public String getColumnName()
	{
		return "Net Price";
	}

	public String getDisplayName()
	{
		return "Order Total Net Price";
	}

	public String getDescription()
	{
		return "Base or \"net\" price of the order";
	}

	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
		if (oSource instanceof ITransactionSet)
		{
			NetPrice netPrice = new NetPrice();
			return netPrice.getValue(context, oSource);
		}

		BigDecimal bd = null;
		return new Currency(bd);
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue,
		ISplit split)
		throws Exception
	{
		// Returns the incoming value whatever the split is, unlike NetPrice, which recomputes for
		// a CanceledValueSplit.
		return oValue;

	}

	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}

	public String getReportSectionType()
	{
		return "Header";
	}
}
