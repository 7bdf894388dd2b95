/*
 * A modal Swing dialog shows one Field's text, data, position, size, font size and alignment, and
 * writes them back into that field. activate finds the window that owns the component, loads the
 * field through setValues, then packs, centers and shows the dialog. setValues must run first,
 * because it stores the field that commit later writes into. commit parses every number before it
 * changes anything, so a typing error leaves the field unchanged and the dialog open.
 */
package ingen.oasis.reports2.ce;

import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.print.templates.xml.Field;

/**
 * Modal dialog that edits the properties of one field of a content: its text or data, position,
 * size, font size and alignment. Ok writes the values into the field; Cancel leaves it as it was.
 */
public class FieldEditor extends javax.swing.JDialog {

    /**
     * The blank entry at index 0 stands for a missing or unknown code, so a combo index is the
     * same number as the HAlign code it shows.
     */
    static final String[] ALIGNMENTS = {"", "Left", "Center", "Right"};	// HAlign 1, 2 and 3

    /**
     * The field being edited: it is null until setValues stores it, and commit writes into it.
     */
    Field f;
    JTextField tfText = new JTextField(25);
    JTextField tfData = new JTextField(25);
    JTextField tfX = new JTextField(6);
    JTextField tfY = new JTextField(6);
    JTextField tfWidth = new JTextField(6);
    JTextField tfHeight = new JTextField(6);
    JTextField tfFontSize = new JTextField(6);
    JComboBox<String> cbAlign = new JComboBox<>(ALIGNMENTS);

    /**
     * The parent is the enclosing JDialog if there is one, otherwise the JFrame.
     */
    public static void activate(Component cmp, Field f) {
        // If cmp sits in neither a dialog nor a frame, dlg stays null and nothing is shown.
        FieldEditor dlg = null;
        if ( GUI.locateJDialog(cmp) != null ) {
            dlg = new FieldEditor( GUI.locateJDialog(cmp) );
        } else if ( GUI.locateJFrame(cmp) != null ) {
            dlg = new FieldEditor( GUI.locateJFrame(cmp) );
        }
        if ( dlg != null ) {
            dlg.setValues(f);
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            // A modal dialog blocks here until it is disposed by Ok, Cancel or closing the window.
            dlg.setVisible(true);
        }
    }

    public FieldEditor(javax.swing.JDialog parent) {
        super(parent, true);
        initComponents();
    }

    public FieldEditor(javax.swing.JFrame parent) {
        super(parent, true);
        initComponents();
    }

    void setValues(Field f) {
        this.f = f;
        tfText.setText( f.getText() );
        tfData.setText( f.getData() );
        tfX.setText( text(f.getX()) );
        tfY.setText( text(f.getY()) );
        tfWidth.setText( text(f.getWidth()) );
        tfHeight.setText( text(f.getHeight()) );
        tfFontSize.setText( text(f.getFontSize()) );
        // For example, HAlign 2 selects "Center", while null, 0 or 7 selects the blank entry.
        int nAlign = f.getHAlign() == null ? 0 : f.getHAlign().intValue();
        cbAlign.setSelectedIndex( nAlign >= 1 && nAlign <= 3 ? nAlign : 0 );
    }

    static String text(BigDecimal bd) {
        // toPlainString avoids exponent notation, so a value of 1E+2 shows as "100" and reads back
        // through number as the same amount.
        return bd == null ? "" : bd.toPlainString();
    }

    /**
     * A blank entry clears the value; anything that is not a number throws.
     */
    static BigDecimal number(JTextField tf) {
        String str = tf.getText().trim();
        // Surrounding spaces are ignored, so " 12.5 " gives 12.5, while "12,5" or "abc" throws
        // NumberFormatException.
        return str.isEmpty() ? null : new BigDecimal(str);
    }

    /**
     * All numbers are read before any is written, so a bad entry changes nothing.
     */
    void commit() {
        try {
            BigDecimal bdX = number(tfX), bdY = number(tfY), bdWidth = number(tfWidth),
                       bdHeight = number(tfHeight), bdFontSize = number(tfFontSize);
            // An empty Text or Data box stores null rather than "". Blanks are not trimmed here,
            // so "  " is kept as typed.
            f.setText( tfText.getText().isEmpty() ? null : tfText.getText() );
            f.setData( tfData.getText().isEmpty() ? null : tfData.getText() );
            f.setX(bdX);
            f.setY(bdY);
            f.setWidth(bdWidth);
            f.setHeight(bdHeight);
            f.setFontSize(bdFontSize);
            // "" leaves the alignment as it was
            if ( cbAlign.getSelectedIndex() > 0 ) {
                // The selected index is the code itself: "Right" at index 3 stores 3.
                f.setHAlign( new BigDecimal(cbAlign.getSelectedIndex()) );
            }
            // The dialog closes only after every write has succeeded.
            dispose();
        } catch ( NumberFormatException ex ) {
            // Only number errors are caught: the message shows and the dialog stays open for
            // correction.
            Message.msg(this, "Error saving field properties", ex);
        }
    }

    private void initComponents() {
        setTitle("Field Properties");
        // Closing the window disposes the dialog without commit, so it acts like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Zero rows and two columns put each label beside its editor, adding one row per entry.
        JPanel pnlFields = new JPanel(new GridLayout(0, 2, 5, 2));
        Object[][] rows = { {"Text", tfText}, {"Data", tfData}, {"X", tfX}, {"Y", tfY},
                {"Width", tfWidth}, {"Height", tfHeight}, {"Font Size", tfFontSize}, {"Alignment", cbAlign} };
        for ( Object[] row : rows ) {
            pnlFields.add( new JLabel((String)row[0]) );
            pnlFields.add( (Component)row[1] );
        }
        getContentPane().add(pnlFields, BorderLayout.CENTER);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton cmdOk = new JButton("Ok");
        cmdOk.addActionListener(evt -> commit());
        pnlButtons.add(cmdOk);
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(evt -> dispose());
        pnlButtons.add(cmdCancel);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses Ok.
        getRootPane().setDefaultButton(cmdOk);
        GUI.addESCListener(this, cmdCancel);
    }
}
