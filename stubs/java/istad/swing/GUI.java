// Stand-in for the host's Swing helpers: finding a component's window, centering, Escape keys.
package istad.swing;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class GUI {
    /** The component itself or its nearest ancestor (a window's owner counts) of that class. */
    static <T> T locate(Component cmp, Class<T> cl) {
        for (Component c = cmp; c != null; c = c.getParent()) {
            if (cl.isInstance(c)) {
                return cl.cast(c);
            }
        }
        return null;
    }

    public static JDialog locateJDialog(Component cmp) {
        return locate(cmp, JDialog.class);
    }

    public static JFrame locateJFrame(Component cmp) {
        return locate(cmp, JFrame.class);
    }

    public static void centerWindowOnWindow(java.awt.Window w, Component cmp) {
        w.setLocationRelativeTo(cmp);
    }

    /** Escape in the dialog presses the button. */
    public static void addESCListener(JDialog dlg, AbstractButton cmd) {
        dlg.getRootPane().registerKeyboardAction(e -> cmd.doClick(),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
