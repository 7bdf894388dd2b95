/*
 * Report field that returns the external note of a single quote line, read from a transaction-set
 * row rather than from the quote itself.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class QuoteLineNote extends TextField {
   
   public String getName() {
   
      return "QuoteLineNote";
   
   }
   
   public String getDisplayName() {
      return "Quote Line Note";
   }
   
   public String getDescription() {
      
      return "External notes on a line";
   
   }
   
   public String getColumnName() {
      
      return "Note";
   
   }
   
   public int getDefaultWidth() {	
	  return 90;
   }
   
   /**
    * No inherited lookup is used here: only an IQuoteTransactionSetRow source gives a value, and
    * only when its transaction set has a quote; every other case returns null.
    */
   public Object getValue(UserContext uc, Object o) throws Exception {
   
      String str = null;
   
      if (o instanceof IQuoteTransactionSetRow) {
      
         IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)o;
      
         if (row.getTransactionSet().getQuote() != null)
            str = row.getLineNote();
      }
   
      return str;
   }
   
   public Object getExampleValue() {
      return "Internal Notes";
   }
}
