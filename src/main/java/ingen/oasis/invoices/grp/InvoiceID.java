/*
 * Exposes the invoice's internal numeric ID as a text report column. The ID is wrapped in a
 * BigDecimal built from the referenced invoice's ID, whether the source is a transaction set or a
 * row resolved to its owning set. The value is null when no invoice is referenced or the source is
 * of another kind.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public class InvoiceID
  extends TextField
{
  @Override
  public String getName()
  {
    return "InvoiceID";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice ID";
  }

  @Override
  public String getColumnName()
  {
    return "Invoice ID";
  }

  @Override
  public String getDescription()
  {
    return "Behind the scenes ID for the Invoice in OASIS";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    TransactionSet tset;
    TransactionSetRow row;
    BigDecimal bd = null;

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;
      if ( tset.getReferencedInvoice() != null )
        bd = new BigDecimal(tset.getReferencedInvoice().getInvoiceID());
    } else if (oSource instanceof TransactionSetRow)
    {
      // A row carries no invoice of its own, so the ID comes through the set it belongs to, and
      // every row of one set shows the same ID.
      row = (TransactionSetRow) oSource;
      tset = (TransactionSet) row.getTransactionSet();
      if ( tset.getReferencedInvoice() != null )
        bd = new BigDecimal(tset.getReferencedInvoice().getInvoiceID());
    }
    return bd;
  }

  @Override
  public Object getExampleValue()
  {
    return "112";
  }
  
  /**
   * Returns an empty panel, so this column offers no filter controls.
   */
  @Override
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
  {
    return new JPanel();
  }

}
