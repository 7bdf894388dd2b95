package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

/**
 * Text field showing the code recorded where a closed job is filed.
 */
public class FileCode extends TextField
{
  /**
   *  Returns the internal name of the object
   *  Used to determine if the sql exists based on the table definition
   */
   public String getName()
   {
      return("FileCode");
   }

   /**
    * Returns the name of this field as shown to the user
    *
    * @return the display name of this field
    */
   public String getDisplayName()
   {
      return("File Code");
   }

   public String getColumnName()
   {
      return("File Code");
   }

   public String getDescription()
   {
      return("Manually entered code indicating where closed file is stored");
   }

   public Object getValue(UserContext context, Object oSource) throws Exception
   {
    String str = null;

    IQuoteTransactionSet tset = (IQuoteTransactionSet) super.getIQuoteTransactionSet(oSource);

    if (tset != null && tset.getQuote() != null)
    {
      // Null when the source has no transaction set or the set has no quote.
      str = tset.getQuote().getFiledAt();
    }

    return str;
   }

   /**
    * Returns the value as a string, resolved to a user's full name when possible
    */
   public String formatValue(UserContext context, Object oValue) throws Exception
   {
    // The stored code is tried as a user ID. A full name found for it replaces the code; otherwise
    // the code is shown as stored.
    String str = String.valueOf(oValue);

    if (! StringExtras.isBlankNULL(str))
    {
      //  See if we can resolve the user name
      String strName = CHSC_USERS.getUserFullName(context, str);

      if (! StringExtras.isBlankNULL(strName))
      {
        str = strName;
      }
    }

    return str;
   }

   public Object getExampleValue()
   {
      return "123456";
   }

}
