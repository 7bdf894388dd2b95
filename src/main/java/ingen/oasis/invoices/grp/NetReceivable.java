/*
 * Serves as a split-aware report field whose direct value is always an empty Currency; its work is
 * done in getSplitValue. For a percentage split, getSplitValue scales an existing Currency value;
 * for a value split, it hands the work to the split, passing an InvoiceSellAmount field. A null
 * value gives a Currency built from null. A non-Currency value, or any other split kind, throws
 * UnsupportedOperationException.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * @exclude
 */

public class NetReceivable extends CurrencyField
{
	public NetReceivable()
	{

	}

	public String getName()
	{
		return "NetReceivable";
	}

	public String getDisplayName()
	{
		return "Net Receivable";
	}

	public String getColumnName()
	{
		return ("Net Rcvable");
	}

	public String getDescription()
	{
		return "Invoice amount to be received less any amount already received";
	}

	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		// No amount is computed here; a non-empty result comes only from getSplitValue when it is
		// given a Currency value.
		return new Currency();
	}

	public Object getSplitValue(UserContext context, Object oTransaction,
			                    Object oValue, ISplit split)
			                    throws Exception {
			        Currency curVal = null;

			        if (oValue == null) {
			        	BigDecimal bd = null;
			            curVal = new Currency(bd);
			        } else {
			            if (! (oValue instanceof Currency)) {
			                throw new UnsupportedOperationException("Requested value to split not supported");
			            }

			            curVal = (Currency) oValue;
			            if (split instanceof PercentageSplit) {
			                PercentageSplit pSplit = (PercentageSplit) split;
			                curVal = curVal.getPercentOf(pSplit.getPercentage());
			            } else if (split instanceof ValueSplit) {
			                ValueSplit vs = (ValueSplit) split;
			                InvoiceSellAmount Sell = new InvoiceSellAmount();
		                    // The ValueSplit receives an InvoiceSellAmount field, the transaction
		                    // and the unsplit value, and its result is cast to Currency.
		                    curVal = (Currency)vs.getSplitValue(context, Sell, oTransaction, oValue, split);
			            } else {
			                throw new UnsupportedOperationException("Requested split operation not supported");
			            }
			        }
			        return curVal;
			    }

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(150));
	}
}
