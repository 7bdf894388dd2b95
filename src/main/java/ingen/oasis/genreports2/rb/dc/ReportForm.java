/*
 * Shows one report's settings as a read-only summary: its title, selection text and row count,
 * group-by, sort and filter fields, layout fields, page orientation and a show-totals flag. Each
 * row also has a button that opens that setting's editor. All report state lives in the
 * ReportGenerator held in rg. The panel reads it in update and writes back only the title, the
 * totals flag and what the editors change. Each editor handler calls into rg or FilterDialog and
 * then setValues, which reruns update(true) so the summary and row count catch up. bind must run
 * before any button is used, because the handlers use rg and context without null checks.
 */
package ingen.oasis.genreports2.rb.dc;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.RowCounter;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterDialog;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.sql.DBObject;
import istad.swing.LabeledField;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import norian.swing.images.o5;
import norian.util.NString;

/**
 * Also passed to the print status view as its callback target. That view receives this form in
 * print and can reach the generator, the PDF flag and the show and hide methods for the status
 * panel.
 */
public class ReportForm extends JPanel implements IControl , IReportViewStatus {
    
    /**
     * Set only by bind. It is passed to generators built by class name, to each field's filter
     * text, to FilterDialog and to the print status view.
     */
    UserContext context;
    /**
     * Set only through setControlFactory. The title field's focus handler fires an action on it,
     * so it must be set before the user can leave the title field.
     */
    ControlFactory cf;
    /**
     * The single source of every value update displays. It is null until bind or
     * setReportGenerator runs, so update and every button handler need it set first.
     */
    ReportGenerator rg;
    /**
     * Built with a reference to this form during field initialization, which happens before the
     * constructor body creates the components. update(true) calls count on it, so counting only
     * happens once bind has run.
     */
    RowCounter counter = new RowCounter(this);
    private JCheckBox cbxShowTotalsOnly;
    private JButton cmdFilter;
    private JButton cmdGrouping;
    private JButton cmdQuickEdit;
    private JButton cmdSave;
    private JButton cmdSelection;
    private JButton cmdSort;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JLabel lblFilterHeader;
    private JLabel lblGroupingByHeader;
    private JLabel lblQuickEditColHeader;
    private JLabel lblSelectCount;
    private JLabel lblSortHeader;
    private JPanel pnlBottom;
    private JPanel pnlCenter;
    private JPanel pnlCenterHeading;
    private JPanel pnlFilter;
    private JPanel pnlFilterButton;
    private JPanel pnlFilterCriteria;
    private JPanel pnlFilterHeader;
    private JPanel pnlFilterRow;
    private JPanel pnlGroupButton;
    private JPanel pnlGroupCriteria;
    private JPanel pnlGroupHeader;
    private JPanel pnlGroupRow;
    private JPanel pnlGrouping;
    private JPanel pnlHeadingCol1;
    private JPanel pnlHeadingCol2;
    private JPanel pnlHeadingCol3;
    private JPanel pnlQuickEdit;
    private JPanel pnlQuickEditButton;
    private JPanel pnlQuickEditCriteria;
    private JPanel pnlQuickEditHeader;
    private JPanel pnlQuickEditRow;
    /**
     * Lives in the bottom panel. The constructor hides it, print shows it, and getDocuments or
     * removePrintStatusPanel hide it again.
     */
    private ingen.oasis.genreports2.rb.dc.rv.print.ReportView pnlReportStatus;
    private JPanel pnlSelection;
    private JPanel pnlSelectionButton;
    private JPanel pnlSelectionCriteria;
    private JPanel pnlSelectionHeader;
    private JPanel pnlSelectionRow;
    private JPanel pnlSort;
    private JPanel pnlSortButton;
    private JPanel pnlSortCriteria;
    private JPanel pnlSortHeader;
    private JPanel pnlSortRow;
    private JPanel pnlTop;
    private JTextArea taFilterFields;
    private JTextArea taGroupByFields;
    private JTextArea taSelect;
    private JTextArea taSortFields;
    private LabeledField tfTitle;
    private JTextPane tpnlQuickEditColFields;
    private JTextPane tpnlQuickEditHeadingFields;
    private JTextPane tpnlQuickEditOrientation;
    private JTextPane tpnlQuickEditRowFields;
    
    /**
     * The order matters: context is stored before the generator is set so that both are in place
     * when update(true) fills every display and starts a row count.
     */
    public void bind(UserContext context, ReportGenerator rg) throws SQLException {
        
        this.context = context;
        setReportGenerator(rg);
        update(true);        
        
    }
    
