/*
 * Reports commission as a currency column, but only for invoices that are commissioned or buy
 * invoices. A TransactionSet gets the invoice's total commission, and a single TransactionSetRow
 * gets that row's estimated commission. Other invoices, sets with no invoice and sources of other
 * types all give a Currency built from null. isTotalable lets the column be summed.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

/**
* Commission field, it returns the total commission of a commissioned or buy
* invoice, or the estimated commission of a single line item.
*/

public class Commission extends CurrencyField
{
	public Commission()
	{
	}

	public String getName()
	{
		return "Commission";
	}

	public String getDescription()
	{
		return "Invoice Commission";
	}

	public Object getValue(UserContext uc, Object oSource) throws Exception
	{
		BigDecimal bdTotalCommission = null;

		if( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null)
			{
				if((invoice.isCommissioned())|| (invoice.isBuy()))
				{
					// The total is fetched a second time only when the first call returned
					// non-null, so a null total leaves the result null.
					if ((tset.getReferencedInvoice() != null) && (tset.getTotalCommission(tset.getReferencedInvoice()) !=null ))
						{
							bdTotalCommission = tset.getTotalCommission(tset.getReferencedInvoice());
						}
				}
			}
		}
		else if( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow)oSource;

			// A row is judged by the invoice of its parent set.
			TransactionSet tset = (TransactionSet)row.getTransactionSet();

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null)
			{
				if(invoice.isCommissioned() || invoice.isBuy())
				{
					bdTotalCommission = row.getEstimatedCommission();
				}
			}
		}
		return new Currency(bdTotalCommission);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(10));
	}
}
