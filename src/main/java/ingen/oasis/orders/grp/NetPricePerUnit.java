/*
 * Reports a line's unit net price as currency without multiplying it by quantity. A transaction
 * set or any other source yields a Currency built from null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class NetPricePerUnit
	extends CurrencyField
{

	public NetPricePerUnit()
	{
		super();
	}

	public String getName()
	{
		return "NetPricePerUnit";
	}

	public String getDisplayName()
	{
		return "Per Unit Net Price";
	}

	public String getColumnName()
	{
		return "Net Price/Unit";
	}

	public String getDescription()
	{
		return "Base or \"net\" price per unit - overage is added to this price";
	}

	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		Currency curVal = null;
		BigDecimal bd = null;

		if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;
			bd = row.getNetPrice();
		}
		curVal = new Currency(bd);
		return curVal;
	}

	/**
	 * Not totalable, unlike NetPrice, whose line value is already extended by quantity.
	 */
	public boolean isTotalable()
	{
		return false;
	}
	public Object getExampleValue() {
		return new Currency(new BigDecimal(10));
	}
}
