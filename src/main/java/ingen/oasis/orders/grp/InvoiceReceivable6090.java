/*
 * Computes a report column that totals the 60-to-90 receivable of the invoices behind an order
 * transaction set or single row. getValue gathers each row's invoice lines and fetches each
 * invoice's TransactionSet from TransactionSet_Factory. It takes that set's value from
 * Receivable6190 and adds it into a single Currency. A DBID:InvoiceID key list keeps any invoice
 * from being summed twice in one call.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Receivable6190;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class InvoiceReceivable6090 extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceReceivable6090";
	}

	@Override
	public String getDisplayName() {
		return "Invoice Receivable 60 to 90";
	}

	@Override
	public String getColumnName() {
		return "Invoice Receivable 60-90";
	}

	@Override
	public String getDescription()
	{
		return "Invoice receivable between 60 and 90 days";
	}

	/**
	 * A null o, or one of any other type, passes neither instanceof check, and the untouched new
	 * Currency is returned.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Keys of invoices already added during this call. A new, empty list is made on each call.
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
					// The key holds DBID then invoice ID, so equal invoice IDs under different
					// DBIDs stay distinct. DBID 4 and invoice 9 give "4:9".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: lines pointing at 4:9, 4:9 and 4:10 lead to two Receivable6190
					// calls, and the total is the sum of both results.
					if ( !usedInvoices.contains(strInvoice) )
					{
						// just want receivable
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							Receivable6190 receivable = new Receivable6190();
							curRetVal.add((Currency) receivable.getValue(context, tsetInvoice));
							
							// Recorded only after a set was found. When the factory yields null,
							// the invoice's next line triggers another factory lookup.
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
				// The same per-invoice steps as the set branch, run over just this row's lines.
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
							Receivable6190 receivable = new Receivable6190();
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
	 * Returns BigDecimal zero, a different type from the Currency that getValue returns.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}

}
