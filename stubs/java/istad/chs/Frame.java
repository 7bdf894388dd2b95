// Stand-in for the host's window base class: a JFrame that opens only once per title (an open
// window of the same class and title is brought to the front instead), and the wait cursor of all
// the host's windows.
package istad.chs;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JFrame;

public class Frame extends JFrame {
    /** Shows this window, unless one of its class and title is open: that one comes to the front. */
    public void setVisibleIfUnique() {
        for (Window w : Window.getWindows()) {
            if (w != this && w.isShowing() && w.getClass() == getClass()
                    && ((Frame) w).getTitle().equals(getTitle())) {
                w.toFront();
                dispose();
                return;
            }
        }
        setVisible(true);
    }

    public static void setWaitCursor() {
        setCursorOfAll(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursor() {
        setCursorOfAll(Cursor.getDefaultCursor());
    }

    static void setCursorOfAll(Cursor cursor) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                w.setCursor(cursor);
            }
        }
    }
}
