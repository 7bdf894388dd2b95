/*
 * Reports the four-digit year of the referenced invoice's date, reached directly from a
 * transaction set or through a row's parent set. Any source without an invoice date gives the text
 * "none".
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceYear extends TextField
{
  /**
   * A single formatter is shared by all instances, so every format call is synchronized on it,
   * because SimpleDateFormat keeps mutable state.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
  public  String  getName() { return "InvoiceYear"; }
  public  String  getDisplayName() { return "Invoice Year"; }
  public  String  getColumnName() { return "Invoice Year"; }
  public  String  getDescription() { return "Year of the invoice date"; }
  public  int     getDefaultWidth() { return(40); }
  public  Object  getValue(UserContext context, Object oSource) throws Exception
  {
    String  strRetVal;
    Date    dtInvoiceDate;

    dtInvoiceDate = null;
    if(oSource instanceof TransactionSet)
    {
      TransactionSet  tset;

      tset = (TransactionSet)oSource;
      if(tset.getReferencedInvoice() != null)
        dtInvoiceDate = tset.getReferencedInvoice().getInvoiceDate();
    }

    else if(oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row;
      TransactionSet    tset;

      row = (TransactionSetRow)oSource;
      tset = (TransactionSet)row.getTransactionSet();
      if(tset.getReferencedInvoice() != null)
        dtInvoiceDate = tset.getReferencedInvoice().getInvoiceDate();
    }

    // A missing invoice, a missing date or an unrelated source type all end up here with a null
    // date.
    if(dtInvoiceDate == null)
      strRetVal = "none";
    else
      synchronized(sdf) { strRetVal = sdf.format(dtInvoiceDate); }

    return(strRetVal);
  }

  public  Object  getExampleValue() { return("2012"); }
}
