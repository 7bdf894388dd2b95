/*
 * Builds set-level report rows for payments. A report query supplies database ID and payment ID
 * pairs, and each payment is loaded and checked by the find panel and by the report generator's
 * transaction filter. Each of a kept payment's invoice links is then added as a cube row. The
 * cube's transaction ID is set to that payment's ID before its links are added. All work runs on
 * one context with a transaction started, which is closed after the loop.
 */
package ingen.oasis.genreports2.rb.querytocube.setlevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.QueryToCube;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.payments.PaymentFindPanel;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class QueryToCube_Payment extends QueryToCube
{
  PaymentFindPanel find;

  public QueryToCube_Payment(ReportGenerator rg, PaymentFindPanel find) throws Exception
  {
    super(rg);
    this.find = find;
  }

  @Override
  public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery) throws Exception
  {
    long nTotalCount = rg.getCountEstimate();



    try(UserContext context = rg.getContext().startTransaction();) 
    {

      try(
              
      Statement stmt = context.getAnyConnection().createStatement();
      ResultSet rset = stmt.executeQuery(strQuery);)
      {
        // Comes from the same context as the statement and is used for each payment-invoice link
        // lookup.
        Connection conn = context.getAnyConnection();
        
        long nCount = 0;
      int nLast = -1;

      while(rset.next() && !rg.isStop())
      {
        String strDBID = rset.getString(1);
        int nPaymentID = rset.getInt(2);
        CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context, strDBID, nPaymentID);

        if(gs != null)
        {
          nCount ++;
          int nThis = (int) (nCount * 100 / nTotalCount);
          if(nThis != nLast)
          {
            nLast = nThis;
            gs.setStatus(strProgress + "Processing Payment# " + payment.getCheckNumber() + " ...", nLast);
          }
        }

        if(find.isKeeper(context, payment))
        {
          if(rg.getTransactionFilter().isSelected(context, payment))
          {
            CHSC_INVOICE[] invoices = payment.getInvoices(context);
            if(invoices != null)
            {
              boolean bFirstLink = true;
              // Set once per payment that has an invoice array, even if none of its invoices
              // yields a link.
              cube.setTransactionID(payment.getPaymentID());
              for(CHSC_INVOICE invoice : invoices)
              {
                CHSC_PAYMENTLINK pmtLink = CHSC_PAYMENTLINK.getLink(conn, payment, invoice);
                if(pmtLink != null)
                {
                  cube.addRow(pmtLink);
                }
              }
            }
          }
        }
      }
    }
  }
  }

}
