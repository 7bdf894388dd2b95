/*
 * Checks a text field's text against an ordered list of date-time patterns and, when focus is
 * about to leave, stores the parsed date as the field's value. verify and shouldYieldFocus share
 * the date field, so shouldYieldFocus relies on the verify call it makes just before.
 */
package ingen.oasis.controls.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import norian.util.DateUtil;

class DateTimeVerifier extends InputVerifier {
   /**
    * Shared by every instance; index 0 is also the field's display format through
    * getDefaultFormat.
    */
   private static List<SimpleDateFormat> validForms = new ArrayList<SimpleDateFormat>();
   static {
      // add valid date formats to list in order you want checked
      validForms.add(new SimpleDateFormat("dd-MMM-yyyy HH'h':mm'm'"));
      validForms.add(new SimpleDateFormat("dd-MMM-yyyy HH:mm"));
   }
   
   private JFormattedTextField tf;
   private Date date;

   public DateTimeVerifier(JFormattedTextField tf) {
      this.tf = tf;
   }

   public boolean verify(JComponent input) {
      boolean result = false;
      if (input == tf) {
         String text = tf.getText();
         // Every pattern is tried, with no early exit, so date ends up holding the result of the
         // last pattern that parsed, or keeps its earlier value when none did.
         for(SimpleDateFormat format : validForms) {
            try {
               date = DateUtil.parse(format.toPattern(), text);
               result |= true;
            } catch (ParseException pe) {
               result |= false;
            }
         }
      }
      return result;
   }

   public boolean shouldYieldFocus(JComponent input) {
      if(verify(input)) {
         tf.setValue(date);
         return true;
      }
      return false;
   }
   
   public static SimpleDateFormat getDefaultFormat() {
      return validForms.get(0);
   }
}
