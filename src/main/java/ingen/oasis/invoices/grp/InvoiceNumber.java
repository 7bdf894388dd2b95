/*
 * Reports the invoice number string from the invoice referenced by a transaction set, or by the
 * set that owns a given row. The value is null when there is no referenced invoice or the source
 * is of another type.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

public class InvoiceNumber
    extends TextField
{

  @Override
  public String getName()
  {
    return "InvoiceNumber";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice Number";
  }

  @Override
  public String getColumnName()
  {
    return "Invoice Number";
  }

  @Override
  public String getDescription()
  {
    return "Invoice Number";
  }

  @Override
  public int getDefaultWidth()
  {
    return 75;
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    TransactionSet tset;
    String str = null;

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;
      if ( tset.getReferencedInvoice() != null )
        str = tset.getReferencedInvoice().getInvoiceNumber();
    } else if (oSource instanceof TransactionSetRow)
    {
      // A row carries no invoice of its own, so the lookup goes through the set it belongs to, and
      // every row of a set shows the same number.
      TransactionSetRow row = (TransactionSetRow) oSource;
      tset = (TransactionSet) row.getTransactionSet();
      if ( tset.getReferencedInvoice() != null )
        str = tset.getReferencedInvoice().getInvoiceNumber();
    }
    return str;
  }

  @Override
  public Object getExampleValue()
  {
    return "1234";
  }


}
