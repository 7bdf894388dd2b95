// Stand-in for the host's Swing helpers: finding a component's window, centering, placing and
// maximizing windows, Escape keys, scroll speed.
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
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

    /** Places the window: 1 to 4 are the screen's corners clockwise from the top left; else centred. */
    public static void positionWindow(Window w, int nPosition) {
        Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int nLeft = r.x, nRight = r.x + r.width - w.getWidth();
        int nTop = r.y, nBottom = r.y + r.height - w.getHeight();
        switch (nPosition) {
            case 1: w.setLocation(nLeft, nTop); break;
            case 2: w.setLocation(nRight, nTop); break;
            case 3: w.setLocation(nRight, nBottom); break;
            case 4: w.setLocation(nLeft, nBottom); break;
            default: w.setLocationRelativeTo(null);
        }
    }

    /** Sizes the window to the screen's usable area. */
    public static void maxWindowOnScreen(Window w) {
        w.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    /** Scrolls a line's height (16 pixels) per wheel step or arrow click. */
    public static void setStandardScroll(JScrollPane sp) {
        sp.getVerticalScrollBar().setUnitIncrement(16);
        sp.getHorizontalScrollBar().setUnitIncrement(16);
    }
}
