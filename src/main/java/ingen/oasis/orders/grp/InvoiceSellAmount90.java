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
import java.util.ArrayList;

/**
 * Invoice sell amount due over 90 days
 */
public class InvoiceSellAmount90 extends CurrencyField
{
  public String getName()
  {
    return "InvoiceSellAmount90";
  }

  public String getDisplayName()
  {
    return "Invoice Sell Amount >90";
  }

  public String getColumnName()
  {
    return "Invoice Sell over 90";
  }

  public String getDescription()
  {
    return "Invoice sell amount due over 90 days";
  }

  /**
   * Sums the over-90 day sell amount over the distinct invoices behind an order or one order line.
   * Any other source yields an empty Currency.
   */
  public Object getValue(UserContext context, Object source) throws Exception
  {
    // Create the value to return
    Currency curRetVal = new Currency();
    // Invoice lines of the current row
    ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>();

    // Create an array used to track which invoices we have already included in the total
    ArrayList<String> usedInvoices = new ArrayList<String>();

    // This field can be displayed on both the order and the order line reports
    if (source instanceof ITransactionSet)
    {
      // usedInvoices spans every row, so an invoice billed against three rows of the order is
      // added once, not three times.
      ITransactionSet tset = ((ITransactionSet) source);
      ArrayList<ITransactionSetRow> rows = tset.getRows();

      // Iterate through all of the rows on the order
      for (ITransactionSetRow row : rows)
      {
        // Get the invoices on the row
        invoices = row.getInvoices();

        // Iterate through the invoices on each row
        for (CHSC_INVOICELINE line : invoices)
        {
          CHSC_INVOICE invoice = line.getInvoice();
          // Both DBID and invoice ID form the key, so "3:1045" and "4:1045" count as two invoices.
          String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();

          // Has this invoice been processed
          if (!usedInvoices.contains(strInvoice))
          {
            // Get the entire invoice
            TransactionSet tsetInvoice = TransactionSet_Factory.getInstance()
                .getTransactionSetForInvoice(null, context, invoice);

            // Was the entire invoice found
            if (tsetInvoice != null)
            {
              // Use the invoice report's transaction field to get the invoice sell
              // amount due over 90 days
              ingen.oasis.invoices.grp.InvoiceSellAmount90 sell =
                  new ingen.oasis.invoices.grp.InvoiceSellAmount90();

              // Get the invoice amount
              curRetVal.add((Currency) sell.getValue(context, tsetInvoice));

              // Track that the invoice total has been included
              usedInvoices.add(strInvoice);
            }
          }
        }
      }
    }
    else if (source instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) source;

      if (row != null)
      {
        // Get the invoices on the row
        invoices = row.getInvoices();

        // Iterate through the invoices on each row
        for (CHSC_INVOICELINE line : invoices)
        {
          CHSC_INVOICE invoice = line.getInvoice();
          // Here the set only stops one invoice on several lines of this row from being added
          // twice.
          String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();

          // Has this invoice been processed
          if (!usedInvoices.contains(strInvoice))
          {
            // Get the entire invoice
            TransactionSet tsetInvoice = TransactionSet_Factory.getInstance()
                .getTransactionSetForInvoice(null, context, invoice);

            // Was the entire invoice found
            if (tsetInvoice != null)
            {
              // Use the invoice report's transaction field to get the invoice sell
              // amount due over 90 days
              ingen.oasis.invoices.grp.InvoiceSellAmount90 sell =
                  new ingen.oasis.invoices.grp.InvoiceSellAmount90();

              // Get the invoice amount
              curRetVal.add((Currency) sell.getValue(context, tsetInvoice));

              // Track that the invoice total has been included
              usedInvoices.add(strInvoice);
            }
          }
        }
      }
    }

    // An invoice whose full transaction set is not found is skipped and never marked used, so a
    // later line retries it.
    return curRetVal;
  }

  public boolean isTotalable()
  {
    return true;
  }

  public Object getExampleValue()
  {
    return new Currency(new BigDecimal(150));
  }
}
