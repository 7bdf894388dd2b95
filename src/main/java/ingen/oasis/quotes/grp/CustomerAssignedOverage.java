/*
 * Report currency column giving the customer-assigned overage for summary-grid split rows. For a
 * QuoteCustomerSplit it reads the quoting customer's totals, and for a QuoteCustomerCustomerSplit
 * it reads the customer-customer totals. Both happen only when the quoting customer has no
 * positive lot price; otherwise the Currency is built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedOverage extends CurrencyField
{
	public String getName() { return "CustomerAssignedOverage"; }

	public String getDisplayName()
	{
		return "Customer Assigned Overage";
	}

	public String getColumnName() { return "Cust Over"; }

	public String getDescription()
	{
		return "Based on customer assignment: Overage for the sell price";
	}

	/*
	 * Overage from the customer totals; nothing is returned when a lot price
	 * is set.
	 */
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// Stays null for any other source, a transaction set included, and when a customer is
		// missing or a positive lot price is set.
		BigDecimal bd = null;

		if (oSource instanceof QuoteCustomerSplit)
		{
			//this is used by a summary grid
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;

			IQuoteCustomer qc = qcSplit.getQuoteCustomer();
			if (qc != null)
			{
				BigDecimal bdLot = qc.getLotPrice();
				if (bdLot == null || !BDMath.isPositive(bdLot))
				{
					bd = qc.getTotals(false).getTotalOverage();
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
						// The lot price comes from the quoting customer, but the overage comes
						// from the customer-customer totals.
						bd = qcc.getTotals(false).getTotalOverage();
					}
				}
			}
		}

		return new Currency(bd);
	}

	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() { return new Currency(new BigDecimal(75.0d)); }
}
