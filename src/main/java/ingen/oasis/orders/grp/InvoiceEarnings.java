/*
 * Totals invoice earnings for an order or a single order row. It finds the related invoices,
 * builds each invoice's transaction set, and adds up the invoices Earnings field evaluated on
 * those sets. A "DBID:InvoiceID" key list ensures each invoice is counted once per call.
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
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Add up invoice earnings for the order
 */
public class InvoiceEarnings extends CurrencyField
{
	public InvoiceEarnings()
	{
	}

	public String getName()
	{
		return "InvoiceEarnings";
	}
	public String getDisplayName()
	{
		return "Invoice Earnings";
	}
	public String getColumnName()
	{
		return "Invoice Earnings";
	}
	public String getDescription()
	{
		return "Total Invoice Earnings";
	}

	@SuppressWarnings("deprecation")
	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		// Starts from an empty Currency so that an input with no invoices returns a value rather
		// than null.
		Currency		curRetVal = new Currency();

        ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();
        // Holds the "DBID:InvoiceID" keys already added. The contains check is linear, which is
        // fine for the few invoices of one order.
        ArrayList<String>	usedInvoices = new ArrayList<String>();

		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;

			// parent type 2: invoices of a customer PO
			CHSC_INVOICE[] aInvoices = tset.getReferencedPO() == null ? null : CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, tset.getReferencedPO().getDBID(), tset.getReferencedPO().getPOID());
			// No PO, or no matching invoices, leaves the total at its starting value.
			if(aInvoices != null)
			{
				for(CHSC_INVOICE invoice : aInvoices)
				{
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					if(!usedInvoices.contains(strInvoice))
					{
						// An invoice with no transaction set is skipped and its key is not
						// recorded. A repeat of the same invoice later is therefore tried again.
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
						if(tsetInvoice != null)
						{
							ingen.oasis.invoices.grp.Earnings earnings = new ingen.oasis.invoices.grp.Earnings();
							// Earnings is evaluated on the whole invoice's transaction set, so the
							// full invoice amount counts and not just this order's share.
							curRetVal.add((Currency)earnings.getValue(context, tsetInvoice));
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow		row = (ITransactionSetRow)o;

			if(row != null)
			{
				// A row can have several invoice lines on the same invoice. For example, three
				// lines across two invoices give two Earnings additions, not three.
				invoices = row.getInvoices();
				for(CHSC_INVOICELINE line : invoices)
				{
					CHSC_INVOICE invoice = line.getInvoice();
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					if(!usedInvoices.contains(strInvoice))
					{
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
						if(tsetInvoice != null)
						{
							ingen.oasis.invoices.grp.Earnings earnings = new ingen.oasis.invoices.grp.Earnings();
							curRetVal.add((Currency)earnings.getValue(context, tsetInvoice));
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}

        return(curRetVal);
	}

	public boolean isTotalable()
	{
		return(true);
	}

	public Object getExampleValue()
	{
		return new BigDecimal(BigInteger.ZERO);
	}
}
