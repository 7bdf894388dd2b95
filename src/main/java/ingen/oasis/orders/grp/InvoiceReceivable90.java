/*
 * Computes a report column that sums the over-90 receivable of the invoices referenced by an order
 * transaction set or one row. For each invoice line, getValue gets the invoice's TransactionSet
 * from TransactionSet_Factory and has Receivable90 value it. It then adds the cast Currency into
 * the running total. DBID:InvoiceID keys ensure each invoice contributes at most once per call.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Receivable90;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class InvoiceReceivable90 extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceReceivable90";
	}

	@Override
	public String getDisplayName() {
		return "Invoice Receivable >90";
	}

	@Override
	public String getColumnName() {
		return "Invoice Receivable over 90";
	}

	@Override
	public String getDescription()
	{
		return "Invoice receivable due over 90 days";
	}

	/**
	 * If o is null or of another type, both branches are skipped, and the Currency is returned
	 * with nothing added.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Keys of invoices counted so far in this call. The list is not kept between calls.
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
					// Pairing DBID with invoice ID separates invoices that share an ID across
					// DBIDs. DBID 5 and invoice 21 give "5:21".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: invoice 5:21 showing up on three lines across two rows is passed to
					// Receivable90 only once.
					if ( !usedInvoices.contains(strInvoice) )
					{
						// just want receivable
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							Receivable90 receivable = new Receivable90();
							curRetVal.add((Currency) receivable.getValue(context, tsetInvoice));
							
							// The key is stored only after a successful lookup. A null set means a
							// later line of the same invoice looks it up again.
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
				// Follows the set branch's per-invoice logic, but only for the lines of the given
				// row.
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
							Receivable90 receivable = new Receivable90();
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
	 * Returns true on every call.
	 */
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Returns zero as a BigDecimal, whereas getValue returns a Currency.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}
}
