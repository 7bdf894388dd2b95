// Stand-in for the host's question box: asks the user with the given buttons and returns the
// one pressed; with no screen, or when the box is closed, there is no answer (null, or 0).
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class Question {
    /** The buttons of the numbered form, flag 1, 2, 4, 8; the answer is the flag of the one pressed. */
    static final String[] NAMES = { "OK", "Yes", "No", "Cancel" };

    /** Returns the text of the button pressed. */
    public static String question(Component cmp, String strTitle, String strText, String... buttons) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        int n = JOptionPane.showOptionDialog(cmp, strText, strTitle, JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);
        return n < 0 ? null : buttons[n];
    }

    /** nButtons adds up the flags of the buttons to show: OK 1, Yes 2, No 4, Cancel 8. */
    public static int question(Component cmp, String strTitle, String strText, int nButtons) {
        ArrayList<String> al = new ArrayList<>();
        for (int n = 0; n < NAMES.length; n++) {
            if ((nButtons & (1 << n)) != 0) {
                al.add(NAMES[n]);
            }
        }
        String str = question(cmp, strTitle, strText, al.toArray(new String[0]));
        for (int n = 0; n < NAMES.length; n++) {
            if (NAMES[n].equals(str)) {
                return 1 << n;
            }
        }
        return 0;
    }
}
