// Stand-in for the host's help menu: adds a Help menu whose item names the window.
package istad.chs;

import istad.swing.Message;

import java.awt.Dialog;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class HelpMenu {
    public static void addHelpMenus(Dialog dlg, JMenuBar mbar) {
        JMenu menu = new JMenu("Help");
        JMenuItem mi = new JMenuItem("About");
        mi.addActionListener(e -> Message.msg(dlg, "About", dlg.getTitle()));
        menu.add(mi);
        mbar.add(menu);
    }
}
