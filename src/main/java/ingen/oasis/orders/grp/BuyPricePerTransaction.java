/*
 * Report field that shows an order's total buy price once, on its header. Transaction sets go to
 * BuyPrice; rows and other sources get a Currency from a null amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class BuyPricePerTransaction extends CurrencyField
{
	public String getName() { return "BuyPricePerTransaction"; }
	public String getDisplayName() { return "Order Total Buy Price"; }
	public String getColumnName() { return "Buy Price"; }
	public String getDescription() { return "Total price from the factory in factory currency"; }

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof ITransactionSet)
		{
			// Only the header gets the Buy Price of the whole order.
			BuyPrice buy = new BuyPrice();
			// BuyPrice gives null for commissioned orders, the set's total buy price for a
			// manufacturer, and otherwise the PO net total plus each uncancelled row's overage
			// times net quantity.
			return buy.getValue(context, oSource);
		}
		else
		{
			BigDecimal bd = null;
			return (new Currency(bd));
		}
	}

   /**
    * Unlike BuyPrice, there is no cancelled-lines handling here: the value passes through as is.
    */
   public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
   {
   	return oValue;
   }

	public boolean isTotalable() { return true; }

    public Object getExampleValue() 
    {
    	return new Currency(new BigDecimal(190));
    }

	public String getReportSectionType() 
	{
		return "Header";
	}
}
