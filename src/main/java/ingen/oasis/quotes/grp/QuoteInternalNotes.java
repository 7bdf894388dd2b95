/*
 * Report field that returns the quote-level internal notes, reaching the quote through the
 * inherited transaction-set lookup and giving null when none is found.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class QuoteInternalNotes extends TextField {
   
   public String getName() {
   
      return "QuoteInternalNotes";
   
   }
   
   public String getDescription() {
   
      return "Notes added to the project for internal use only";
   
   }
   
   public String getDisplayName() {
   
      return "Quote Internal Notes";
   
   }
   
   public String getColumnName() {
   
      return "Internal Notes";
   
   }
   
   /**
    * Null when the lookup yields no transaction set or the set has no quote; otherwise the quote's
    * internal notes string is returned unchanged.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception {
   
   
      String str = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset != null && tset.getQuote() != null)
         str = tset.getQuote().getInternalNotes();
   
      return str;
   
   }
   
   public int getDefaultJustification() {
   
      return 0;
   
   }
   
   public int getDefaultWidth() {
      return 90;
   }
   
   public Object getExampleValue() {
      return "Internal Notes";
   }
}
