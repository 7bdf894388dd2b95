/*
 * Builds set-level report rows for invoices. A report query supplies database ID and invoice ID
 * pairs, and each invoice is loaded and checked by the find panel. A kept invoice is turned into
 * its invoice transaction set, which is added to the cube as one row if the report generator's
 * transaction filter selects the whole set. All reads share one context on which a transaction is
 * started, and it is closed when the loop ends. A further method maps an invoice to the
 * transaction set of its governing order.
 */
package ingen.oasis.genreports2.rb.querytocube.setlevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.QueryToCube;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.invoices.InvoiceFindPanel;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class QueryToCube_Invoice extends QueryToCube
{
  InvoiceFindPanel find;

  public QueryToCube_Invoice(ReportGenerator rg, InvoiceFindPanel find) throws Exception
  {
    super(rg);
    this.find = find;
  }

  @Override
  public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery) throws Exception
  {
    long nTotalCount = rg.getCountEstimate();

    // The transaction-started context is the first resource, so it is closed last, after the
    // result set and the statement.
    try (
      UserContext context = rg.getContext().startTransaction(); 
      Statement stmt = context.getAnyConnection().createStatement();
      ResultSet rset = stmt.executeQuery(strQuery);)
    {
      long nCount = 0;
      int nLast = -1;

      while(rset.next() && !rg.isStop())
      {
        String strDBID = rset.getString(1);
        int nInvoiceID = rset.getInt(2);
        CHSC_INVOICE invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context, strDBID, nInvoiceID);

        if(gs != null)
        {
          nCount ++;
          int nThis = (int) (nCount * 100 / nTotalCount);
          if(nThis != nLast)
          {
            nLast = nThis;
            gs.setStatus(strProgress + "Processing Invoice# " + invoice.getInvoiceNumber() + " ...", nLast);
          }
        }
        if(find.isKeeper(context, invoice))
        {
          // A failure while building or filtering one invoice's set ends the report with that
          // error.
          TransactionSet invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
          if(invSet != null)
          {
            if(rg.getTransactionFilter().isSelected(context, invSet))
            {
              cube.addRow(invSet);
            }
          }
        }
      }
    }
  }

  /**
   * Resolves the order behind an invoice by loading the invoice's parent PO. If that PO is the buy
   * side of a buy-sell pair, its own parent is used instead; a sell side or an ordinary PO is used
   * as is. Returns null when loading the parent PO gives null. When the buy side's parent is
   * missing, it falls back to the parent PO's own set.
   */
  public ingen.oasis.orders.TransactionSet getOrderTransactionSet(UserContext context, CHSC_INVOICE invoice) throws SQLException
  {
    ingen.oasis.orders.TransactionSet poSet = null;

    CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, invoice.getParentDBID(), invoice.getParentID());
    CHSC_PO order = null;
    if(po != null)
    {
      if(po.isBuySell())
      {
        if(po.isBuy())
        {
          //if buy-sell, get the parent
          order = CHSC_PO_Factory.getInstance().getPO(context, po.getParentDBID(), po.getParentID());
        }
        else
        {
          //if sell, use the PO itself
          order = po;
        }
      }
      else
      {
        order = po;
      }

          //we now have the order
      if(order != null)
      {
        poSet = ingen.oasis.orders.TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, order);
      }
      else //parent order not found, fall back to the PO
      {
        poSet = ingen.oasis.orders.TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
      }
    }

    return poSet;
  }
}
