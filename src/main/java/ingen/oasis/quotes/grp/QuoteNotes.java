/*
 * Report field that returns the quote-level notes, found through the inherited transaction-set
 * lookup, and declares that it cannot be grouped on.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class QuoteNotes extends TextField {
   
   public String getName() {
   
      return "QuoteNotes";
   
   }
   
   public String getDisplayName() {
   
      return "Quote Notes";
   
   }
   
   public String getColumnName() {
   
      return "Quote Notes";
   
   }
   
   public String getDescription() {
   
      return "Notes from the external notes tab on the quote";
   
   }
   
   public int getDefaultWidth() {
      return 50;
   }
   
   /**
    * Null when no transaction set or quote is found; otherwise the quote's notes string is
    * returned unchanged.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception {
   
      String str = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset != null && tset.getQuote() != null)
         str = tset.getQuote().getQuoteNotes();
   
      return str;
   
   }
   
   /**
    * Returns false, so this field reports that it cannot be used for grouping.
    */
   public boolean canGroup() {
   
      return false;
   
   }
   
   public Object getExampleValue() {
   
      return "Note";
   
   }
}
