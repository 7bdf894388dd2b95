/*
 * Report percentage column pairing customer-assigned earnings, as numerator, with
 * customer-assigned sell price, as denominator, in a PercentTotaller for summary-grid split rows.
 * getValue fills the pair for a QuoteCustomerSplit or QuoteCustomerCustomerSplit whose customer
 * has no positive lot price. Any other source, a transaction set included, gets an empty totaller.
 * getSplitValue passes the totaller through a ValueSplit, and formatValue renders it.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class CustomerAssignedGrossProfitPercentage extends PercentageField
{
	public String getName() { return "CustomerAssignedGrossProfitPercentage"; }

	public String getDisplayName()
	{
		return "Customer Assigned Gross Profit Percentage";
	}

	public String getColumnName() { return "Cust GP%"; }

	public String getDescription()
	{
		return "Based on customer assignment: Percentage of total earnings for the sell price";
	}

	/*
	 * GPPercentage is total earnings for the sell price:
	 * GPPercentage = totalEarnings / sell price and is always calculated on
	 * the gross price
	 * 
	 * Do NOT run the getPercent - this field doesn't show total earnings; it
	 * shows the sum of the numerator and denominators (so the totals can be
	 * accurate)! this field just passes that along
	 */
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// Returned with nothing added when the source type does not match, a customer is missing
		// or a positive lot price is set.
		PercentTotaller pct = new PercentTotaller();

		if (oSource instanceof QuoteCustomerSplit)
		{
			//this is used by a summary grid
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;

			IQuoteCustomer qc = qcSplit.getQuoteCustomer();
			if (qc != null)
			{
				BigDecimal bdLot = qc.getLotPrice();
				// A null, zero or negative lot price proceeds; a positive one such as 500 leaves
				// the totaller empty.
				if (bdLot == null || !BDMath.isPositive(bdLot))
				{
					CustomerAssignedEarnings Earnings = new CustomerAssignedEarnings();
					// CustomerAssignedEarnings repeats this same lot-price test and, for this row
					// type, returns the customer's total earnings from getTotals(false).
					Currency curEarnings = (Currency) Earnings.getValue(
							context, qcSplit);
					BigDecimal bdEarnings = curEarnings.get(Currency
							.getDefaultCurrency());
					
					CustomerAssignedPrice Sell	= new CustomerAssignedPrice();
					Currency curSell=(Currency) Sell.getValue(context,qcSplit);
					BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
					
					
					// The pair stays unreduced; for example, 135 and 250 are added as separate
					// parts rather than as 54%, so totals can add further pairs.
					pct.addNumerator(bdEarnings);
					pct.addDenominator(bdSell);
				}
			}
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			//this is used by a summary grid
			QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;

			IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
			if (qcc != null)
			{
				IQuoteCustomer qc = qcc.getQuotingCustomer();

				if (qc != null)
				{
					BigDecimal bdLot = qc.getLotPrice();
					if (bdLot == null || !BDMath.isPositive(bdLot))
					{
						CustomerAssignedEarnings Earnings = new CustomerAssignedEarnings();
						// For this row type CustomerAssignedEarnings reads earnings from the
						// customer-customer totals, not from the quoting customer whose lot price
						// was checked here.
						Currency curEarnings = (Currency) Earnings.getValue(
								context, qccSplit);
						BigDecimal bdEarnings = curEarnings.get(Currency
								.getDefaultCurrency());
						
						CustomerAssignedPrice Sell	= new CustomerAssignedPrice();
						Currency curSell=(Currency) Sell.getValue(context,qccSplit);
						BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
						
						
						pct.addNumerator(bdEarnings);
						pct.addDenominator(bdSell);
					}
				}
			}
		}

		return pct;
	}

	public Object getSplitValue(UserContext context, Object oTransaction,
			Object oValue, ISplit split) throws Exception
	{
		// A null value returns null without touching the split.
		PercentTotaller pct = null;
		if (oValue == null)
		{// should be null
		}
		else
		{
			if (oValue instanceof PercentTotaller)
			{
				// This cast only checks the type; the ValueSplit result below replaces it.
				pct = (PercentTotaller) oValue;
			}
			else
				throw new UnsupportedOperationException(
						"Requested value to split not supported");

			if (split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit) split;
				// A non-null result of any other type fails this cast with a ClassCastException.
				pct = (PercentTotaller) vs.getSplitValue(context, this,
						oTransaction, oValue, split);
			}
			else
				throw new UnsupportedOperationException(
						"Requested split operation not supported");
		}
		return pct;
	}

	public String formatValue(UserContext context, Object oValue)
			throws Exception
	{
		// Null or any other type formats as an empty string.
		if (oValue instanceof PercentTotaller)
		{
			PercentTotaller pct = (PercentTotaller) oValue;
			return pct.format();
		}
		return "";
	}
	
	@Override
	public int getDefaultWidth() {
		return 40;
	}
	public Object getExampleValue() { return "55%"; }
}
