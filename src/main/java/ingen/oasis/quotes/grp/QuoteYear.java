/*
 * Report field that turns a quote's creation date into a four-digit year string and allows
 * grouping, with formatting that passes that string through. getValue must return a String,
 * because both format methods cast their input to String.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuoteYear extends DateField {
   
   /**
    * One formatter shared by all instances; SimpleDateFormat is not thread-safe, so every use must
    * synchronize on it, as getValue does.
    */
   static SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
   
   public String getName() {
      return "QuoteYear";
   }
   
   public String getDisplayName() {
      return "Quote Year";
   }
   
   public String getColumnName() {
      return "Quote Year";
   }
   
   public String getDescription() {
   
      return "Year the quote was created";
   
   }
   
   public int getDefaultWidth() {
      return 45;
   }
   
   /**
    * Returns the literal none when no quote or no create date is found, so the value is always
    * text rather than a Date, even though the class extends DateField.
    */
   public Object getValue(UserContext context, Object oSource)
         throws Exception {
   
      Date date = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset != null && tset.getQuote() != null)
         date = tset.getQuote().getCreateDate();
   
      if (date == null)
         return "none";
   
      synchronized (sdf) {
         return sdf.format(date);
      }
   
   }
   
   /**
    * Only a cast; a value that is not a String, such as a Date, would throw ClassCastException.
    */
   public String formatValue(UserContext context, Object o) {
   
      return (String)o;
   
   }
   
   public String formatShortValue(UserContext context, Object o) throws Exception {
   
      return (String)o;
   
   }
   
   public boolean canGroup() {
      return true;
   }
   
   public Object getExampleValue() {
      return "2012";
   }
}
