package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedEarnings extends CurrencyField
{
	public String getName() { return "CustomerAssignedEarnings"; }

	public String getDisplayName()
	{
		return "Customer Assigned Earnings";
	}

	public String getColumnName() { return "Cust Earn"; }

	public String getDescription()
	{
		return "Based on customer assignment: Commission + Overage + Profit";
	}

	/*
	 * Return only for rows that are a customer within a split, because it uses
	 * customer split data to calculate.
	 */
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		BigDecimal bd = null;
		// The Currency starts with a null amount. Transaction sets and unrecognized sources return
		// it unchanged.
		Currency curEarnings = new Currency(bd);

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
				// A positive lot price leaves bd null, so a null amount is still written below.
				if (bdLot == null || !BDMath.isPositive(bdLot))
				{
					bd = qc.getTotals(false).getTotalEarnings();
				}
			}
			// This is set even when the customer is missing, which writes a null amount.
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{//this is used by a summary grid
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
						// Earnings come from the customer-customer's totals, but the lot price
						// comes from its quoting customer.
						bd = qcc.getTotals(false).getTotalEarnings();
					}
				}
				// This is set only when the customer-customer exists; otherwise the initial
				// Currency is returned.
				curEarnings.set(Currency.getDefaultCurrency(), bd);
			}
		}

		return curEarnings;
	}

	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() { return new Currency(new BigDecimal(135.0d)); }
}
