/*
 * Computes a report column of invoice sell amounts due under 30 days, totalled over the invoices
 * of an order transaction set or row. getValue looks up each invoice's TransactionSet through
 * TransactionSet_Factory. It has ingen.oasis.invoices.grp.InvoiceSellAmount30 value that set, and
 * it adds the Currency result to a single total. A list of DBID:InvoiceID keys keeps an invoice
 * referenced by several lines or rows from being added more than once.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class InvoiceSellAmount30 extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceSellAmount30";
	}

	@Override
	public String getDisplayName() {
		// "&lt;" is the HTML entity for "<", so this shows as "Invoice Sell Amount <30" when
		// rendered as HTML.
		return "Invoice Sell Amount &lt;30";
	}

	@Override
	public String getColumnName() {
		return "Sell under 30";
	}

	@Override
	public String getDescription()
	{
		return "Invoice sell amount due under 30 days";
	}

	/**
	 * When o is null or matches neither interface, no branch runs, and the returned Currency has
	 * nothing added to it.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Keys of invoices already summed in this call. The list is created per call, so calls do
		// not affect one another.
		ArrayList<String> usedInvoices = new ArrayList<String>();
		if ( o instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)o;
			ArrayList<ITransactionSetRow>rows = tset.getRows();
			for ( ITransactionSetRow row : rows )
			{
				invoices = row.getInvoices();
				for ( CHSC_INVOICELINE line: invoices )
				{
					CHSC_INVOICE invoice = line.getInvoice();
					// DBID comes before the invoice ID, so invoices with the same ID but different
					// DBIDs are counted separately. DBID 8 and invoice 12 give "8:12".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: invoice 8:12 appearing on two lines of one row and one line of
					// another is valued once, so the total includes its amount a single time.
					if ( !usedInvoices.contains(strInvoice) )
					{
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							ingen.oasis.invoices.grp.InvoiceSellAmount30 sell = new ingen.oasis.invoices.grp.InvoiceSellAmount30();
							curRetVal.add((Currency) sell.getValue(context, tsetInvoice));
							
							// The key is added only when the factory returned a set. A null leaves
							// the invoice unmarked, so its next line repeats the lookup.
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}
		else if ( o instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			if ( row != null )
			{
				// Performs the same per-invoice work as the set branch, but only over this row's
				// lines.
				invoices = row.getInvoices();
				for ( CHSC_INVOICELINE line: invoices )
				{
					CHSC_INVOICE invoice = line.getInvoice();
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					if ( !usedInvoices.contains(strInvoice) )
					{
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							ingen.oasis.invoices.grp.InvoiceSellAmount30 sell = new ingen.oasis.invoices.grp.InvoiceSellAmount30();
							curRetVal.add((Currency) sell.getValue(context, tsetInvoice));
							
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}
		return curRetVal;
	}

	/**
	 * Returns true on every call.
	 */
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Returns zero as a BigDecimal, while getValue produces a Currency.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}

}
