/*
 * Report field that shows a row's per-unit buy price; any other source, such as a transaction set,
 * yields a Currency from a null amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class BuyPricePerUnit extends CurrencyField
{
	public String getName() { return "BuyPricePerUnit"; }
	public String getDisplayName() { return "Per Unit Buy Price"; }
	public String getColumnName() { return "Buy Price/Unit"; }
	public String getDescription() { return "Price per unit from the factory in factory currency"; }

	public Object getValue(UserContext context, Object o) throws Exception
	{
		BigDecimal bd = getOrderValue(context, o);
		return (new Currency(bd));
	}

	public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			// Taken as stored on the row, not multiplied by quantity; for example, a price of 5
			// stays 5 for any quantity.
			bd = row.getBuyPrice();
		}
		return bd;
	}

	/**
	 * Not totalable, unlike the total-price fields beside it.
	 */
	public boolean isTotalable() { return false; }

    public Object getExampleValue() 
    {
    	return new Currency(new BigDecimal(5));
    }

}
