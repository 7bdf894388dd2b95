/*
 * Computes a report column that totals the sell amount of the invoices behind an order transaction
 * set or single row. getValue takes every invoice line and gets the invoice's TransactionSet from
 * TransactionSet_Factory. It asks ingen.oasis.invoices.grp.InvoiceSellAmount, the like-named
 * invoice-side field, for that set's value and adds it into one Currency. A DBID:InvoiceID key
 * list prevents double counting within a call.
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

public class InvoiceSellAmount extends CurrencyField {
	@Override
	public String getName() {
		return "InvoiceSellAmount";
	}

	@Override
	public String getDisplayName() {
		return "Invoice Sell Amount";
	}

	@Override
	public String getColumnName() {
		return "Invoice Sell";
	}

	@Override
	public String getDescription()
	{
		return "Invoice sell amount";
	}

	/**
	 * Inputs of other types, and null, fall through both branches and get the new Currency with
	 * nothing added.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curRetVal = new Currency();
		
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
		// Keys of invoices already in the total for this call. The list begins empty each time.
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
					// Combining DBID and invoice ID keeps equal invoice IDs from different DBIDs
					// apart. DBID 6 and invoice 3 give "6:3".
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					// Example: lines for 6:3, 6:3 and 6:4 produce two calls to the invoice-side
					// field, and the total is the two results added together.
					if ( !usedInvoices.contains(strInvoice) )
					{
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null,context,invoice);
						if ( tsetInvoice != null )
						{
							ingen.oasis.invoices.grp.InvoiceSellAmount sell = new ingen.oasis.invoices.grp.InvoiceSellAmount();
							curRetVal.add((Currency) sell.getValue(context, tsetInvoice));
							
							// Marking follows a successful lookup only. After a null set, the next
							// line of that invoice asks the factory again.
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
				// Applies the set branch's per-invoice steps to this single row's lines.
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
							ingen.oasis.invoices.grp.InvoiceSellAmount sell = new ingen.oasis.invoices.grp.InvoiceSellAmount();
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
	 * Returns a zero BigDecimal, not the Currency type that getValue returns.
	 */
	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}

}