    /**
     * Replaces the generator without touching the display. Call setValues afterwards to show the
     * new generator's settings.
     */
    public void setReportGenerator(ReportGenerator rg) {
        
        this.rg = rg;
    
    }
    
    /**
     * Loads the named class through this class's own loader, then builds it through a public
     * constructor taking one UserContext. It passes the current context, which is still null
     * unless bind has already run. A missing class, a missing constructor or a class that is not a
     * ReportGenerator makes this throw before rg changes. The display is not refreshed.
     */
    public void setReportGenerator(String strClass) throws Exception {
        
        // the generator class must offer a constructor taking a UserContext
        Class clazz = getClass().getClassLoader().loadClass(strClass);
        Constructor constructor = clazz.getConstructor(new Class[] { UserContext.class });
        ReportGenerator rptGen = (ReportGenerator) constructor.newInstance(new Object[] {context});        
        setReportGenerator(rptGen);
        
    }
    
    public void adjust() {
        
    }
    
    public void bind(DBObject dbo) {}
    
    @Override
    public boolean isPDF() {
        
        // Always false for this form.
        return false;
        
    }

    @Override
    public ReportGenerator getReportGenerator() {
        
        return rg;
        
    }
    
    /**
     * Writes only the text field and leaves rg unchanged. The title reaches rg only when the field
     * loses focus or through setReportGenerator.
     */
    public void setReportTitle(String strTitle) {
        
        tfTitle.setValue(strTitle);
        
    }
    
