// Stand-in for the host's taskbar link: an indented caption that looks like a link and tells its
// listeners when it is clicked.
package ingen.oasis.core.taskbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class Link extends JLabel {
    final ArrayList<ActionListener> listeners = new ArrayList<>();

    public Link() {
        setForeground(Color.blue);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ActionEvent ae = new ActionEvent(Link.this, ActionEvent.ACTION_PERFORMED, getText());
                for (ActionListener l : new ArrayList<>(listeners)) {
                    l.actionPerformed(ae);
                }
            }
        });
    }

    /** The caption, indented by nIndent steps of 10 pixels. */
    public void setCaption(String str, int nIndent) {
        setText(str);
        setBorder(BorderFactory.createEmptyBorder(0, 10 * nIndent, 0, 0));
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }
}
