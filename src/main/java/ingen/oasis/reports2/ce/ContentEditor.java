/*
 * Modal Swing dialog that edits one content block of a report template given as XML and hands back
 * the edited XML. activate creates the dialog over the caller's window, and setValues parses the
 * text and gives the first Content found to the embedded editor panel. The removeSelected,
 * addField and editSelectedItemProperties methods change the shared contentEdit tree in place and
 * then rebind the panel. Related header, data and total fields are tied together by a shared glue
 * name. Ok writes the parsed document back into strXML, which activate reads once the modal dialog
 * closes; Cancel leaves the input text as it was.
 */
package ingen.oasis.reports2.ce;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.IFieldFactory;
import ingen.oasis.reports2.srb.gen.util.SelectOneField;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Parser;
import norian.print.templates.xml.VLine;

public class ContentEditor extends javax.swing.JDialog {
    
    /**
     * Supplies the fields the user can add; queried with the user context in addField.
     */
    IFieldFactory iff;
    /**
     * Holds the XML passed in and is overwritten only by Ok, so activate returns the input
     * unchanged when the user cancels or closes the window.
     */
    String strXML;
    /**
     * The single Content being edited; it stays null when the parsed XML has no content, and then
     * Ok keeps the original XML.
     */
    Content contentEdit = null;
    Document doc;
    UserContext context;
    