    /**
     * Rewrites every summary from rg in a fixed order. The flag only decides whether the row count
     * is recomputed or replaced by a placeholder.
     */
    void update(boolean bDoCount) {
        
        setReportTitle(rg.getReportTitle());
        String strSelection = StringExtras.blankNULL(rg.getSelectionText());
        
        // Long selection text is capped. For example, a 450-character selection becomes its first
        // 400 characters plus " ...", 404 characters in all.
        if ( strSelection.length() > 400 ) {
            
            strSelection = NString.left(strSelection,400) + " ...";
            
        }
        
        taSelect.setText(strSelection);        
        
        // setValues always passes true. With false the count label just shows "..." until a later
        // count.
        if (bDoCount) {
            
            counter.count();
            
        } else {
            
            setRowCountStatus("...");
            
        }
        
        // An empty group-by list shows placeholder text rather than an empty area, and the sort
        // and filter rows below do the same.
        if (rg.getGroupByFields().isEmpty()) {

            taGroupByFields.setText("No group selected");
            
        } else {
            
            taGroupByFields.setText(rg.getGroupByFieldNames());

        }

        if (rg.getSortFields().isEmpty()) {

            taSortFields.setText("No sort selected");
            
        } else {            
            
            taSortFields.setText(rg.getSortFieldNames());
            
        }

        if (rg.getFieldFilters().isEmpty()) {
            
            taFilterFields.setText("No filter selected");
            
        } else {
            
            // Builds the filter text by walking the group-by fields and looking each one's name up
            // in the filter map. Each match adds the field's own visual filter text, and a newline
            // goes before every line but the first. A field with no entry in the map adds nothing.
            String strVisual = "";
            ArrayList<IField> alGroupFields = rg.getGroupByFields();
            
            for ( IField field : alGroupFields ) {
                
                FilterEntry filter = rg.getFieldFilters().get(field.getName());
                
                if (filter!=null) {
                   
                    if (!StringExtras.isBlankNULL(strVisual)) {
                        
                        strVisual = strVisual + "\n";
                        
                    }
                    
                    // If getVisualFilter throws, that field adds nothing and the loop moves on to
                    // the next group-by field.
                    try {
                        
                        strVisual = strVisual + field.getVisualFilter(context,filter.getFieldPanel());
                        
                    } catch (Exception ex) {
                        
                        int i=0;
                        
                    }
                    
                    
                }
                                
            }
            
            // Uses the same 400-character cap as the selection text. For example, 410 characters
            // become 400 plus " ...".
            if ( strVisual.length() > 400 ) {

                taFilterFields.setText(NString.left(strVisual,400) + " ...");
                
            } else {
                
                taFilterFields.setText(strVisual);
                
            }
            
        }
        
        // Writing empty HTML clears any heading text left from an earlier refresh.
        if ( rg.getReportHeadingFields().isEmpty() ) {
            
            tpnlQuickEditHeadingFields.setText("<html></html>");
            
        } else {
            
            String strFieldNames = rg.getReportHeadingFieldNames();
            
            // Field-name lists are capped at 175 characters before wrapping, so 200 characters
            // become 175 plus " ...". The same cap applies to column and row names below.
            if ( strFieldNames.length() > 175 ) {
                
                strFieldNames = NString.left(strFieldNames,175) + " ...";
                
            }
            
            
            // The names are wrapped by ReportFormUtil with a width argument of 100 and embedded in
            // an HTML string. The pane renders the bold caption because its content type is
            // text/html.
            tpnlQuickEditHeadingFields.setText("<html><b>Fields displayed in headings:</b> (fields within [ ] are displayed on the same row)" + ReportFormUtil.wordWrapContentHTML(strFieldNames,100) + "</html>");
            
        }
        
        
        // An empty column list still gets a caption and message, unlike the heading and row panes,
        // which are blanked.
        if ( rg.getReportFields().isEmpty() ) {
            
                tpnlQuickEditColFields.setText("<html><b>Fields displayed in columns:</b><br>No fields in columns to display!");
            
        } else {
            
            String strFieldNames = rg.getReportFieldNames();
            
            if ( strFieldNames.length() > 175 ) {
                
                strFieldNames = NString.left(strFieldNames,175) + " ...";
                
            }
            
            tpnlQuickEditColFields.setText("<html><b>Fields displayed in columns:</b>" + ReportFormUtil.wordWrapContentHTML(strFieldNames,100) + "</html>");
            
        }
        
        
        
        if ( rg.getReportRowFields().isEmpty() ) {
            
            tpnlQuickEditRowFields.setText("<html></html>");
            
        } else {
            
            String strFieldNames = rg.getReportRowFieldNames();

            if ( strFieldNames.length() > 175 ) {
                
                strFieldNames = NString.left(strFieldNames,175) + " ...";
                
            }
            
            tpnlQuickEditRowFields.setText("<html><b>Fields displayed in rows</b> (fields within [ ] are displayed on the same row)<b>:</b>" + ReportFormUtil.wordWrapContentHTML(strFieldNames,100) + "</html>");
            
        }

        
        // This must run after the three panes are filled. When headings, columns and rows are all
        // empty, its message replaces the column pane text written above, so the user sees one
        // overall message.
        if ( rg.getReportFields().isEmpty() && rg.getReportRowFields().isEmpty() && rg.getReportHeadingFields().isEmpty() ) {

            tpnlQuickEditColFields.setText("<html><b>The report displays no report content!</b></html>");

        }
        

        
        // set orientation
        
        String strOrientation = "";
        
        // Each later check overwrites the earlier one. If both isLandscape and isLegal are true
        // the label shows Legal, and if none is true it shows an empty value.
        if ( rg.getDocumentGenerator().isPortrait() ) {
            
            strOrientation = "Portrait";
            
        }
        
        if ( rg.getDocumentGenerator().isLandscape() ) {
            
            strOrientation = "Landscape";
            
        }
        
        if ( rg.getDocumentGenerator().isLegal() ) {
            
            strOrientation = "Legal";
            
        }
        
        tpnlQuickEditOrientation.setText("<html><b>Report orientation:</b><br>" + strOrientation + "</br></html>");
        // Syncs the checkbox from the document generator on every refresh. Its action handler
        // writes the other way, so the two stay matched.
        cbxShowTotalsOnly.setSelected(rg.getDocumentGenerator().isShowTotalsOnly());

        rg.getCurrentXML();
        
    }
    
    /**
     * A new run starts only when the status view has no run yet or its last run has finished, so
     * clicks during a print do nothing. The panel is shown before bind hands this form and context
     * to the view and update begins the run.
     */
    public void print() {
        
        if ( pnlReportStatus.getReportViewStatus() == null || !pnlReportStatus.getReportViewStatus().isRunning() ) {
            
                // show panel
                
                addPrintStatusPanel();

                // Kick off print process
                pnlReportStatus.bind(context, this);                
                pnlReportStatus.update();
                
        }
        
    }
    
    @Override
    public void addPrintStatusPanel() {
        
        // Calling invalidate and then validate lays the form out again, so the bottom area grows
        // to fit the newly visible status view.
        pnlReportStatus.setVisible(true);
        invalidate();
        validate();

    }

    @Override
    public void removePrintStatusPanel() {
        
        // Calling invalidate and then validate again gives the space back to the rest of the form
        // once the status view is hidden.
        pnlReportStatus.setVisible(false);
        invalidate();
        validate();

    }
    
    /**
     * Hides the status view before handing back the documents that view produced in its last run.
     */
    public ArrayList<Document> getDocuments() {
        
        removePrintStatusPanel();
        return pnlReportStatus.getDocuments();
        
    }

