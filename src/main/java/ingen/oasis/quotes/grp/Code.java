/*
 * Report text field that reads the item code from a bill-of-materials transaction set row.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class Code extends TextField {
    public Code() {
        super();
    }
   public String getName() {
      return "Code";
   }

   public String getColumnName() {
      return "Code";
   }

   public String getDescription() {
      return "Item code on BOM";
   }

   public Object getValue(UserContext context, Object oSource) throws  Exception {
       String code = null;
      // Any other kind of source, including null, yields a null code instead of an error.
      if(oSource instanceof IQuoteTransactionSetRow){
         IQuoteTransactionSetRow tsr = (IQuoteTransactionSetRow)oSource;
         code = tsr.getCode();
      }
      return code;
   }
   public Object getExampleValue() {
       return "A1";
   }
}
