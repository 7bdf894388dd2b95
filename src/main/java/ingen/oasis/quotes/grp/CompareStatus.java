/*
 * Internal-use text field that passes string input straight through as both its raw and its
 * formatted value, turning null or non-string input into an empty string.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class CompareStatus extends TextField {
   public CompareStatus() {
   }

   public String getName() {
      return "CompareStatus";
   }

   public String getDescription() {
      return "Utility Field";
   }

   public Object getValue(UserContext context, Object o) throws  Exception {
       String status = (""); {
      if(o != null && o instanceof String){
         status = (String) o;
      }
   }        
       return status;
   }

   public String formatValue(UserContext userContext, Object o) throws
      Exception {
       String status = (""); {
      if(o != null && o instanceof String){
         status = (String) o;
      }
   }        
       return status;
   }

   public String formatShortValue(UserContext userContext, Object o) throws
      Exception {
      // Unlike formatValue, null here becomes the text "null", and other objects use their
      // toString.
      return String.valueOf(o);
   }

   public boolean isInternalUseOnly() {
      return true;
   }
   public Object getExampleValue() {
       return "";
   }
    
}
