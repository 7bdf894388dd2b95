// Stand-in for the host's printer selector: the named printer (a PDF into the oasis.printed
// folder) or a file of a chosen kind, given as "file:<kind>:<path>".
package istad.chs.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrinterSelector extends JPanel {
    static final String[] CHOICES = { "Printer", "PDF file", "Microsoft Excel", "XML file" };
    static final String[] PREFIXES = { null, "file:pdf:", "file:excel:", "file:xml:" };
    final JComboBox<String> cmb = new JComboBox<>(CHOICES);

    public PrinterSelector() {
        super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        add(new JLabel("Printer:  "));
        add(cmb);
    }

    /** Tells the listener when the choice changes. */
    public void addActionListener(ActionListener l) {
        cmb.addActionListener(l);
    }

    /** Chooses the entry of that name, or the kind of a printer string such as "file:excel:<path>". */
    public void setValueString(String str) {
        for (int n = 0; n < CHOICES.length; n++) {
            if (CHOICES[n].equalsIgnoreCase(str) || (PREFIXES[n] != null && str != null && str.startsWith(PREFIXES[n]))) {
                cmb.setSelectedIndex(n);
                return;
            }
        }
    }

    /** The printer chosen here; for a file, the path asked for; null when that is cancelled. */
    public String getPrinter(Component cmp) {
        int n = cmb.getSelectedIndex();
        if (PREFIXES[n] == null) {
            return CHOICES[n];
        }
        JFileChooser fc = new JFileChooser();
        if (fc.showSaveDialog(cmp) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return PREFIXES[n] + fc.getSelectedFile().getPath();
    }
}
