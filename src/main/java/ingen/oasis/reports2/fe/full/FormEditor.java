/*
 * Runs a modal Swing dialog in which a user edits a report's printable form template and stores it
 * back as a report attachment. The static activate finds the dialog or frame that owns the calling
 * component and builds the editor on it. It then wires Enter, Esc and the menu bar, loads the
 * template through setValues, and shows the window. setValues takes the template text from the
 * report's custom form, else the active form attachment, else a default document file, and hands
 * the first parsed document to the embedded editor. Menu items and buttons go through small
 * handlers to public action methods, and save writes the editor's XML into the attachment.
 */
package ingen.oasis.reports2.fe.full;

import ingen.oasis.interapp.reports.IReport;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.print.templates.editor.ActionFactory;
import norian.print.templates.xml.Parser;

public class FormEditor extends javax.swing.JDialog {
    /**
     * Session context, set by setValues; save later uses it for the user's full name and a
     * database connection.
     */
    UserContext context;
    IReport report;
    /**
     * Database record of the report; its IDs locate the active form, and it creates a new
     * attachment when save finds none.
     */
    CHSC_REPORT dboReport;
    /**
     * Attachment holding the stored form; setValues loads it only when the report has no custom
     * form, so it stays null when a custom form exists or no active form is found, and save then
     * creates a new one.
     */
    CHSC_REPORT_ATTACHMENTS att;

