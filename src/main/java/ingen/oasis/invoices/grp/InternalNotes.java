/*
 * Supplies a report text column holding the internal notes of the customer purchase order behind
 * an invoice, not notes stored on the invoice itself. getValue accepts either a whole invoice
 * transaction set or one of its rows, and a row is resolved to its owning set, so both give the
 * same text. From that set it takes the referenced invoice, then loads the parent order's
 * transaction set through the orders factory using the invoice's parent DB id and parent id.
 * Finally it reads the customer PO from that order set.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

public class InternalNotes
    extends TextField
{

  @Override
  public String getName()
  {
    return "InternalNotes";
  }

  @Override
  public String getDisplayName()
  {
    return "Internal Notes";
  }

  @Override
  public String getColumnName()
  {
    return "Internal Notes";
  }

  @Override
  public String getDescription()
  {
    return "Internal Notes from invoice";
  }

  @Override
  public int getDefaultWidth()
  {
    return 90;
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    TransactionSet tset;
    // Fully qualified because the orders TransactionSet has the same simple name as the imported
    // invoices TransactionSet; this one holds the parent order.
    ingen.oasis.orders.TransactionSet poSet = null;
    CHSC_INVOICE invoice;
    CHSC_PO customerPo = null;
    // Stays null, giving an empty cell, when the invoice, the order set or the customer PO is
    // missing, or when the source is of another type.
    String str = null;

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;

      invoice = tset.getReferencedInvoice();
      if ( invoice != null )
      {
        // A fresh factory lookup on every call, with null passed as the first argument; the parent
        // DB id and parent id pick the order.
        poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(
            null, context, invoice.getParentDBID(), invoice.getParentID() );
        if ( poSet != null )
        {
          customerPo = poSet.getCustomerPO();
          if ( customerPo != null )
            str = customerPo.getInternalNotes();
        }
      }
    } else if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow) oSource;
      tset = (TransactionSet) row.getTransactionSet();
      invoice = tset.getReferencedInvoice();
      if ( invoice != null )
      {
        poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(
            null, context, invoice.getParentDBID(), invoice.getParentID() );
        if ( poSet != null )
        {
          customerPo = poSet.getCustomerPO();
          if ( customerPo != null )
            str = customerPo.getInternalNotes();
        }
      }
    }
    return str;
  }

  @Override
  public boolean isTotalable()
  {
    return false;
  }

  @Override
  public Object getExampleValue()
  {
    return "Internal Invoice notes go here";
  }

}
