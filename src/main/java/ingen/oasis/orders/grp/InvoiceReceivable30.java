/*
 * Computes a report column that sums the under-30 receivable of the invoices reached from an order
 * transaction set or one row. For each invoice line, getValue loads the invoice's TransactionSet
 * through TransactionSet_Factory and hands it to Receivable30. It then adds the cast Currency
 * result to a running total. A per-call list of DBID:InvoiceID keys stops an invoice that appears
 * on several lines or rows from being added twice.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Receivable30;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class InvoiceReceivable30 extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceReceivable30";
	}

	@Override
	public String getDisplayName() {
		// "&lt;" is the HTML entity for "<", so where rendered as HTML this reads "Invoice
		// Receivable <30".
		return "Invoice Receivable &lt;30";
	}

	@Override
	public String getColumnName() {
		return "Receivable under 30";
	}

	@Override
	public String getDescription()
	{
		return "Invoice Receivable due under 30 days";
	}

	/**
	 * When o is neither a set nor a row, including when it is null, neither branch runs and the
	 * fresh Currency comes back with nothing added.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Invoice keys already summed in this call. The list is created anew on each call.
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
					// The DBID goes in front of the invoice ID, so equal invoice IDs with
					// different DBIDs count as different invoices. DBID 2 and invoice 15 give
					// "2:15".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: rows whose lines point at 2:15, 2:15 and 2:16 cause two
					// Receivable30 calls, one for each distinct key, and the total is those two
					// results.
					if ( !usedInvoices.contains(strInvoice) )
					{
						// just want receivable
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							Receivable30 receivable = new Receivable30();
							curRetVal.add((Currency) receivable.getValue(context, tsetInvoice));
							
							// Marking happens only on success. If the factory returned null, the
							// invoice stays unmarked, and its next line asks the factory again.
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
				// Applies the same per-invoice steps as above, limited to the lines of the single
				// row passed in.
				invoices = row.getInvoices();
				for ( CHSC_INVOICELINE line: invoices )
				{
					CHSC_INVOICE invoice = line.getInvoice();
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					if ( !usedInvoices.contains(strInvoice) )
					{
						// just want receivable
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							Receivable30 receivable = new Receivable30();
							curRetVal.add((Currency) receivable.getValue(context, tsetInvoice));
							
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}
		return curRetVal;
	}

	/**
	 * Always returns true.
	 */
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Returns a BigDecimal zero, while getValue returns a Currency.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}
}
