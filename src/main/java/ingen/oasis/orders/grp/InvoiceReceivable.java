/*
 * Computes a report column that holds the receivable amount of the invoices behind an order
 * transaction set or a single row. getValue reads each row's invoice lines and asks
 * TransactionSet_Factory for each invoice's own TransactionSet. It then gets that set's value from
 * ingen.oasis.invoices.grp.Receivable and adds the result into one Currency. A list of
 * DBID:InvoiceID keys makes each invoice count once per call, however many lines or rows point at
 * it.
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

public class InvoiceReceivable extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceReceivable";
	}

	@Override
	public String getDisplayName() {
		return "Invoice Receivable";
	}

	@Override
	public String getColumnName() {
		return "Invoice Receivable";
	}

	@Override
	public String getDescription()
	{
		return "Invoice receivable amount";
	}

	/**
	 * Input that is neither an ITransactionSet nor an ITransactionSetRow, null included, skips
	 * both branches and gets back the new Currency with nothing added to it.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Holds the keys of invoices already summed in this call. It starts empty on every call,
		// so no state carries over between calls.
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
					// The key pairs DBID with invoice ID, so two invoices that share an ID but
					// differ in DBID stay separate. DBID 1 and invoice 7 give "1:7".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: row A has two lines of invoice 1:7, and row B has lines of 1:7 and
					// 1:8. Receivable then runs once for 1:7 and once for 1:8, and the total is
					// those two values.
					if ( !usedInvoices.contains(strInvoice) )
					{
						// just want receivable
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							ingen.oasis.invoices.grp.Receivable receivable = new ingen.oasis.invoices.grp.Receivable();
							curRetVal.add((Currency) receivable.getValue(context, tsetInvoice));
							
							// The key is recorded only after a set was found. When the factory
							// returns null, a later line of the same invoice calls the factory
							// again.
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
				// Runs the same per-invoice steps as the set branch, but only over this one row's
				// lines.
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
							ingen.oasis.invoices.grp.Receivable receivable = new ingen.oasis.invoices.grp.Receivable();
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
	 * Returns a zero BigDecimal, not the Currency type that getValue produces.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}
}
