// Stand-in for the host's message boxes: a dialog, or the error output when there is no screen.
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Message {
    public static void msg(Component cmp, String strTitle, String strText) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(strTitle + ": " + strText);
        } else {
            JOptionPane.showMessageDialog(cmp, strText, strTitle, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** A message with no title of its own. */
    public static void msg(Component cmp, String strText) {
        msg(cmp, "Message", strText);
    }

    public static void msg(Component cmp, String strTitle, Exception ex) {
        ex.printStackTrace();
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(strTitle + ": " + ex);
        } else {
            JOptionPane.showMessageDialog(cmp, String.valueOf(ex), strTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
}
