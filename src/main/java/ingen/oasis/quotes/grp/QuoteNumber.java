/*
 * Report field that returns the number assigned to a quote, read from the quote reached by the
 * inherited transaction-set lookup.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class QuoteNumber extends TextField {
   
   public String getName() {
   
      return "QuoteNumber";
   
   }
   
   public String getDisplayName() {
   
      return "Quote Number";
   
   }
   
   public String getColumnName() {
   
      return "Quote No.";
   
   }
   
   public String getDescription() {
   
      return "Number assigned to the quote in OASIS";
   
   }
   
   public int getDefaultWidth() {
      return 35;
   }
   
   /**
    * Null when the lookup finds no transaction set or the set has no quote; otherwise the quote
    * number string, untransformed.
    */
   public Object getValue(UserContext context, Object oSource)
         throws Exception {
   
      String str = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset != null && tset.getQuote() != null)
         str = tset.getQuote().getQuoteNumber();
   
      return str;
   
   }
   
   public Object getExampleValue() {
   
      return "VIL12-1234";
   
   }
}
