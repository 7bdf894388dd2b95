/*
 * Report percentage column that, for summary-grid customer split rows, pairs the customer-assigned
 * commission with the customer-assigned sell price in a PercentTotaller instead of dividing them.
 * getValue finds the customer through either a QuoteCustomerSplit or a QuoteCustomerCustomerSplit.
 * It fills the totaller only when that customer has no positive lot price and otherwise returns it
 * empty. getSplitValue hands the totaller to a ValueSplit, and formatValue renders it, so the
 * numerator and denominator travel together until display.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class CustomerAssignedCommissionPercentage extends PercentageField
{
	public String getName() { return "CustomerAssignedCommissionPercentage"; }

	public String getDisplayName()
	{
		return "Customer Assigned Commission Percentage";
	}

	public String getColumnName() { return "Cust Comm%"; }

	public String getDescription()
	{
		return "Based on customer assignment: Percentage of commission for the sell price";
	}
	
	/*
	 * Commission % is commission for the sell price:
	 * commissionPercentage = commission / sell price and is always calculated on
	 * the gross price
	 * 
	 * Do NOT run the getPercent - this field doesn't show total commission; it
	 * shows the sum of the numerator and denominators (so the totals can be
	 * accurate)! this field just passes that along
	 */
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// Created up front so every path returns a totaller. A transaction set, any other source
		// type, a missing customer or a positive lot price all return it with nothing added.
		PercentTotaller pct = new PercentTotaller();

		if (oSource instanceof IQuoteTransactionSet)
		{
			//this is used by the full grid, which has its own columns
		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			//this is used by a summary grid
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;

			IQuoteCustomer qc = qcSplit.getQuoteCustomer();
			if (qc != null)
			{
				BigDecimal bdLot = qc.getLotPrice();
				// A null, zero or negative lot price lets the pair be built; a lot price of, say,
				// 500 skips it and the row gets an empty totaller.
				if (bdLot == null || !BDMath.isPositive(bdLot))
				{
					CustomerAssignedCommission Commission = new CustomerAssignedCommission();
					Currency curCommission = (Currency) Commission.getValue(
							context, qcSplit);
					// Both amounts are read in the default currency, so the numerator and
					// denominator share one currency.
					BigDecimal bdCommission = curCommission.get(Currency
							.getDefaultCurrency());

					CustomerAssignedPrice Sell = new CustomerAssignedPrice();
					Currency curSell = (Currency) Sell.getValue(context,
							qcSplit);
					BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());


					// Example: commission 15 over sell 150 adds 15 and 150. If totals sum the
					// parts as the note above says, a second row of 30 over 200 gives 45 over 350,
					// about 12.9%, rather than an average of 10% and 15%.
					pct.addNumerator(bdCommission);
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
				// The lot-price test uses the quoting customer reached through the
				// customer-customer link, while commission and sell are computed from the qccSplit
				// row itself.
				IQuoteCustomer qc = qcc.getQuotingCustomer();

				if (qc != null)
				{
					BigDecimal bdLot = qc.getLotPrice();
					if (bdLot == null || !BDMath.isPositive(bdLot))
					{
						CustomerAssignedCommission Commission = new CustomerAssignedCommission();
						Currency curCommission = (Currency) Commission
								.getValue(context, qccSplit);
						BigDecimal bdCommission = curCommission.get(Currency
								.getDefaultCurrency());

						CustomerAssignedPrice Sell = new CustomerAssignedPrice();
						Currency curSell = (Currency) Sell.getValue(context,
								qccSplit);
						BigDecimal bdSell = curSell.get(Currency
								.getDefaultCurrency());


						pct.addNumerator(bdCommission);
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
		// Stays null when no value is given, so a null value yields null rather than an exception.
		PercentTotaller pct = null;
		if (oValue == null)
		{// should be null
		}
		else
		{
			if (oValue instanceof PercentTotaller)
			{
				// This cast only confirms the type; the result is replaced below by whatever the
				// ValueSplit returns.
				pct = (PercentTotaller) oValue;
			}
			else
				throw new UnsupportedOperationException(
						"Requested value to split not supported");

			if (split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit) split;
				// The split's result is cast back to PercentTotaller, so a ValueSplit returning
				// any other non-null type fails here with a ClassCastException.
				pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
			}
			else
				throw new UnsupportedOperationException("Requested split operation not supported");
		}
		return pct;
	}

	public String formatValue(UserContext context, Object oValue)
			throws Exception
	{
		// Any other value, null included, formats as an empty string.
		if (oValue instanceof PercentTotaller)
		{
			PercentTotaller pct = (PercentTotaller) oValue;
			return pct.format();
		}
		return "";
	}

	@Override
	public int getDefaultWidth() {
		return 55;
	}
	public Object getExampleValue() { return "10%"; }
}
