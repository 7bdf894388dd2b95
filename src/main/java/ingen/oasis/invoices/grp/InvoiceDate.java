/*
 * Supplies the invoice date as a report date column, read from the invoice referenced by a
 * transaction set or by a row's owning set. The value is null when no invoice is referenced. Its
 * sort key rewrites the displayed date as yyyy-MM-dd, so plain string ordering follows calendar
 * order.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.print.Styles;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.NString;

public class InvoiceDate
    extends DateField
{
  @Override
  public String getName()
  {
    return "InvoiceDate";
  }

  @Override
  public String getDisplayName()
  {
    return "Invoice Date";
  }

  @Override
  public String getColumnName()
  {
    return "Invoice Date";
  }

  @Override
  public String getDescription()
  {
    return "Invoice date";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {

    TransactionSet tset;
    TransactionSetRow row;
    Date date = null;

    if (oSource instanceof TransactionSet)
    {
      tset = (TransactionSet) oSource;
      if ( tset.getReferencedInvoice() != null )
        date = tset.getReferencedInvoice().getInvoiceDate();
    } else if (oSource instanceof TransactionSetRow)
    {
      row = (TransactionSetRow) oSource;
      tset = (TransactionSet) row.getTransactionSet();
      if ( tset.getReferencedInvoice() != null )
        date = tset.getReferencedInvoice().getInvoiceDate();
    }
    return date;
  }

  /**
   * Starts from the formatted display text, parses it back with the shared Styles parser and
   * reformats it. For example, a display of "Apr 01, 2012" sorts as "2012-04-01". Blank text, or
   * text the parser returns null for, is used unchanged as the key.
   */
  @Override
  public String formatSortValue(UserContext context, Object oValue)
      throws Exception
  {
    // Built on each call rather than shared, so no locking is needed around it.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String strDate = formatValue(context, oValue);
    Date date;

    if (!NString.blank(strDate))
    {
      date = Styles.getInstance().DParse(strDate);
      if ((date != null) && (date instanceof Date))
      {
        strDate = dateFormat.format(date);
      }
    }

    return strDate;
  }

  public Object getExampleValue()
  {
    return "Apr 01, 2012";
  }


}
