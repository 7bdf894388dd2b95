/*
 * Runs a report query whose first two columns identify payments by database ID and payment ID,
 * loads each payment, and adds one line-level cube row per invoice link. A payment is used only if
 * it passes both the find panel's keeper test and the report generator's transaction filter. The
 * filter judges the payment as a whole, not its individual links. Progress goes to the optional
 * status sink, and the loop stops early once the generator reports a stop.
 */
package ingen.oasis.genreports2.rb.querytocube.linelevel;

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

    UserContext context = rg.getContext();

    // Connection used to look up the link between the payment and each of its invoices.
    Connection conn = context.getAnyConnection();
 
    try (
      Statement stmt = context.getAnyConnection().createStatement();
      ResultSet rset = stmt.executeQuery(strQuery);)
    {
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
              for(CHSC_INVOICE invoice : invoices)
              {
                CHSC_PAYMENTLINK pmtLink = CHSC_PAYMENTLINK.getLink(conn, payment, invoice);
                // Invoices with no link record for this payment are skipped; each link found
                // becomes a row paired with its payment.
                if(pmtLink != null)
                {
                  cube.addRowLineLevel(pmtLink, payment);
                }
              }
            }
          }
        }
      }
    }
  }

}
