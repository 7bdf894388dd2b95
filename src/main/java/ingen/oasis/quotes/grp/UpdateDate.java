/*
 * Date column holding the quote's last update date, read from the quote behind the source through
 * the inherited transaction-set lookup.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

/**
 * Last date the project was updated
 */
public class UpdateDate extends DateField {

  public String getName() {
    return "UpdateDate";
  }

  public String getDisplayName() {
    return "Update Date";
  }

  public String getColumnName() {
      return "Update Date";
  }

  public String getDescription()
  {
    return "Last date the project was updated";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception {
    Date dtValue = null;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null ) {
      // A transaction set without a quote yields null, and a source with no transaction set also
      // yields null because dtValue starts as null.
      if ( tset.getQuote() == null ) return null;
      dtValue = tset.getQuote().getUpdateDate();
    }
    return dtValue;
  }

  public Object getExampleValue()
  {
    return "Apr 01, 2012";
  }
}
