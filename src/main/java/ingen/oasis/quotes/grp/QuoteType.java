/*
 * Report field that turns a quote's one-letter type code into a readable label, falling back to
 * unknown when no quote is reachable or the code is not recognized.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

import norian.util.NString;

public class QuoteType extends TextField {
   
   public String getName() {
   
      return "QuoteType";
   
   }
   
   public String getDisplayName() {
   
      return "Quote Type";
   
   }
   
   public String getColumnName() {
   
      return "Quote Type";
   
   }
   
   public String getDescription() {
   
      return "Denotes the type of quote";
   
   }
   
   public int getDefaultWidth() {
      return 45;
   }
   
   /**
    * Maps D to Daily, B to Project and P to Quote. A missing set, a missing quote and any other
    * code, such as X, all give unknown, so those cases look the same in the output. Every branch
    * assigns str, so the result is never null.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception {
   
      String str = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset == null || tset.getQuote() == null)
         str = "unknown";
      else {
         _CHSC_QUOTE quote = tset.getQuote();
      
         if (NString.equals(quote.getQuoteType(), "D"))
            str = "Daily";
         else if (NString.equals(quote.getQuoteType(), "B"))
            str = "Project";
         else if (NString.equals(quote.getQuoteType(), "P"))
            str = "Quote";
         else
            str = "unknown";
      }
   
      return str;
   
   }
   
   public Object getExampleValue() {
      return "Project";
   }
}
