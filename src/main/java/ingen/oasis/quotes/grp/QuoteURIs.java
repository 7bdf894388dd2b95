/*
 * Report field that identifies a quote by a quote:<DBID>:<QuoteID> string and declares itself
 * totalable. Its add method merges such strings into a semicolon-separated list and skips an entry
 * that is already present. It reads the quote directly from a transaction set or a row instead of
 * using the inherited lookup.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class QuoteURIs extends TextField {
   
   public String getName() {
      return "QuoteURIs";
   }
   
   public String getDescription() {
   
      return "Quote URIs";
   
   }
   
   /**
    * A transaction set and a row are handled separately, each reaching the quote directly; any
    * other source, or one without a quote, gives null. For DBID DB1 and ID 7 the value is
    * quote:DB1:7.
    */
   public Object getValue(UserContext context, Object oSource) throws Exception {
   
      String str = null;
   
      if (oSource instanceof IQuoteTransactionSet) {
      
         IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
      
         if (tset.getQuote() != null)
            str = "quote:" + tset.getQuote().getDBID() + ":" +
                  tset.getQuote().getQuoteID();
      }
      else if (oSource instanceof IQuoteTransactionSetRow) {
      
         IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
      
         if (row.getTransactionSet().getQuote() != null)
            str = "quote:" + row.getTransactionSet().getQuote().getDBID() + ":" +
                  row.getTransactionSet().getQuote().getQuoteID();
      }
   
      return str;
   
   }
   
   public Object getExampleValue() {
      return "quote:DB0001:10234";
   }
   
   public boolean isTotalable() {
   
      return true;
   
   }
   
   /**
    * Both values must be Strings or the casts throw. A null side yields the other, so two nulls
    * give null. With s1 quote:A:1 and s2 quote:B:2 the result is quote:A:1;quote:B:2, and adding
    * quote:B:2 again leaves it unchanged. An s2 that is itself a list is matched as one block.
    */
   public Object add(Object oValue1, Object oValue2) {
   
      String s1 = (String)oValue1;
      String s2 = (String)oValue2;
   
      String str;
   
      if (s1 != null) {
         if (s2 != null) {
            // Compare whole ";"-separated entries, so "quote:A:1" is kept when only "quote:A:12" is
            // already present.
            if (!(";" + s1 + ";").contains(";" + s2 + ";")) {
               str = s1 + ";" + s2;
            }
            else
               str = s1;
         }
         else
            str = s1;
      }
      else
         str = s2;
   
      return str;
   
   }
   
   
}
