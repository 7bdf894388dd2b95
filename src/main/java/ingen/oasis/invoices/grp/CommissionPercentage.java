/*
 * Builds the commission percentage of an invoice or of one line as a PercentTotaller, with
 * commission as the numerator and a base amount as the denominator, rather than a finished number.
 * The commission comes from the Commission field. The base comes from InvoiceSellAmount for
 * commissioned invoices or from InvoiceCostAmount for buy invoices, so this field follows whatever
 * those fields return. getSplitValue passes a totaller through a ValueSplit, and formatValue
 * renders it with the totaller's own format.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
* Commission Percentage field, it returns the commission as a percentage of
* the sell amount (commissioned invoices) or the cost amount (buy invoices).
*/
public class CommissionPercentage extends PercentageField
{
	public CommissionPercentage()
	{
	}

	public String getName()
	{
		return "CommissionPercentage";
	}

	public String getDisplayName()
	{
		return "Commission %";
	}

	public String getColumnName()
	{
		return "Comm%";
	}

	public String getDescription()
	{
		return "Percentage of the Commission";
	}

	public Object getValue(UserContext uc, Object oSource) throws Exception
	{
		PercentTotaller pct = new PercentTotaller();
		BigDecimal bdCommission = null;
		BigDecimal bdPrice = null;

		// The two branches differ only in how the invoice is reached; a source of any other type
		// returns an empty totaller.
		if( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet)oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			//get Commission amount
			Commission commission = new Commission();
			Currency curCommission = (Currency)commission.getValue(uc, oSource);
			// Only the amount held in the default currency is taken, for both the commission and
			// the base. A commission of 10 against a sell amount of 200 adds 10 to the numerator
			// and 200 to the denominator.
			bdCommission = curCommission.get(Currency.getDefaultCurrency());
			//get price amount
			Currency curPrice = new Currency();
			if(invoice != null)
			{
				// Commissioned is tested first, so an invoice that is both commissioned and buy
				// uses the sell amount. One that is neither, or a missing invoice, keeps the empty
				// Currency as its base.
				if(invoice.isCommissioned())
				{
					InvoiceSellAmount sellAmount = new InvoiceSellAmount();
					curPrice = (Currency)sellAmount.getValue(uc,oSource);
				}
				else if(invoice.isBuy())
				{
					InvoiceCostAmount costAmount = new InvoiceCostAmount();
					curPrice = (Currency)costAmount.getValue(uc,oSource);
				}
			}
			
			bdPrice = curPrice.get(Currency.getDefaultCurrency());
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdPrice);
			
		}
		else if (oSource instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow)oSource;
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			
			//get Commission amount
			Commission commission = new Commission();
			Currency curCommission = (Currency)commission.getValue(uc, oSource);
			bdCommission = curCommission.get(Currency.getDefaultCurrency());
			//get price amount
			Currency curPrice = new Currency();
			if(invoice != null)
			{
				if(invoice.isCommissioned())
				{
					InvoiceSellAmount sellAmount = new InvoiceSellAmount();
					curPrice = (Currency)sellAmount.getValue(uc,oSource);
				}
				else if(invoice.isBuy())
				{
					InvoiceCostAmount costAmount = new InvoiceCostAmount();
					curPrice = (Currency)costAmount.getValue(uc,oSource);
				}
			}
			
			bdPrice = curPrice.get(Currency.getDefaultCurrency());
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdPrice);
		}
		return pct;
	}

	public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		PercentTotaller pct = null;
		// A null value returns null; a value that is not a PercentTotaller, or a split that is not
		// a ValueSplit, throws UnsupportedOperationException.
		if (oValue != null)
		{
			if( !(oValue instanceof PercentTotaller))
				throw new UnsupportedOperationException("Requested value to split not supported");

			pct = (PercentTotaller)oValue;

			if( !(split instanceof ValueSplit) )
				throw new UnsupportedOperationException("Requested split operation not supported");
		
			ValueSplit vs = (ValueSplit)split;	
			pct = (PercentTotaller)vs.getSplitValue(uc, this, oTransaction, oValue, split);
		}
		return pct;
	}

	public String formatValue(UserContext uc, Object oValue) throws Exception
	{
		// Any value other than a PercentTotaller, including null, formats as empty text.
		if( oValue instanceof PercentTotaller )
		{
			PercentTotaller pct = (PercentTotaller)oValue;
			return pct.format();
		}
			
		return "";
	}

	public int getDefaultWidth()
	{
		return 35;
	}

	public Object getExampleValue()
	{
		return "10%";
	}
}
