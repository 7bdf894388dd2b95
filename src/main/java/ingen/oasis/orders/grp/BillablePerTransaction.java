/*
 * Report field that shows the Billable amount of a whole order only on its header. A transaction
 * set goes to a fresh Billable, rows get an empty amount, and splits pass the value through
 * unchanged.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class BillablePerTransaction extends CurrencyField
{
	public String getName() { return "BillablePerTransaction"; }
	public String getDisplayName() { return "Order Total Billable"; }
	public String getColumnName() { return "Billable"; }
	public String getDescription() { return "Amount of order not invoiced"; }

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof ITransactionSet)
		{
			// Only the header gets the Billable value of the whole order.
			ingen.oasis.orders.grp.Billable billable = new ingen.oasis.orders.grp.Billable();
			// A new Billable per call starts with its row index and manufacturer unset, so no
			// state carries over from earlier calls.
			return billable.getValue(context, oSource);
		}
		else
		{
			// Rows and other sources get a Currency built from a null amount.
			BigDecimal bd = null;
			return (new Currency(bd));
		}
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		return oValue;
	}

	public boolean isTotalable() { return true; }

    public Object getExampleValue() 
    {
    	return new Currency(new BigDecimal(150));
    }

	public String getReportSectionType() 
	{
		return "Header";
	}
}
