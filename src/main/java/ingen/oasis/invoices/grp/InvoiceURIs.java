/*
 * Builds an invoice reference string of the form "Invoice:<DBID>:<InvoiceID>" from the invoice
 * that a transaction set refers to. A row uses the invoice of its parent set. The result is null
 * when no invoice is referenced or the source is of another type. Totals are built by joining the
 * strings rather than by adding numbers.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

public class InvoiceURIs extends TextField
{
  public  String  getName() { return "InvoiceURIs"; }
  public  String  getDescription() { return "Invoice URIs"; }
  public  Object  getValue(UserContext context, Object oSource) throws Exception
  {
    String  strRetVal;

    strRetVal = null;
    if(oSource instanceof TransactionSet)
    {
      TransactionSet  tset;

      tset = (TransactionSet)oSource;
      if(tset.getReferencedInvoice() != null)
        strRetVal = "Invoice:" + tset.getReferencedInvoice().getDBID() + ":" + tset.getReferencedInvoice().getInvoiceID();
    }

    else if(oSource instanceof TransactionSetRow)
    {
      TransactionSetRow row;
      TransactionSet    tset;

      row = (TransactionSetRow)oSource;
      // A row has no invoice link of its own, so the invoice is read from its parent set.
      tset = (TransactionSet)row.getTransactionSet();
      if(tset.getReferencedInvoice() != null)
        strRetVal = "Invoice:" + tset.getReferencedInvoice().getDBID() + ":" + tset.getReferencedInvoice().getInvoiceID();
    }

    return(strRetVal);
  }

  public  Object  getExampleValue() { return("Invoice:DB0001:10234"); }
  public  boolean isTotalable() { return(true); }
  /**
   * Totals join the strings with ";" and skip nulls: "Invoice:A:1" and null give "Invoice:A:1",
   * two values give "Invoice:A:1;Invoice:B:2", and two nulls give null.
   */
  public  Object  add(Object oValue1, Object oValue2) { String  s1 = (String)oValue1, s2 = (String)oValue2, str; if(s1 != null) { if(s2 != null) str = s1 + ";" + s2; else str = s1; } else str = s2; return(str); }
}
