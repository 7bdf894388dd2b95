/*
 * Builds the margin percentage for sell invoices as a PercentTotaller, with Profit as the
 * numerator and InvoiceSellAmount as the denominator, both taken in the default currency. A row is
 * judged by the invoice of its parent set. Buy invoices and sets without an invoice get an empty
 * totaller. MarginBalance reads this value to get its margin. getSplitValue passes apportioning to
 * a ValueSplit, and formatValue renders the totaller.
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
 * Percentage of margin (profit over sell amount) on the invoice
 */
public class MarginPercentage extends PercentageField
{

	public String getName()
	{
		return "MarginPercentage";
	}

	public String getDisplayName()
	{
		return "Margin %"; 
	}

	public String getColumnName()
	{
		return "Mgn%"; 
	}

	public String getDescription()
	{
		return "Percentage of margin on the invoice";		
	}

	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// Just use what the PercentTotaller records are recorded - update each
		// time
		PercentTotaller pct = new PercentTotaller();

		BigDecimal bdProfit = null;
		BigDecimal bdSell = null;

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			
			if((invoice != null) && (invoice.isSell())) {
				Profit Profit1 = new Profit();
				Currency curProfit= (Currency) Profit1.getValue(context, oSource);
				bdProfit = curProfit.get(Currency.getDefaultCurrency());
				
				InvoiceSellAmount Sell = new InvoiceSellAmount();
				Currency curSell = (Currency) Sell.getValue(context,oSource);
				bdSell = curSell.get(Currency.getDefaultCurrency());
				
				pct.addNumerator(bdProfit);
				pct.addDenominator(bdSell);
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;
			// The row's own set supplies the invoice, so rows of buy invoices also yield an empty
			// totaller.
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			
			//if it is a sell we can get these values
			if((invoice != null) && (invoice.isSell())) {
				Profit Profit1 = new Profit();
				// Profit and sell amount are taken for this row alone, not for the whole set.
				Currency curProfit= (Currency) Profit1.getValue(context, oSource);
				bdProfit = curProfit.get(Currency.getDefaultCurrency());
				
				InvoiceSellAmount Sell = new InvoiceSellAmount();
				Currency curSell = (Currency) Sell.getValue(context,oSource);
				bdSell = curSell.get(Currency.getDefaultCurrency());
				
				pct.addNumerator(bdProfit);
				pct.addDenominator(bdSell);
				
			}
		}

		// Done
		return pct;
	}

	public Object getSplitValue(UserContext context, Object oTransaction,
			Object oValue, ISplit split) throws Exception
	{
		PercentTotaller pct = null;

		// A null value returns null, and a value that is not a PercentTotaller also returns null
		// rather than throwing.
		if (oValue != null) {
			if (!(oValue instanceof PercentTotaller))
				return pct; // fatal
			pct = (PercentTotaller)oValue;
			// A ValueSplit computes this split's share. Any other split type returns the totaller
			// unchanged.
			if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit)split;
				pct = (PercentTotaller)vs.getSplitValue(context, this,
						oTransaction, oValue, split);
			} 
		}
		// Trigger pass through return
		return pct;

	}

	public String formatValue(UserContext context, Object oValue)
			throws Exception
	{
		// Null and non-totaller values format as "".
		if (oValue instanceof PercentTotaller) {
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