    public void setRowCountStatus(String text) {
        
        lblSelectCount.setText(text);
        
    }
    
    /**
     * Delegates to the generator. Any exception goes to the caller, and the layout button's
     * handler reports it in a message.
     */
    public void rebuildReport() throws Exception {
        
        rg.setReportContent();
        
    }
    
    /**
     * The status view is built visible by initComponents and hidden right after, so it stays out
     * of sight until print.
     */
    public ReportForm() {
        
        initComponents();
        
        pnlReportStatus.setVisible(false);
        
    }
    
    
    
    /**
     * Lays out three areas. The top holds the title field and save button. The center is a
     * vertical stack of five rows: selection, grouping, sort, filter and layout. Each row has a
     * big icon button, a bold header and a read-only text area or HTML panes. The bottom holds the
     * print status view.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        pnlTop = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        tfTitle = new LabeledField();
        jPanel3 = new JPanel();
        cmdSave = new JButton();
        pnlCenter = new JPanel();
        pnlCenterHeading = new JPanel();
        pnlHeadingCol1 = new JPanel();
        pnlHeadingCol2 = new JPanel();
        pnlHeadingCol3 = new JPanel();
        jLabel2 = new JLabel();
        pnlSelection = new JPanel();
        pnlSelectionRow = new JPanel();
        pnlSelectionButton = new JPanel();
        cmdSelection = new JButton();
        pnlSelectionHeader = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        lblSelectCount = new JLabel();
        pnlSelectionCriteria = new JPanel();
        taSelect = new JTextArea();
        pnlGrouping = new JPanel();
        pnlGroupRow = new JPanel();
        pnlGroupButton = new JPanel();
        cmdGrouping = new JButton();
        pnlGroupHeader = new JPanel();
        lblGroupingByHeader = new JLabel();
        pnlGroupCriteria = new JPanel();
        taGroupByFields = new JTextArea();
        pnlSort = new JPanel();
        pnlSortRow = new JPanel();
        pnlSortButton = new JPanel();
        cmdSort = new JButton();
        pnlSortHeader = new JPanel();
        lblSortHeader = new JLabel();
        pnlSortCriteria = new JPanel();
        taSortFields = new JTextArea();
        pnlFilter = new JPanel();
        pnlFilterRow = new JPanel();
        pnlFilterButton = new JPanel();
        cmdFilter = new JButton();
        pnlFilterHeader = new JPanel();
        lblFilterHeader = new JLabel();
        pnlFilterCriteria = new JPanel();
        taFilterFields = new JTextArea();
        pnlQuickEdit = new JPanel();
        pnlQuickEditRow = new JPanel();
        pnlQuickEditButton = new JPanel();
        cmdQuickEdit = new JButton();
        pnlQuickEditHeader = new JPanel();
        jPanel4 = new JPanel();
        lblQuickEditColHeader = new JLabel();
        tpnlQuickEditOrientation = new JTextPane();
        cbxShowTotalsOnly = new JCheckBox();
        pnlQuickEditCriteria = new JPanel();
        jPanel1 = new JPanel();
        tpnlQuickEditHeadingFields = new JTextPane();
        tpnlQuickEditColFields = new JTextPane();
        tpnlQuickEditRowFields = new JTextPane();
        pnlBottom = new JPanel();
        pnlReportStatus = new ingen.oasis.genreports2.rb.dc.rv.print.ReportView();

        setLayout(new BorderLayout());

        pnlTop.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel5.setLayout(new BorderLayout());

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        tfTitle.setCaption("Report Title:  ");
        tfTitle.setColumns(40);
        tfTitle.setFont(new Font("Tahoma", 0, 14));
        // Pushing the title on focus loss means an edit reaches rg and the control factory only
        // after the user leaves the field.
        tfTitle.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                tfTitleFocusLost(evt);
            }
        });

        jPanel6.add(tfTitle);

        jPanel5.add(jPanel6, BorderLayout.WEST);

        jPanel3.setPreferredSize(new Dimension(53, 33));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdSave.setFont(new Font("SansSerif", 0, 11));
        // The small icon-only button is fixed at 28 by 23 through its minimum, preferred and
        // maximum sizes, and its tooltip is the only text it shows.
        cmdSave.setIcon(o5.getIcon(24,"o5:diskette"));
        cmdSave.setToolTipText("Save changes");
        cmdSave.setMaximumSize(new Dimension(28, 23));
        cmdSave.setMinimumSize(new Dimension(28, 23));
        cmdSave.setPreferredSize(new Dimension(28, 23));
        cmdSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        jPanel3.add(cmdSave);

        jPanel5.add(jPanel3, BorderLayout.EAST);

        pnlTop.add(jPanel5);

        add(pnlTop, BorderLayout.NORTH);

        // Stacks the heading and the five setting rows top to bottom.
        pnlCenter.setLayout(new BoxLayout(pnlCenter, BoxLayout.Y_AXIS));

        pnlCenterHeading.setAlignmentY(0.0F);
        pnlCenterHeading.setFont(new Font("SansSerif", 1, 14));
        pnlCenterHeading.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        pnlHeadingCol1.setAlignmentY(0.0F);
        pnlHeadingCol1.setMinimumSize(new Dimension(111, 10));
        pnlHeadingCol1.setPreferredSize(new Dimension(110, 10));
        pnlHeadingCol1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        pnlCenterHeading.add(pnlHeadingCol1);

        pnlHeadingCol2.setAlignmentY(0.0F);
        pnlHeadingCol2.setPreferredSize(new Dimension(235, 10));
        pnlHeadingCol2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        pnlCenterHeading.add(pnlHeadingCol2);

        pnlHeadingCol3.setAlignmentY(0.0F);
        pnlHeadingCol3.setFont(new Font("SansSerif", 1, 14));
        pnlHeadingCol3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jLabel2.setFont(new Font("SansSerif", 1, 14));
        jLabel2.setText("Current Selection");
        pnlHeadingCol3.add(jLabel2);

        pnlCenterHeading.add(pnlHeadingCol3);

        pnlCenter.add(pnlCenterHeading);

        pnlSelection.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Each setting row is laid out left to right: button, header, then the criteria text. The
        // grouping, sort, filter and layout rows below repeat this pattern.
        pnlSelectionRow.setLayout(new BoxLayout(pnlSelectionRow, BoxLayout.LINE_AXIS));

        pnlSelectionButton.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdSelection.setFont(new Font("Rockwell", 1, 11));
        cmdSelection.setIcon(o5.getIcon(48,"o5:binoculars"));
        cmdSelection.setText("Selection");
        cmdSelection.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdSelection.setPreferredSize(new Dimension(100, 75));
        cmdSelection.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdSelection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdSelectionActionPerformed(evt);
            }
        });

        pnlSelectionButton.add(cmdSelection);

        pnlSelectionRow.add(pnlSelectionButton);

        pnlSelectionHeader.setMinimumSize(new Dimension(140, 45));
        pnlSelectionHeader.setPreferredSize(new Dimension(245, 26));
        pnlSelectionHeader.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jLabel1.setFont(new Font("SansSerif", 1, 14));
        jLabel1.setText("Select based on:  ");
        jPanel2.add(jLabel1);

        lblSelectCount.setFont(new Font("SansSerif", 1, 12));
        lblSelectCount.setText(" ...");
        // This label shows the row count status. setRowCountStatus writes to it, and update(false)
        // sets it to "...".
        jPanel2.add(lblSelectCount);

        pnlSelectionHeader.add(jPanel2);

        pnlSelectionRow.add(pnlSelectionHeader);

        pnlSelectionCriteria.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The text area is read-only and not opaque, so it reads as a label. Its starting text is
        // replaced on the first update.
        taSelect.setEditable(false);
        taSelect.setBackground(new Color(240, 240, 240));
        taSelect.setColumns(55);
        taSelect.setFont(new Font("SansSerif", 0, 12));
        taSelect.setLineWrap(true);
        taSelect.setText("some starting text");
        taSelect.setWrapStyleWord(true);
        taSelect.setOpaque(false);
        pnlSelectionCriteria.add(taSelect);

        pnlSelectionRow.add(pnlSelectionCriteria);

        pnlSelection.add(pnlSelectionRow);

        pnlCenter.add(pnlSelection);

        pnlGrouping.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlGroupRow.setLayout(new BoxLayout(pnlGroupRow, BoxLayout.LINE_AXIS));

        pnlGroupButton.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdGrouping.setFont(new Font("Rockwell", 1, 11));
        cmdGrouping.setIcon(new ImageIcon(getClass().getResource("/norian/swing/images/rv/text_group_48.png")));
        cmdGrouping.setText("Grouping");
        cmdGrouping.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdGrouping.setPreferredSize(new Dimension(100, 75));
        cmdGrouping.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdGrouping.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdGroupingActionPerformed(evt);
            }
        });

        pnlGroupButton.add(cmdGrouping);

        pnlGroupRow.add(pnlGroupButton);

        pnlGroupHeader.setPreferredSize(new Dimension(245, 26));
        pnlGroupHeader.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblGroupingByHeader.setFont(new Font("SansSerif", 1, 14));
        lblGroupingByHeader.setText("Group on these fields:");
        pnlGroupHeader.add(lblGroupingByHeader);

        pnlGroupRow.add(pnlGroupHeader);

        pnlGroupCriteria.setLayout(new FlowLayout(FlowLayout.LEFT));

        taGroupByFields.setEditable(false);
        taGroupByFields.setBackground(new Color(240, 240, 240));
        taGroupByFields.setColumns(40);
        taGroupByFields.setFont(new Font("SansSerif", 0, 12));
        taGroupByFields.setLineWrap(true);
        // Three rows give the group-by area a fixed height even when it holds one short line.
        taGroupByFields.setRows(3);
        taGroupByFields.setWrapStyleWord(true);
        taGroupByFields.setOpaque(false);
        pnlGroupCriteria.add(taGroupByFields);

        pnlGroupRow.add(pnlGroupCriteria);

        pnlGrouping.add(pnlGroupRow);

        pnlCenter.add(pnlGrouping);

        pnlSort.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlSortRow.setLayout(new BoxLayout(pnlSortRow, BoxLayout.LINE_AXIS));

        pnlSortButton.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdSort.setFont(new Font("Rockwell", 1, 11));
        cmdSort.setIcon(new ImageIcon(getClass().getResource("/norian/swing/images/rv/sort_48.png")));
        cmdSort.setText("Sort");
        cmdSort.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdSort.setPreferredSize(new Dimension(100, 75));
        cmdSort.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdSort.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdSortActionPerformed(evt);
            }
        });

        pnlSortButton.add(cmdSort);

        pnlSortRow.add(pnlSortButton);

        pnlSortHeader.setPreferredSize(new Dimension(245, 26));
        pnlSortHeader.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblSortHeader.setFont(new Font("SansSerif", 1, 14));
        lblSortHeader.setText("Sort on these fields:");
        pnlSortHeader.add(lblSortHeader);

        pnlSortRow.add(pnlSortHeader);

        pnlSortCriteria.setLayout(new FlowLayout(FlowLayout.LEFT));

        taSortFields.setEditable(false);
        taSortFields.setBackground(new Color(240, 240, 240));
        taSortFields.setColumns(55);
        taSortFields.setFont(new Font("SansSerif", 0, 12));
        taSortFields.setLineWrap(true);
        taSortFields.setRows(3);
        taSortFields.setWrapStyleWord(true);
        taSortFields.setOpaque(false);
        pnlSortCriteria.add(taSortFields);

        pnlSortRow.add(pnlSortCriteria);

        pnlSort.add(pnlSortRow);

        pnlCenter.add(pnlSort);

        pnlFilter.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlFilterRow.setLayout(new BoxLayout(pnlFilterRow, BoxLayout.LINE_AXIS));

        pnlFilterButton.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdFilter.setFont(new Font("SansSerif", 1, 11));
        cmdFilter.setIcon(o5.getIcon(48,"o5:filter_data"));
        cmdFilter.setText("Filter");
        cmdFilter.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdFilter.setPreferredSize(new Dimension(100, 75));
        cmdFilter.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdFilterActionPerformed(evt);
            }
        });

        pnlFilterButton.add(cmdFilter);

        pnlFilterRow.add(pnlFilterButton);

        pnlFilterHeader.setPreferredSize(new Dimension(245, 26));
        pnlFilterHeader.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblFilterHeader.setFont(new Font("SansSerif", 1, 14));
        lblFilterHeader.setText("Filter on these fields:  ");
        pnlFilterHeader.add(lblFilterHeader);

        pnlFilterRow.add(pnlFilterHeader);

        pnlFilterCriteria.setLayout(new FlowLayout(FlowLayout.LEFT));

        taFilterFields.setEditable(false);
        taFilterFields.setBackground(new Color(240, 240, 240));
        taFilterFields.setColumns(55);
        taFilterFields.setFont(new Font("SansSerif", 0, 12));
        taFilterFields.setLineWrap(true);
        // The starting text matches the placeholder update writes when there are no filters.
        taFilterFields.setText("No filter selected");
        taFilterFields.setWrapStyleWord(true);
        taFilterFields.setOpaque(false);
        pnlFilterCriteria.add(taFilterFields);

        pnlFilterRow.add(pnlFilterCriteria);

        pnlFilter.add(pnlFilterRow);

        pnlCenter.add(pnlFilter);

        pnlQuickEdit.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlQuickEditRow.setLayout(new BoxLayout(pnlQuickEditRow, BoxLayout.LINE_AXIS));

        pnlQuickEditButton.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdQuickEdit.setFont(new Font("Rockwell", 1, 11));
        cmdQuickEdit.setIcon(new ImageIcon(getClass().getResource("/norian/swing/images/rv/list_48.png")));
        cmdQuickEdit.setText("Layout");
        cmdQuickEdit.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdQuickEdit.setPreferredSize(new Dimension(100, 75));
        cmdQuickEdit.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdQuickEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdQuickEditActionPerformed(evt);
            }
        });

        pnlQuickEditButton.add(cmdQuickEdit);

        pnlQuickEditRow.add(pnlQuickEditButton);

        pnlQuickEditHeader.setPreferredSize(new Dimension(245, 26));
        pnlQuickEditHeader.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel4.setLayout(new BorderLayout());

        lblQuickEditColHeader.setFont(new Font("SansSerif", 1, 14));
        lblQuickEditColHeader.setText("Show these fields in the report:");
        jPanel4.add(lblQuickEditColHeader, BorderLayout.NORTH);

        tpnlQuickEditOrientation.setEditable(false);
        tpnlQuickEditOrientation.setBackground(new Color(240, 240, 240));
        tpnlQuickEditOrientation.setBorder(null);
        // The HTML content type is what lets update's strings render bold captions and line breaks
        // in this pane and in the three field panes below.
        tpnlQuickEditOrientation.setContentType("text/html");
        tpnlQuickEditOrientation.setFont(new Font("SansSerif", 0, 12));
        jPanel4.add(tpnlQuickEditOrientation, BorderLayout.CENTER);

        cbxShowTotalsOnly.setText("Show Totals Only");
        cbxShowTotalsOnly.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbxShowTotalsOnlyActionPerformed(evt);
            }
        });

        // The checkbox sits under the orientation text in the layout row's header, away from the
        // field lists.
        jPanel4.add(cbxShowTotalsOnly, BorderLayout.PAGE_END);

        pnlQuickEditHeader.add(jPanel4);

        pnlQuickEditRow.add(pnlQuickEditHeader);

        // The heading, column and row field panes stack vertically in the order update fills them.
        pnlQuickEditCriteria.setLayout(new BoxLayout(pnlQuickEditCriteria, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        tpnlQuickEditHeadingFields.setEditable(false);
        tpnlQuickEditHeadingFields.setBackground(new Color(240, 240, 240));
        tpnlQuickEditHeadingFields.setBorder(null);
        tpnlQuickEditHeadingFields.setContentType("text/html");
        tpnlQuickEditHeadingFields.setFont(new Font("SansSerif", 0, 12));
        jPanel1.add(tpnlQuickEditHeadingFields);

        tpnlQuickEditColFields.setEditable(false);
        tpnlQuickEditColFields.setBackground(new Color(240, 240, 240));
        tpnlQuickEditColFields.setBorder(null);
        tpnlQuickEditColFields.setContentType("text/html");
        tpnlQuickEditColFields.setFont(new Font("SansSerif", 0, 12));
        jPanel1.add(tpnlQuickEditColFields);

        tpnlQuickEditRowFields.setEditable(false);
        tpnlQuickEditRowFields.setBackground(new Color(240, 240, 240));
        tpnlQuickEditRowFields.setBorder(null);
        tpnlQuickEditRowFields.setContentType("text/html");
        tpnlQuickEditRowFields.setFont(new Font("SansSerif", 0, 12));
        jPanel1.add(tpnlQuickEditRowFields);

        pnlQuickEditCriteria.add(jPanel1);

        pnlQuickEditRow.add(pnlQuickEditCriteria);

        pnlQuickEdit.add(pnlQuickEditRow);

        pnlCenter.add(pnlQuickEdit);

        add(pnlCenter, BorderLayout.CENTER);

        pnlBottom.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlBottom.add(pnlReportStatus);

        add(pnlBottom, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Opens the selection editor with this form as its parent. After it returns, setValues
     * refreshes everything and recounts rows. On any exception the error goes to a message dialog
     * and the display is left as it was.
     */
    private void cmdSelectionActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSelectionActionPerformed
    {//GEN-HEADEREND:event_cmdSelectionActionPerformed
        
        try {
            
            rg.editSelection(this);
            setValues();
            
        } catch (Exception ex) {
            
            Message.msg(this,"Error editing selection",ex);
            
        }
        
    }//GEN-LAST:event_cmdSelectionActionPerformed

