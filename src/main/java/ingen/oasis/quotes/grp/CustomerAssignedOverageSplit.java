package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedOverageSplit extends CurrencyField
{
	public String getName() { return "CustomerAssignedOverageSplit"; }

	public String getDisplayName() {
		return "Customer Assigned OverageSplit";
	}

	public String getColumnName() { return "Cust OSplit"; }

	public String getDescription()
	{
		return "Based on customer assignment: Rep take of the overage on the order";
	}

	/*
	 * Overage split from the customer totals; nothing is returned when a lot
	 * price is set.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		BigDecimal bd = null;

		// Transaction sets get a null amount because the full grid supplies its own columns.
		if (oSource instanceof IQuoteTransactionSet)
		{
			//this is used by the full grid, which has its own columns
		}
		else if (oSource instanceof QuoteCustomerSplit)
		{//this is used by a summary grid
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;

			IQuoteCustomer qc = qcSplit.getQuoteCustomer();
			if (qc != null)
			{
				BigDecimal bdLot = qc.getLotPrice();
				// Only a null, zero or negative lot price yields an overage split. A positive lot
				// price returns a null amount.
				if (bdLot == null || !BDMath.isPositive(bdLot))
				{
					bd = qc.getTotals(false).getTotalOverageSplit();
				}
			}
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
					// The lot price is checked on the quoting customer, while the overage split
					// comes from the customer-customer's totals.
					if (bdLot == null || !BDMath.isPositive(bdLot))
					{
						bd = qcc.getTotals(false).getTotalOverageSplit();
					}
				}
			}
		}

		// A new Currency is always returned, wrapping null when nothing applied.
		return new Currency(bd);
	}
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue(){ return new Currency(new BigDecimal(7.50d)); }
}