    /**
     * Looks for an owning JDialog before a JFrame. If neither is found, no dialog is shown and
     * strXML comes back unchanged. The dialog is modal, so setVisible blocks until Ok or Cancel
     * disposes it, and only then is the result read.
     */
    public static String activate(Component cmp, UserContext context, IFieldFactory iff, String strXML) {
        
        ContentEditor dlg = null;
        if ( GUI.locateJDialog(cmp) != null ) {
            dlg = new ContentEditor( GUI.locateJDialog(cmp) );
        } else if ( GUI.locateJFrame(cmp) != null ) {
            dlg = new ContentEditor( GUI.locateJFrame(cmp) );
        }
        
        if ( dlg != null ) {
            try {
                dlg.setValues(context, iff, strXML);
                dlg.pack();

                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);

                strXML = dlg.strXML;
            } catch ( Exception ex ) {
                Message.msg(cmp, "Error editing form", ex);
            }
        }
        
        
        return strXML;
    }
    
    void setValues(UserContext context, IFieldFactory iff, String strXML) throws Exception {
        
        this.context = context;
        this.iff = iff;
        this.strXML = strXML;
        
        // Only the first Content over all parsed documents and pages is edited. The null check
        // keeps later ones from replacing it while the loops run on, and doc records the document
        // that owns it so Ok can serialise that document.
        ArrayList<Document> al = Parser.getInstance().parseString(strXML);
        for ( Document doc : al ) {
            for ( Page page : doc.getPageList() ) {
                for ( Content cont : page.getContentList() ) {
                    if ( contentEdit == null ) {
                        this.doc = doc;
                        this.contentEdit = cont;
                        sce.edit(cont);
                    }
                }
            }
        }
    }
    
    /**
     * Builds a field with fixed settings when no model field exists. Its glue is the field's name,
     * so header, data and total fields added together can later be removed as one group.
     * Justification 0, 1 or 2 becomes HAlign 1, 2 or 3; for example, justification 2 sets HAlign
     * 3. Any other value leaves HAlign unset.
     */
    Field newField(Line lHeader, IField field) {
        
        Field f = new Field(lHeader);
        
        f.setGlue( field.getName() );
        f.setHeight( new BigDecimal(12) );
        f.setWidth( new BigDecimal(field.getDefaultWidth()) );
        switch ( field.getDefaultJustification() ) {
            case 0:
                f.setHAlign( new BigDecimal(1) );
                break;
                
            case 1:
                f.setHAlign( new BigDecimal(2) );
                break;

            case 2:
                f.setHAlign( new BigDecimal(3) );
                break;
        }
        lHeader.addElement(f);
        
        return f;
    }
    
    /**
     * Copies the model field's look and position so a new column matches its neighbours. The
     * settings applied after the copy win over the copied ones: glue, width and, for justification
     * 0 to 2, HAlign. For other justification values the model's HAlign stays.
     */
    Field newField(Line lHeader, Field fM, IField field) {
        
        Field f = new Field(lHeader);
        
        if ( fM == null ) {
            f.setHeight( new BigDecimal(12) );
            f.setWidth( new BigDecimal(75) );
            
        } else {
            f.setColor( fM.getColor() );
            f.setDownSizeFont( fM.getDownSizeFont() );
            f.setFont( fM.getFont() );
            f.setFontSize( fM.getFontSize() );
            f.setFontStyle( fM.getFontStyle() );
            f.setHAlign( fM.getHAlign() );
            f.setHeight( fM.getHeight() );
            f.setHint( fM.getHint() );
            f.setLineWrap( fM.getLineWrap() );
            f.setLink( fM.getLink() );
            f.setNLChar( fM.getNLChar() );
            f.setName( fM.getName() );
            f.setOnce(fM.getOnce());
            f.setVAlign( fM.getVAlign() );
            f.setWidth( fM.getWidth() );
            f.setX( fM.getX() );
            f.setY( fM.getY() );
            
        }
        // The field is attached to its line before the rest of its settings are applied.
        lHeader.addElement(f);
        
        f.setGlue( field.getName() );
        f.setWidth( new BigDecimal(field.getDefaultWidth()) );
        switch ( field.getDefaultJustification() ) {
            case 0:
                f.setHAlign( new BigDecimal(1) );
                break;
                
            case 1:
                f.setHAlign( new BigDecimal(2) );
                break;

            case 2:
                f.setHAlign( new BigDecimal(3) );
                break;
        }
        
        return f;
    }
    
    public void removeSelected() {

        // The panel's selection may be a Field, a Line or something else; anything else is ignored
        // apart from the rebind.
        Object o = sce.getSelectionModel().getSelection();

        if ( o instanceof Field ) {
            Field f = (Field)o;
            // A glued field may have siblings on other lines, such as a header label or a footer
            // total, so the user chooses how much to remove. An unglued field is removed without
            // asking.
            if ( !StringExtras.isBlankNULL( f.getGlue() ) ) {

                // Collected before the question so that "Remove All" removes every element on the
                // page that shares this glue, whichever line holds it.
                ArrayList<Element> al = contentEdit.getPage().getGlued( f.getGlue() );

                String strRC = Question.question(this, 
                        "Remove all related fields?",
                        "Remove just the selected field, or all related fields (e.g. header, totals, ...)?",
                        "Remove All",
                        "Remove This Field",
                        "Cancel");

                // A null answer is treated the same as Cancel.
                if ( strRC != null ) {
                    if ( strRC.equals("Remove All") ) {
                        for ( Element e : al ) {
                            e.getLine().removeElement(e);
                        }

                    } else if ( strRC.equals("Remove This Field") ) {
                        f.getLine().removeElement(f);
                    }
                }
            } else {
                f.getLine().removeElement(f);
            }
        }
        if ( o instanceof Line ) {
            Line line = (Line)o;
            // Only list lines named "vline", as made by addListField, can be removed; the user is
            // asked to confirm. Other lines are never removed here.
            if ( line.getName().equals("vline") ) {

                String strRC = Question.question(this, 
                        "Remove line?",
                        "Remove line and all related fields?",
                        "Remove",
                        "Cancel");

                if ( strRC != null ) {
                    if ( strRC.equals("Remove") ) {
                        line.getContent().removeLine(line);
                    }
                }
            }
        }
        
        // Refreshes the panel after the model changes, including when nothing was removed.
        sce.rebind();
    }
    
    public void addField() {
        
        // -------------------------------------------------------------------
        // Ask for the field we want to add

        try {
            // The user picks one field from every field the factory offers for this context; a
            // null result means nothing was chosen.
            IField field = SelectOneField.activate(this, "Add field to report", 
                                                    iff.getAllFields(context), (IField)null, true, true);

            if ( field != null ) {
                // Only splittable fields get the choice of a list line; every other field is added
                // as a column.
                if ( field.canSplit() ) {
                    String strRC = Question.question(this, "Add as a column or as a list?",
                            "If added as a column, the data will show as a comma seporated list in the column. If added as a list, then the data will one line at a time below the mail transaction line.",
                            "List", "Column", "Cancel");

                    if ( strRC == null || strRC.equals("Cancel") ) {
                        return;
                    }

                    if ( strRC.equals("List") ) {
                        addListField(field);
                    } else {
                        addColumnField(field);
                    }
                } else {
                    addColumnField(field);
                }
            }

            // Runs even when no field was chosen; any failure above is shown in a message instead
            // of being thrown.
            sce.rebind();
        } catch ( Exception ex ) {
            Message.msg(this, "Error adding field to form", ex);
        }
    }
    
    /**
     * Adds a new "vline" line holding a label and a data field. It takes their style from the
     * first elements glued "model" on the first header and content lines. When no such model
     * exists, newField falls back to its fixed size.
     */
    void addListField(IField field) throws Exception { 
        
        
        Field fHeaderModel = null;
        Field fContentModel = null;
        ArrayList<Element> al = new ArrayList<Element>();
        Line lHeader = contentEdit.getFirstLineWithName("header");
        lHeader.getGlued(al, "model");
        if ( al.isEmpty() == false  && (al.get(0) instanceof Field)) {
            fHeaderModel = (Field)al.get(0);
        }

        al.clear();
        Line lContent = contentEdit.getFirstLineWithName("content");
        lContent.getGlued(al, "model");
        if ( al.isEmpty() == false  && (al.get(0) instanceof Field)) {
            fContentModel = (Field)al.get(0);
        }

        al.clear();

        // The vline's data is the field name, and its height of 12 matches the default field
        // height.
        VLine vline = new VLine(contentEdit);
        vline.setHeight( new BigDecimal(12) );
        vline.setName("vline");
        vline.setData( field.getName() );

        contentEdit.addLine(vline);

        // Create the label
        Field fLabel = newField(vline, fHeaderModel, field);
        fLabel.setText(field.getName()+": ");
        fLabel.setOnce(true);
        // Glue is cleared on both fields so they are not grouped with column fields; the block is
        // removed as a whole by removing its vline.
        fLabel.setGlue( null );
        fLabel.setX( BigDecimal.ZERO );
        fLabel.setY( BigDecimal.ZERO );

        // Add the data
        Field fData = newField(vline, fContentModel, field);
        fData.setData( "LineText" );
        if ( fLabel.getWidth() == null ) {
            fData.setX( new BigDecimal(80) );
        } else {
            fData.setX( fLabel.getWidth() );
        }
        fData.setY( BigDecimal.ZERO );
        fData.setWidth(new BigDecimal(400) );
        fData.setGlue(null);

    }
    
    /**
     * Adds a column next to every element glued "model" on the page, copying the model's line and
     * look. When the page has no model, it builds plain fields on the first header, content and
     * footer lines instead.
     */
    void addColumnField(IField field) throws Exception { 
        // -------------------------------------------------------------------
        // Add the field next to every model field on the page
        ArrayList<Element> al = contentEdit.getPage().getGlued("model");

        if ( al != null && !al.isEmpty() ) {
            for ( Element e : al ) {

                if ( e instanceof Field ) {

                    Field fM = (Field)e;
                    Line line = fM.getLine();
                    Field f;

                    // Models with data become data fields, and models with only text become column
                    // labels; a model with neither gets no new field.
                    if ( !StringExtras.isBlankNULL( fM.getData() ) ) {
                        // Footer models get a field only when the data can be totalled.
                        if ( StringExtras.isEqualNULL( line.getName(), "footer") ) { 
                            if ( field.isTotalable() ) {
                                f = newField(line, fM, field);
                                // Every "model" in the model's data is replaced by the field name;
                                // for example, data "GROUPTOTAL_model" for field Amount becomes
                                // "GROUPTOTAL_Amount".
                                String strData = StringExtras.replaceAll(fM.getData(), "model", field.getName());
                                f.setData( strData );
                            }
                        } else {
                            f = newField(line, fM, field);
                            String strData = StringExtras.replaceAll( fM.getData(), "model", field.getName());
                            f.setData( strData );
                        }
                    } else if ( !StringExtras.isBlankNULL( fM.getText() ) ) {
                        // Add the label
                        f = newField(line, fM, field);
                        f.setText( field.getColumnName() );
                    }

                }
            }
            
        } else {
            
            // Fallback when the page has no models; each of the three lines is used only if the
            // content has one with that name.
            Line lHeader = contentEdit.getFirstLineWithName("header");
            if ( lHeader != null ) {
                Field f = newField(lHeader, field);
                f.setText( field.getName() );
            }
            Line lContent = contentEdit.getFirstLineWithName("content");
            if ( lContent != null ) {
                Field f = newField(lContent, field);
                f.setData( field.getName() );
            }

            if ( field.isTotalable() ) {
                Line lFooter = contentEdit.getFirstLineWithName("footer");
                if ( lFooter != null ) {
                    Field f = newField(lFooter, field);
                    // The total field's data is the field name prefixed with GROUPTOTAL_.
                    f.setData( "GROUPTOTAL_" + field.getName() );
                }
            }
        }
    }
    
    /**
     * Only a selected Field can be edited; FieldEditor changes it in place, and the rebind then
     * shows the result.
     */
    public void editSelectedItemProperties() {
        // -------------------------------------------------------------------
        // Edit the selected field
        
        Object o = sce.getSelectionModel().getSelection();

        if ( o instanceof Field ) {
            
            Field f = (Field)o;
            FieldEditor.activate(this, f);
            
            sce.rebind();
        }
    }
    
    /**
     * Passes true to the superclass, making the dialog modal; activate relies on this so
     * setVisible blocks until the dialog is closed.
     */
    public ContentEditor(javax.swing.JFrame parent) {
        super(parent, true);
        initComponents();
    }
    
    public ContentEditor(javax.swing.JDialog parent) {
        super(parent, true);
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Button bar at the bottom, editor panel in the centre and toolbar at the top of the
        // content pane.
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        sce = new norian.print.templates.sce.SimpleContentEditorPanel();
        jToolBar1 = new javax.swing.JToolBar();
        cmdAddRectangle = new javax.swing.JButton();
        cmdRemove = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Report Format");
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // A double-click on the editor panel opens the properties of the selected field.
        sce.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                click(evt);
            }
        });

        getContentPane().add(sce, java.awt.BorderLayout.CENTER);

        jToolBar1.setRollover(true);

        cmdAddRectangle.setText("Rectangle");
        cmdAddRectangle.setFocusable(false);
        cmdAddRectangle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdAddRectangle.setMargin(new java.awt.Insets(0, 2, 0, 2));
        cmdAddRectangle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(cmdAddRectangle);

        cmdRemove.setText("Remove");
        cmdRemove.setFocusable(false);
        cmdRemove.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRemove.setMargin(new java.awt.Insets(0, 2, 0, 2));
        cmdRemove.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoveActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdRemove);

        jButton1.setText("Properties");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setMargin(new java.awt.Insets(0, 2, 0, 2));
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jToolBar1.add(jButton1);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Disposes without writing strXML, so activate returns the XML it was given.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
        // doc is null when setValues found no Content; the XML is then left as given. Otherwise
        // the edited document is written out with the current user's name.
        if ( doc != null ) {
            this.strXML = doc.getXML(context.getUserName());
        }
        this.dispose();
    }

    private void cmdRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        removeSelected();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        editSelectedItemProperties();
    }

    private void click(java.awt.event.MouseEvent evt) {
        if ( evt.getClickCount() == 2 ) {
            editSelectedItemProperties();
        }
    }
    

    
    private javax.swing.JButton cmdAddRectangle;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JButton cmdRemove;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToolBar jToolBar1;
    private norian.print.templates.sce.SimpleContentEditorPanel sce;
    
}
