/*
 * Report field that returns the quote's locked flag as a string, reached through the inherited
 * transaction-set lookup.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class QuoteLocked extends TextField {
   
   public String getName() {
   
      return "QuoteLocked";
   
   }
   
   public String getDisplayName() {
   
      return "Quote Locked";
   
   }
   
   public String getDescription() {
   
      return "Checkbox that adjusts the settings of the quote preventing other nonadmin users from opening or viewing the quote";
   
   }
   
   public int getDefaultWidth() {
      return 50;
   }
   
   /**
    * Null when no transaction set or quote is found; otherwise the quote's lock value is returned
    * as it is, with no translation into a label.
    */
   public Object getValue(UserContext context, Object oSource)
         throws Exception {
   
      String str = null;
   
      IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
   
      if (tset != null && tset.getQuote() != null)
         str = (tset.getQuote().getQuoteLocked());
   
      return str;
   
   }
   
   public Object getExampleValue() {
   
      return "N";
   
   }
}
