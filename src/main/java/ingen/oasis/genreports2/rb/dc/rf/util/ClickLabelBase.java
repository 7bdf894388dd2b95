package ingen.oasis.genreports2.rb.dc.rf.util;

import ingen.oasis.genreports2.rb.ReportGenerator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.SoftBevelBorder;

/**
 * A panel that contains a label that appears as a button and can perform an
 * action.
 * 
 */
public abstract class ClickLabelBase extends javax.swing.JPanel {

    /** Called when the label is clicked. Inheriting classes must implement */
    public abstract void click();

    /**
     * Sets the report generator.
     * 
     * @param rFactory
     *            The report generator
     */
    public void setValues(ReportGenerator rFactory) {
        // Kept in the public field rg so that click() implementations can reach the generator.
        this.rg = rFactory;
    }

    /**
     * Set the value of the click label.
     * 
     * @param strSetText
     *            Value to set
     */
    public void setClickText(String strSetText) {
        lblClick.setText(strSetText);
    }

    /**
     * Return the value of the click label.
     * 
     * @return value of click label
     */
    public String getClickText() {
        return lblClick.getText();
    }

    /** Set the label to looking like a hypertext link(blue). */
    public void setValues() {
        // Set the color to look like a link
        lblClick.setForeground(new Color(0, 0, 255));
    }

    /** Set the label to look as if it's highlighted with bold text and blue borders. */
    public void enable() {
        // Set looks like a label
        Font fontLabel = lblClick.getFont();
        // Keeps the font's name and size and changes only the style to bold.
        Font newFont = new Font(fontLabel.getFontName(), Font.BOLD, fontLabel.getSize());

        lblClick.setFont(newFont);
        lblClick.getBorder();
        // This is the same blue raised border that initComponents sets, so the selected look
        // matches the first-shown look.
        lblClick.setBorder(
                new SoftBevelBorder(SoftBevelBorder.RAISED, Color.blue, Color.blue, Color.blue, Color.blue));
    }

    /** Set the label to look unselected. */
    public void disable() {
        // Set looks like a label
        Font fontLabel = lblClick.getFont();
        // These override the deprecated Component enable()/disable(). Component.setEnabled routes
        // through them, so calling setEnabled on this panel applies this styling.
        Font newFont = new Font(fontLabel.getFamily(), Font.PLAIN, fontLabel.getSize());

        lblClick.setFont(newFont);

        // A raised bevel in default colours is what tells an unselected label apart from the
        // blue-bordered selected one.
        lblClick.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    }

    /** Creates new form. */
    public ClickLabelBase() {
        // Every public method dereferences lblClick, so it must be created here before any setter
        // is called.
        initComponents();
    }

    // //GEN-BEGIN:initComponents
    private void initComponents() {
        lblClick = new javax.swing.JLabel();

        // The zero gaps make the panel hug the label with no padding.
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        // Style 0 is Font.PLAIN.
        lblClick.setFont(new java.awt.Font("Tahoma", 0, 10));
        lblClick.setText("Click");
        lblClick.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED,
                java.awt.Color.blue, java.awt.Color.blue, java.awt.Color.blue, java.awt.Color.blue));
        lblClick.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        lblClick.setDoubleBuffered(true);
        lblClick.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // The event is dropped; subclasses see only the argument-less click().
                click(evt);
            }
        });

        add(lblClick);
    }

    private void click(java.awt.event.MouseEvent evt) {
        click();
    }

    /** Reference to the report generator. */
    public ingen.oasis.genreports2.rb.ReportGenerator rg;
    private javax.swing.JLabel lblClick;
    // //GEN-END:initComponents

}
