/*
 * Computes a report column of receivable amounts in the 30-to-60 band, totalled over the invoices
 * that an order transaction set or row refers to. getValue walks the invoice lines and asks
 * TransactionSet_Factory for each invoice's TransactionSet. It passes that set to Receivable3060
 * and adds the Currency it returns into one total. Keys built as DBID:InvoiceID keep an invoice
 * from being counted more than once in a single call.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Receivable3060;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class InvoiceReceivable3060 extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceReceivable3060";
	}

	@Override
	public String getDisplayName() {
		return "Invoice Receivable 30 to 60";
	}

	@Override
	public String getColumnName() {
		return "Invoice Receivable 30-60";
	}

	@Override
	public String getDescription()
	{
		return "Invoice receivable amount due between 30 and 60 days";
	}

	/**
	 * Objects of any other type, and null, match neither instanceof test, so the result is a
	 * Currency with nothing added.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Keys of invoices whose amount is already in the total. The list is local to this call.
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
					// Joining DBID and invoice ID keeps invoices with the same ID but different
					// DBIDs apart. DBID 3 and invoice 40 give "3:40".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: two lines of invoice 3:40 in one row and a third in another row
					// produce a single Receivable3060 call for 3:40.
					if ( !usedInvoices.contains(strInvoice) )
					{
						// just want receivable
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							Receivable3060 receivable = new Receivable3060();
							curRetVal.add((Currency) receivable.getValue(context, tsetInvoice));
							
							// The key is added only when a set came back. A null from the factory
							// leaves the invoice unmarked, so a later line of it queries the
							// factory again.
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
				// Repeats the set branch's per-invoice steps, but for one row's lines only.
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
							Receivable3060 receivable = new Receivable3060();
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
	 * Gives zero as a BigDecimal rather than as the Currency that getValue builds.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}
}
