// Stand-in for the maker's window placing: hands on to the host's Swing helpers.
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import istad.swing.GUI;

public class Position {
    public static void centerWindowOnWindow(Window w, Component cmp) {
        GUI.centerWindowOnWindow(w, cmp);
    }
}