    /**
     * Copies the field's value into rg and fires "ReportTitle" through the control factory. This
     * happens on every focus loss, even when the title did not change.
     */
    private void tfTitleFocusLost(FocusEvent evt)//GEN-FIRST:event_tfTitleFocusLost
    {//GEN-HEADEREND:event_tfTitleFocusLost
        
        rg.setReportTitle(tfTitle.getValue());
        cf.fireAction(this,"ReportTitle");
        
    }//GEN-LAST:event_tfTitleFocusLost

    private void cmdGroupingActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdGroupingActionPerformed
    {//GEN-HEADEREND:event_cmdGroupingActionPerformed
        
        try {
            
            // Same flow as the selection handler: edit through rg, then refresh and recount, or
            // show the error.
            rg.editGroupBy(this);
            setValues();
            
        } catch (Exception ex) {
            
          Message.msg(this,"Error editing groupby",ex);
            
        }
        
    }//GEN-LAST:event_cmdGroupingActionPerformed

    private void cmdFilterActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdFilterActionPerformed
    {//GEN-HEADEREND:event_cmdFilterActionPerformed
        
        try {
                        
            // The filter dialog gets the context and the generator directly, and the refresh
            // afterwards rebuilds the filter text from rg.
            FilterDialog.activate(this, context, rg);
            setValues();
            
        } catch (Exception ex) {
            
          Message.msg(this,"Error editing filters",ex);   
            
        }
        
    }//GEN-LAST:event_cmdFilterActionPerformed

