/*
 * Buckets invoices by year and month. The referenced invoice's date, taken from a transaction set
 * or a row's owning set, is formatted as yyyy-MM, giving text such as "2012-04" for any day in
 * April 2012. The value is "none" when no date is found.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceMonth
    extends TextField
{
  /**
   * One formatter shared by every instance; SimpleDateFormat is not thread-safe, so each use locks
   * on it.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
  
  @Override
  public String getName()
  {
    return "InvoiceMonth";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice Month";
  }

  @Override
  public String getDescription()
  {
    return "Invoice date - Year/Month";
  }

  @Override
  public int getDefaultWidth()
  {
    return 40;
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    TransactionSet tset;
    Date date = null;

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;
      if ( tset.getReferencedInvoice() != null )
        date = tset.getReferencedInvoice().getInvoiceDate();
    } else if (oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row = (TransactionSetRow) oSource;
      tset = (TransactionSet) row.getTransactionSet();
      if ( tset.getReferencedInvoice() != null )
        date = tset.getReferencedInvoice().getInvoiceDate();
    }
    
    // Sources with no referenced invoice, no date or an unsupported type all fall into this one
    // literal bucket, so the result is never null.
    if ( date == null ) return "none";
    
    synchronized(sdf) { return sdf.format(date); }
  }

  public Object getExampleValue()
  {
    return "2012-04";
  }


}
