// Stand-in for the maker's window finder: the window that holds a component (or the component
// itself when it is one).
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class Locate {
    public static Window locateWindow(Component cmp) {
        return cmp instanceof Window ? (Window) cmp : cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
    }
}