    private void cmdQuickEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdQuickEditActionPerformed
    {//GEN-HEADEREND:event_cmdQuickEditActionPerformed
        
        try {
            
            // Content fields are set up before the layout editor opens. The report is rebuilt and
            // the display refreshed only when the editor reports a change, so false leaves
            // everything as it was.
            rg.initReportContentFields();
            boolean bLayoutUpdated = rg.editQuickEdit(this);
            
            if (bLayoutUpdated) {
                
                // rebuild the report
                rebuildReport();
                setValues();
                
            }        
            
        } catch (Exception ex) {
            
            Message.msg(this,"Error editing fields to include in the report",ex);
            
        }
        
    }//GEN-LAST:event_cmdQuickEditActionPerformed

    private void cmdSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSaveActionPerformed
    {//GEN-HEADEREND:event_cmdSaveActionPerformed
        
        try {
            
            // Nothing is shown when saveParameters returns false. On success the title is reread
            // from rg, so the field shows whatever title the save left there.
            if (rg.saveParameters(this)) {

                Message.msg(this,"Report saved.","Report '" + rg.getReportTitle() +"' saved in the reports application in OASIS.");
                setReportTitle(rg.getReportTitle());
            
            }
            
        } catch (Exception ex) {
            
            Message.msg(this,"Error saving report",ex);
            
        }
        
    }//GEN-LAST:event_cmdSaveActionPerformed

