package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

/**
 * Date field showing when the quote expires.
 */
public class ExpirationDate extends DateField
{
   /**
    *  Returns the internal name of the object
    *  Used to determine if the sql exists based on the table definition
    */
   public String getName()
   {
      return "ExpirationDate";
   }
   /**
    * Returns the name of this field as shown to the user
    *
    * @return the display name of this field
    */
   public String getDisplayName()
   {
      return("Expiration Date");
   }

   public String getColumnName()
   {
      return "Expire Date";
   }

   public String getDescription()
   {
      return("Date the quote expires");
   }

   /**
    * Null when the source has no transaction set or the set has no quote.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception
   {
     Date date = null;

     IQuoteTransactionSet tset = (IQuoteTransactionSet) super.getIQuoteTransactionSet(oSource);

     if (tset != null && tset.getQuote() != null)
     {
       date = tset.getQuote().getExpirationDate();
     }

     return date;
   }

   /**
    * Returns the width in characters of the default column
    */
   public int getDefaultWidth()
   {
      return(55);
   }


   /**
    *  Returns an example of the value for this field
    */
   public Object getExampleValue()
   {
      // Fixed sample text shown as the example, not a formatted Date.
      return "Apr 01, 2012";
   }
}
