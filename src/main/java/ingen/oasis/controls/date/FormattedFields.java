/*
 * Demo entry point that, on the Swing event thread, builds a frame holding a DateTimeField preset
 * to the current time and a currency field preset to 100000, then shows it; closing the frame ends
 * the program.
 */
package ingen.oasis.controls.date;

import java.awt.EventQueue;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class FormattedFields {
   public static void main(String[] args) {
      EventQueue.invokeLater(new Runnable() {
         public void run() {
            new FormattedFields();
         }
      });
   }
   
   FormattedFields() {
      Box form = Box.createVerticalBox();
      form.add(new JLabel("Date & Time:"));
      DateTimeField dtField = new DateTimeField(new Date());
      form.add(dtField);
      form.add(new JLabel("Amount:"));
      // The currency format follows the default locale, and the Integer value is displayed through
      // it.
      JFormattedTextField amtField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
      amtField.setValue(Integer.valueOf(100000));
      form.add(amtField);
      
      JFrame frame = new JFrame();
      frame.add(form);
      frame.pack();
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
   }
}