    private void cmdSortActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSortActionPerformed
    {//GEN-HEADEREND:event_cmdSortActionPerformed
        
    try {
            
            // Edits the sort through rg, then refreshes, the same way as the other editor buttons.
            rg.editSort(this);
            setValues();
            
        } catch (Exception ex) {
            
          Message.msg(this,"Error editing sort",ex);
            
        }

    }//GEN-LAST:event_cmdSortActionPerformed

    private void cbxShowTotalsOnlyActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbxShowTotalsOnlyActionPerformed
    {//GEN-HEADEREND:event_cbxShowTotalsOnlyActionPerformed
            
      
        // Writes the flag straight to the document generator without refreshing or recounting.
        // update reads it back the next time it runs.
        rg.getDocumentGenerator().setShowTotalsOnly(cbxShowTotalsOnly.isSelected());
        
    }//GEN-LAST:event_cbxShowTotalsOnlyActionPerformed
    
    public void setup(String key, String value) {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    public void commit() {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    /**
     * Every editor button calls this after a successful edit, so each change also reruns the row
     * count.
     */
    public void setValues() {
        
        update(true);
        
    }
    
    public void getValues() {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    public boolean isDataValid() {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    public void setParameters(String params) {}
    
    public String getValue() {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    public Object doFind(String text, int index, Object value) {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    public void setCaption(String caption) {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    /**
     * Must be called before the title field can lose focus, because the focus handler fires its
     * action through this factory.
     */
    public void setControlFactory(ControlFactory cf) {
        
        this.cf = cf;
        
    }
    
    public ControlFactory getControlFactory() {
        
        return cf;
        
    }
    
    public void setEditable(int editable) {
        
        throw new UnsupportedOperationException("Not supported yet.");
        
    }
    
    @Override
    public void disposeDialog() {}
    
}
