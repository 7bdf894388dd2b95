/*
 * Reports the extended net price of an order or of one order line as currency. A whole order uses
 * the PO's total net price, while a line multiplies its net price by its net quantity. Cancelled
 * lines are left out unless bIncludeCanceledLines is set. getSplitValue sets it for the span of a
 * CanceledValueSplit, and setEvaluateCancelledLines sets it for the rest of the instance's life.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NetPrice
	extends CurrencyField
{
	/**
	 * Instance state read by getValue and toggled by getSplitValue; it starts false.
	 */
	private boolean bIncludeCanceledLines = false;

	public NetPrice()
	{
		super();
	}

	public String getName()
	{
		return "NetPrice";
	}

	public String getColumnName()
	{
		return "Net Price";
	}

	public String getDescription()
	{
		return "Overage is added to this price";
	}

	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		Currency curVal = null;
		BigDecimal bd = null;

		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO() != null)
			{
				bd = tset.getReferencedPO().getTotalNetPrice();
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;
			// A skipped cancelled line yields a Currency built from null. For an included line, a
			// net price of 2.50 and a net quantity of 4 give 10.00.
			if (bIncludeCanceledLines || !row.isCancelled())
			{
            BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
            bd = BDMath.multiply(row.getNetPrice(), bdQty);
			}
		}
		curVal = new Currency(bd);
		return curVal;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue,
		ISplit split)
		throws Exception
	{

		if (split instanceof CanceledValueSplit)
		{
			// The flag is true only while the superclass computes this split, then it is reset so
			// later lines skip cancelled rows again.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency) super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		return super.getSplitValue(context, oTransaction, oValue, split);

	}

	public boolean isTotalable()
	{
		return true;
	}

	public IFilter getFilter(UserContext context, ArrayList al)
		throws Exception
	{
		return null;
	}
	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}

	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;		
	}
}
