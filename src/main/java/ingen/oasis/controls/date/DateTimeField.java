package ingen.oasis.controls.date;

import java.util.Date;

import javax.swing.JFormattedTextField;

/**
 * Formats with the verifier's first pattern, but the verifier also accepts text in any other
 * listed pattern.
 */
public class DateTimeField extends JFormattedTextField {
   public DateTimeField() {
      super(DateTimeVerifier.getDefaultFormat());
      setInputVerifier(new DateTimeVerifier(this));
   }

   public DateTimeField(Date date) {
      this();
      setValue(date);
   }
   
   // only signal an invalid edit when the text matches none of the accepted formats
   protected void invalidEdit() {
      // Skips the error signal for text that parses with one of the other patterns.
      if(!getInputVerifier().verify(this)) {
         super.invalidEdit();
      }
   }
}