    /**
     * Builds, fills and shows the editor for the given report. An owning dialog is preferred over
     * an owning frame; if the component has neither, dlg stays null and the method returns without
     * showing anything. Any exception from loading or showing is reported against cmp as "Error
     * editing form".
     */
    public static void activate(Component cmp, UserContext context, IReport report, CHSC_REPORT dboReport){
        FormEditor dlg = null;
        if (GUI.locateJDialog(cmp) != null){
            dlg = new FormEditor(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null){
            dlg = new FormEditor(GUI.locateJFrame(cmp));
        }
        // Setup only runs when an owner window was found, since every step below needs the dialog
        // instance.
        if (dlg != null){
            try {
                // Pressing Enter triggers the "Save and Close" button, which closes the dialog
                // only after a successful save.
                dlg.getRootPane().setDefaultButton(dlg.cmdSave);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // The menu bar is built in initComponents but attached only here, so a FormEditor
                // built directly through a constructor shows no menus.
                dlg.setJMenuBar(dlg.mbar);
                // Loading runs before pack so the window is sized with the parsed document already
                // in the editor.
                dlg.setValues(context, report, dboReport);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until the dialog is disposed by Cancel,
                // Close, a successful Save and Close, or the window's close button.
                dlg.setVisible(true);
            }
            catch (Exception ex){Message.msg(cmp, "Error editing form", ex);}
        }
    }
    
    /**
     * Chooses the template text and loads it into the editor. The order is: the report's custom
     * form string; if that is null, the active form attachment for the report's DBID and report
     * ID; and if there is none, the document named by the report's default form file name. For
     * example, with no custom form and no active attachment, the default file is read and att
     * stays null. Exceptions from lookup or parsing propagate to activate.
     */
    void setValues(UserContext context, IReport report, CHSC_REPORT dboReport) throws Exception{
        this.context = context;
        this.report = report;
        this.dboReport = dboReport;
        String strForm = report.getCustomForm();
        if (strForm == null){
            att = CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm(context, dboReport.getDBID(), dboReport.getReportID());
            if (att != null){
                // The stored bytes are decoded with the platform default charset, the same one
                // save uses when it encodes the XML.
                strForm = new String(att.getAttachment(context));
            }
            else{
                strForm = ingen.oasis.documents.Document.getDocumentString(context, report, report.getDefaultFormFileName());
            }
        }
        // The parser returns a list of documents, and only the first is edited. An empty list
        // leaves the editor with whatever document initComponents gave it.
        ArrayList<norian.print.templates.xml.Document> al = Parser.getInstance().parseString(strForm);
        if (al.size() > 0){
            doc.setDocument(al.get(0));
        }
    }
    /** Creates new form FormEditor */
    public FormEditor(JFrame frame) {
        super(frame, true);
        initComponents();
    }

    /**
     * Same as the frame constructor, but for an owner that is itself a dialog, which activate
     * prefers.
     */
    public FormEditor(JDialog dlg) {
        super(dlg, true);
        initComponents();
    }


    /**
     * Writes the editor's current document into the form attachment and returns true only when no
     * exception occurred. On failure the error is shown to the user and false is returned, which
     * keeps "Save and Close" from disposing the dialog.
     */
    public boolean save(){
        boolean bSaved = false;

        try{
            // With no loaded attachment, a new one is created on the report with a fixed name. It
            // is kept in att, so later saves in the same session write to that same attachment.
            if (att == null){
                att = (CHSC_REPORT_ATTACHMENTS) dboReport.newAttachment(context);
                att.setFileName("CustomForm.xml");
                att.setDescription("CustomForm.xml");
            }
            // The XML is produced with the user's full name passed to getXML and encoded with the
            // platform default charset.
            att.setAttachment(doc.getDocument().getXML(context.getFullName()).getBytes());
            // bSaved is set only after this call returns, so a database failure leaves the result
            // false.
            att.save(context.getAnyConnection());
            bSaved = true;
        }
        catch(Exception ex){Message.msg(this, "Error saving form", ex);}

        return bSaved;
    }

    /**
     * This and the following action methods share one rule: they forward to the editor's action
     * factory with the currently selected page panel and do nothing when no page is selected.
     */
    public void removeSelected(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().removeSelected(doc.getSelectedPagePanel());
        }
    }
    public void moveUp(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().moveUp(doc.getSelectedPagePanel());
        }
    }
    public void moveDown(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().moveDown(doc.getSelectedPagePanel());
        }
    }
    public void addField(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addField(doc.getSelectedPagePanel());
        }
    }
    public void addFill(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addFill(doc.getSelectedPagePanel());
        }
    }
    public void addRectangle(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addRectangle(doc.getSelectedPagePanel());
        }
    }
    public void addChart(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addChart(doc.getSelectedPagePanel());
        }
    }
    public void addBarcode(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addBarcode(doc.getSelectedPagePanel());
        }
    }
    public void addImage(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addImage(doc.getSelectedPagePanel());
        }
    }
    public void addLine(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addLine(doc.getSelectedPagePanel());
        }
    }
    public void addVLine(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addVLine(doc.getSelectedPagePanel());
        }
    }
    public void addContent(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addContent(doc.getSelectedPagePanel());
        }
    }
    public void addFooter(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addFooter(doc.getSelectedPagePanel());
        }
    }
    public void addHeader(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().addHeader(doc.getSelectedPagePanel());
        }
    }
    /**
     * Checks the editor itself rather than a selected page, so document properties can be edited
     * with no page selected.
     */
    public void documentProperties(){
        if (doc != null){
            doc.editDocumentProperties();
        }
    }
    /**
     * Page properties go through the editor factory instead of the action factory, but use the
     * same rule of doing nothing when no page is selected.
     */
    public void pageProperties(){
        if (doc.getSelectedPagePanel() != null){
            norian.print.templates.editor.oe.EditorFactory.getInstance().editPageProperties(doc.getSelectedPagePanel());
        }
    }
    public void copy(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().copy(doc.getSelectedPagePanel());
        }
    }
    public void paste(){
        if (doc.getSelectedPagePanel() != null){
            ActionFactory.getInstance().paste(doc.getSelectedPagePanel());
        }
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds the File, Edit and Add menus, the bottom button panel and the editor component.
        // The menu bar is created here but not attached to the dialog.
        mbar = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        miSave = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        miClose = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        miCopy = new javax.swing.JMenuItem();
        miPaste = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        miRemove = new javax.swing.JMenuItem();
        miMoveUp = new javax.swing.JMenuItem();
        miMoveDown = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        miDocumentProperties = new javax.swing.JMenuItem();
        miPageProperties = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        miAddField = new javax.swing.JMenuItem();
        miAddRectangle = new javax.swing.JMenuItem();
        miImage = new javax.swing.JMenuItem();
        miAddFill = new javax.swing.JMenuItem();
        miAddChart = new javax.swing.JMenuItem();
        miAddBarcode = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        miAddLine = new javax.swing.JMenuItem();
        miAddVLine = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        miAddContent = new javax.swing.JMenuItem();
        miAddHeader = new javax.swing.JMenuItem();
        miAddFooter = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        doc = new norian.print.templates.editor.Document();

        jMenu1.setText("File");

        // Ctrl+S saves without closing; Ctrl+W closes without saving.
        miSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        miSave.setText("Save");
        miSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miSaveActionPerformed(evt);
            }
        });
        jMenu1.add(miSave);
        jMenu1.add(jSeparator3);

        miClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        miClose.setText("Close");
        miClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCloseActionPerformed(evt);
            }
        });
        jMenu1.add(miClose);

        mbar.add(jMenu1);

        jMenu3.setText("Edit");

        // Edit menu shortcuts use Ctrl, while the Add menu uses Alt, so Ctrl+C copy and Alt+C
        // content, and Ctrl+V paste and Alt+V VLine, do not clash.
        miCopy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        miCopy.setText("Copy");
        miCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCopycopy(evt);
            }
        });
        jMenu3.add(miCopy);

        miPaste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        miPaste.setText("Paste");
        miPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPastepaste(evt);
            }
        });
        jMenu3.add(miPaste);
        jMenu3.add(jSeparator5);

        // Remove is bound to the Delete key with no modifier.
        miRemove.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
        miRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRemoveActionPerformed(evt);
            }
        });
        jMenu3.add(miRemove);

        // Ctrl+K and Ctrl+J move the selected item up and down.
        miMoveUp.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_K, java.awt.event.InputEvent.CTRL_MASK));
        miMoveUp.setText("Move Up");
        miMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miMoveUpActionPerformed(evt);
            }
        });
        jMenu3.add(miMoveUp);

        miMoveDown.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_J, java.awt.event.InputEvent.CTRL_MASK));
        miMoveDown.setText("Move Down");
        miMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miMoveDownActionPerformed(evt);
            }
        });
        jMenu3.add(miMoveDown);
        jMenu3.add(jSeparator4);

        miDocumentProperties.setText("Document Properties");
        miDocumentProperties.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miDocumentPropertiesActionPerformed(evt);
            }
        });
        jMenu3.add(miDocumentProperties);

        miPageProperties.setText("Page Properteis");
        miPageProperties.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPagePropertiesActionPerformed(evt);
            }
        });
        jMenu3.add(miPageProperties);

        mbar.add(jMenu3);

        jMenu2.setText("Add");

        // Alt+F, Alt+R, Alt+L, Alt+V and Alt+C add a field, rectangle, line, vertical line and
        // content. Image, fill, chart, barcode, header and footer can be added only through the
        // menu.
        miAddField.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.ALT_MASK));
        miAddField.setText("Field");
        miAddField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddFieldActionPerformed(evt);
            }
        });
        jMenu2.add(miAddField);

        miAddRectangle.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.ALT_MASK));
        miAddRectangle.setText("Rectangle");
        miAddRectangle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddRectangleActionPerformed(evt);
            }
        });
        jMenu2.add(miAddRectangle);

        miImage.setText("Image");
        miImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miImageActionPerformed(evt);
            }
        });
        jMenu2.add(miImage);

        miAddFill.setText("Fill");
        miAddFill.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddFillActionPerformed(evt);
            }
        });
        jMenu2.add(miAddFill);

        miAddChart.setText("Chart");
        miAddChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddChartActionPerformed(evt);
            }
        });
        jMenu2.add(miAddChart);

        miAddBarcode.setText("Barcode");
        miAddBarcode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddBarcodeActionPerformed(evt);
            }
        });
        jMenu2.add(miAddBarcode);
        jMenu2.add(jSeparator1);

        miAddLine.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.ALT_MASK));
        miAddLine.setText("Line");
        miAddLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddLineActionPerformed(evt);
            }
        });
        jMenu2.add(miAddLine);

        miAddVLine.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.ALT_MASK));
        miAddVLine.setText("VLine");
        miAddVLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddVLineActionPerformed(evt);
            }
        });
        jMenu2.add(miAddVLine);
        jMenu2.add(jSeparator2);

        miAddContent.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.ALT_MASK));
        miAddContent.setText("Content");
        miAddContent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddContentActionPerformed(evt);
            }
        });
        jMenu2.add(miAddContent);

        miAddHeader.setText("Header");
        miAddHeader.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddHeaderActionPerformed(evt);
            }
        });
        jMenu2.add(miAddHeader);

        miAddFooter.setText("Footer");
        miAddFooter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddFooterActionPerformed(evt);
            }
        });
        jMenu2.add(miAddFooter);

        mbar.add(jMenu2);

        // Closing the window by its frame disposes it without saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdSave.setText("Save and Close");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        jPanel1.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCancel);

        // Buttons sit along the bottom edge and the editor fills the rest of the window.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);
        getContentPane().add(doc, java.awt.BorderLayout.CENTER);

        // This pack sizes the empty editor; activate packs again after the document is loaded.
        pack();
    }
    // </editor-fold>

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Discards any edits made since the last successful save; anything already saved through
        // File > Save stays stored.
        dispose();
    }

    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes only when save reports success, so after an error the user can retry or cancel.
        if (save()){
            dispose();
        }
    }

    private void miSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // The result is ignored because save has already shown any error, and the dialog stays
        // open.
        save();
    }

    /**
     * Same effect as Cancel: the dialog closes without saving.
     */
    private void miCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Menu handlers from here on only forward to the matching public action method, which applies
     * the selected-page rule.
     */
    private void miCopycopy(java.awt.event.ActionEvent evt) {
        copy();
    }

    private void miPastepaste(java.awt.event.ActionEvent evt) {
        paste();
    }

    private void miRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        removeSelected();
    }

    private void miMoveUpActionPerformed(java.awt.event.ActionEvent evt) {
        moveUp();
    }

    private void miMoveDownActionPerformed(java.awt.event.ActionEvent evt) {
        moveDown();
    }

    private void miDocumentPropertiesActionPerformed(java.awt.event.ActionEvent evt) {
        documentProperties();
    }

    private void miPagePropertiesActionPerformed(java.awt.event.ActionEvent evt) {
        pageProperties();
    }

    private void miAddFieldActionPerformed(java.awt.event.ActionEvent evt) {
        addField();
    }

    private void miAddRectangleActionPerformed(java.awt.event.ActionEvent evt) {
        addRectangle();
    }

    private void miImageActionPerformed(java.awt.event.ActionEvent evt) {
        addImage();
    }

    private void miAddFillActionPerformed(java.awt.event.ActionEvent evt) {
        addFill();
    }

    private void miAddChartActionPerformed(java.awt.event.ActionEvent evt) {
        addChart();
    }

    private void miAddBarcodeActionPerformed(java.awt.event.ActionEvent evt) {
        addBarcode();
    }

    private void miAddLineActionPerformed(java.awt.event.ActionEvent evt) {
        addLine();
    }

    private void miAddVLineActionPerformed(java.awt.event.ActionEvent evt) {
        addVLine();
    }

    private void miAddContentActionPerformed(java.awt.event.ActionEvent evt) {
        addContent();
    }

    private void miAddHeaderActionPerformed(java.awt.event.ActionEvent evt) {
        addHeader();
    }

    private void miAddFooterActionPerformed(java.awt.event.ActionEvent evt) {
        addFooter();
    }

    // Variables declaration
    private javax.swing.JButton cmdCancel;
    /**
     * Set as the dialog's default button by activate, so Enter triggers save and close.
     */
    private javax.swing.JButton cmdSave;
    /**
     * Editor component holding the parsed form. setValues loads into it, save reads its XML, and
     * the action methods act on its selected page panel.
     */
    private norian.print.templates.editor.Document doc;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    /**
     * Filled in initComponents and attached to the dialog only by activate.
     */
    private javax.swing.JMenuBar mbar;
    private javax.swing.JMenuItem miAddBarcode;
    private javax.swing.JMenuItem miAddChart;
    private javax.swing.JMenuItem miAddContent;
    private javax.swing.JMenuItem miAddField;
    private javax.swing.JMenuItem miAddFill;
    private javax.swing.JMenuItem miAddFooter;
    private javax.swing.JMenuItem miAddHeader;
    private javax.swing.JMenuItem miAddLine;
    private javax.swing.JMenuItem miAddRectangle;
    private javax.swing.JMenuItem miAddVLine;
    private javax.swing.JMenuItem miClose;
    private javax.swing.JMenuItem miCopy;
    private javax.swing.JMenuItem miDocumentProperties;
    private javax.swing.JMenuItem miImage;
    private javax.swing.JMenuItem miMoveDown;
    private javax.swing.JMenuItem miMoveUp;
    private javax.swing.JMenuItem miPageProperties;
    private javax.swing.JMenuItem miPaste;
    private javax.swing.JMenuItem miRemove;
    private javax.swing.JMenuItem miSave;
    // End of variables declaration

}
