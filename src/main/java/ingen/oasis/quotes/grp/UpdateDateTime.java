/*
 * Shows the same update date as UpdateDate, but with its time. formatValue uses the Styles
 * date-time format for display, while formatSortValue uses DTFormat, so display text and sort key
 * can differ. Both return an empty string for null and the value's plain text for anything that is
 * not a Date.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.Date;

/**
 * Last date and time the project was updated
 */
public class UpdateDateTime extends DateField {

  public String getName() {
    return "UpdateDateTime";
  }
  public String getDisplayName() {
    return "Update Date and Time";}

  public String getColumnName() {
      // The column header is the same as UpdateDate's, even though the display name mentions the
      // time.
      return "Update Date";
  }

  public String getDescription()
  {
    return "Last date and time the project was updated";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    Date dtValue = null;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null ) {
      // A transaction set without a quote gives null.
      if ( tset.getQuote() == null ) return null;
      dtValue = tset.getQuote().getUpdateDate();
    }
    return dtValue;

  }

  public String formatValue(UserContext context, Object oValue) throws Exception {
    if ( oValue == null ) {
      return "";
    }
    else {

      if ( oValue instanceof Date ) {
        return Styles.getInstance().SDateTimeFormat((Date) oValue);
      }
      // A non-Date value is shown as its String.valueOf text rather than failing.
      return String.valueOf(oValue);
    }
  }

  public String formatSortValue(UserContext context, Object oValue) throws Exception
  {
    if ( oValue == null ) {
      return "";
    }
    else {

      if ( oValue instanceof Date ) {
        return Styles.getInstance().DTFormat((Date) oValue);
      }
      return String.valueOf(oValue);
    }
  }

  public int getDefaultWidth()
  {
    return 70;
  }

  public Object getExampleValue()
  {
    return "Jul 2, 2022 07:37 AM";
  }
}
