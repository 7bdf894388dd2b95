/*
 * Report text field whose raw value is the CSR user ID stored on the quote. Its formatted value
 * replaces that ID with the user's full name when the user lookup finds one.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

public class CSR extends TextField {
    public CSR() {
        super();
    }
   public String getName() {
      return "CSR";
   }

   public String getDescription() {
      return "CSR for the quote";
   }

   public Object getValue(UserContext context, Object oSource) throws  Exception {
       String csrUserID = null;
       IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
       // Returns null when the source yields no transaction set or the set has no quote.
       if (tset != null){
           if (tset.getQuote() != null ){
               csrUserID = tset.getQuote().getCSRUserID();
           }
       }
       return csrUserID;
   }
   public String formatValue(UserContext context, Object o) throws Exception {
       String userID = String.valueOf(o);
       if (!StringExtras.isBlankNULL(userID)){
           // A blank full name falls back to the raw ID, so a non-blank ID never formats to empty
           // text.
           String strName = CHSC_USERS.getUserFullName(context, userID);
           if (!StringExtras.isBlankNULL(strName)){
               return strName;
           }
       }
       return userID;
   }
   public Object getExampleValue() {
       return "Pat";
   }
}
