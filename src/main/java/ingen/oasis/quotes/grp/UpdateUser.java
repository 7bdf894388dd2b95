/*
 * Text column for the last user to update the quote. getValue returns the stored user identifier,
 * and formatValue replaces it with the user's full name when CHSC_USERS returns one.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

/**
 * Last user to update the project
 */
public class UpdateUser extends TextField {

  public String getName() {
    return "UpdateUser";
  }

  public String getDisplayName() {
    return "Update User";
  }

  public String getColumnName() {
      return "Update User";
  }

  public String getDescription() {
    return "Last user to update the project";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    String str = null;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null ) {
      if ( tset.getQuote() == null ) return null;
      str = tset.getQuote().getUpdateUser();
    }
    return str;
  }

  public String formatValue(UserContext context, Object oValue) throws Exception {
    String str = String.valueOf(oValue);
    // Blank values are returned unchanged and skip the name lookup.
    if ( StringExtras.isBlankNULL(str) ) {
      return str;
    }
    else {
      String strName = CHSC_USERS.getUserFullName(context, str);
      // When no full name is found, the raw identifier is kept, so an unknown id "u42" is still
      // shown as "u42".
      if ( !StringExtras.isBlankNULL(strName) ) return strName;
      return str;

    }
  }

  public Object getExampleValue() {
    return "Jim";
  }
}
