/*
 * Builds a modal "Report Layout" dialog whose whole component tree is created in the constructor.
 * A left etched panel stacks portrait/landscape choosers with report-width labels, a list of
 * column fields beside a width table, and a FieldListPanel for row fields, each with its own move
 * and remove buttons. A right etched panel holds the list of fields that can still be included,
 * with buttons to add them as a column or a row. A south bar holds OK and Cancel plus a note about
 * drag and drop. Every button and the window-closing event forward to a private handler method.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist;

/**
 * Every child component is a private field assigned only in initComponents, so code outside this
 * class cannot reach the lists, table or buttons directly.
 */
public class QuickEditDialog1 extends javax.swing.JDialog {

    /**
     * The no-argument JDialog constructor gives the dialog no owner frame, so Swing assigns a
     * shared hidden frame; initComponents then sets modality and builds the content.
     */
    public QuickEditDialog1() {
        initComponents();
    }

    /**
     * All components are instantiated first, and then each container is configured and filled from
     * the innermost panel outward. pack() therefore runs last, once the whole tree exists.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlCenter = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        pnlLeft = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        clickPortrait = new ingen.oasis.genreports2.rb.dc.rf.qe.Portrait();
        clickLandscape = new ingen.oasis.genreports2.rb.dc.rf.qe.Landscape();
        jLabel1 = new javax.swing.JLabel();
        lblReportWidth = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        lblReportWidthUsed = new javax.swing.JLabel();
        lblAvailable = new javax.swing.JLabel();
        lblReportWidthAvailable = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        pnlSelected = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jPanel11 = new javax.swing.JPanel();
        listSelectedFields = new javax.swing.JList();
        SelectedWidthsTable = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        cmdMoveUp = new javax.swing.JButton();
        cmdMoveDown = new javax.swing.JButton();
        cmdRemove = new javax.swing.JButton();
        pnlSelectedRow = new javax.swing.JPanel();
        SelectedRowPanel = new ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel();
        jPanel10 = new javax.swing.JPanel();
        cmdRowMoveUp = new javax.swing.JButton();
        cmdRowMoveDown = new javax.swing.JButton();
        cmdRowRemove = new javax.swing.JButton();
        pnlRight = new javax.swing.JPanel();
        pnlUnselected = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        listUnselectedFields = new javax.swing.JList();
        jPanel4 = new javax.swing.JPanel();
        cmdAdd = new javax.swing.JButton();
        cmdAddToRow = new javax.swing.JButton();
        pnlSouth = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();

        // With modality set, a caller's setVisible(true) blocks until the dialog is disposed. The
        // window listener's windowClosing runs before the DISPOSE_ON_CLOSE action, so
        // formWindowClosing sees the dialog still intact.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Report Layout");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // A left-aligned FlowLayout keeps jPanel8 at its preferred size in the top-left corner,
        // instead of letting the content pane's CENTER region stretch it.
        pnlCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // LINE_AXIS places the left (report) panel and the right (available fields) panel side by
        // side.
        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        pnlLeft.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Y_AXIS stacks four blocks top to bottom: the orientation and width row, the heading, the
        // column-fields section and the row-fields section.
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        // The Portrait and Landscape components sit first in the row, followed by three
        // caption/value label pairs for total, used and available width.
        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel16.add(clickPortrait);
        jPanel16.add(clickLandscape);
        // The style argument 0 is Font.PLAIN and 1 is Font.BOLD; headings below use 1 at size 12,
        // and the small captions use 0 at size 10.
        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 10));
        jLabel1.setText("Report Width:");
        jPanel16.add(jLabel1);
        lblReportWidth.setFont(new java.awt.Font("SansSerif", 0, 10));
        // pack() measures the value labels with the four-digit text they hold at that moment, and
        // that measurement sets the row's width.
        lblReportWidth.setText("9999");
        jPanel16.add(lblReportWidth);
        jLabel9.setFont(new java.awt.Font("SansSerif", 0, 10));
        // The leading spaces in these captions are the only gap between label pairs, since the
        // FlowLayout adds just its default spacing.
        jLabel9.setText("   Used:");
        jPanel16.add(jLabel9);
        lblReportWidthUsed.setFont(new java.awt.Font("SansSerif", 0, 10));
        lblReportWidthUsed.setText("9999");
        jPanel16.add(lblReportWidthUsed);
        lblAvailable.setFont(new java.awt.Font("SansSerif", 0, 10));
        lblAvailable.setText("   Available:");
        jPanel16.add(lblAvailable);
        lblReportWidthAvailable.setFont(new java.awt.Font("SansSerif", 0, 10));
        lblReportWidthAvailable.setText("9999");
        jPanel16.add(lblReportWidthAvailable);
        jPanel2.add(jPanel16);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel2.setText("Report Currently Includes These Fields");
        jPanel1.add(jLabel2);

        jPanel6.add(jPanel1);

        jPanel2.add(jPanel6);

        // pnlSelected stacks the scrolled list-and-width block above its Move Up / Move Down /
        // Remove button row.
        pnlSelected.setLayout(new javax.swing.BoxLayout(pnlSelected, javax.swing.BoxLayout.Y_AXIS));

        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // BorderLayout puts the two headings in NORTH and the scroll pane in CENTER, so the
        // headings stay fixed while the content scrolls.
        jPanel12.setLayout(new java.awt.BorderLayout());

        // The headings go WEST and EAST so that each sits above the component it labels: the field
        // list on the left and the width table on the right.
        jPanel14.setLayout(new java.awt.BorderLayout());

        jLabel6.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel6.setText("Fields Displayed in Columns");
        jPanel14.add(jLabel6, java.awt.BorderLayout.WEST);

        jLabel7.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel7.setText("Column Width");
        jPanel14.add(jLabel7, java.awt.BorderLayout.EAST);

        jPanel12.add(jPanel14, java.awt.BorderLayout.NORTH);

        // With the vertical scrollbar always shown, its width stays reserved whether or not the
        // rows overflow, so the viewport width does not jump.
        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // The list (WEST) and width table (EAST) share one panel inside one viewport, so scrolling
        // moves them together and their rows stay side by side.
        jPanel11.setLayout(new java.awt.BorderLayout());

        listSelectedFields.setBackground(new java.awt.Color(248, 248, 248));
        listSelectedFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        listSelectedFields.setVisibleRowCount(13);
        jPanel11.add(listSelectedFields, java.awt.BorderLayout.WEST);

        SelectedWidthsTable.setBackground(new java.awt.Color(248, 248, 248));
        SelectedWidthsTable.setFont(new java.awt.Font("SansSerif", 0, 12));
        // The model starts with 15 rows holding null in a single column titled "Title 1". The
        // table is not the scroll pane's direct view, so JTable adds no column header; the "Column
        // Width" label stands in its place.
        SelectedWidthsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "Title 1"
            }
        ));
        // A fixed preferred size means BorderLayout EAST and pack() use exactly this width and
        // height whatever the row count.
        SelectedWidthsTable.setPreferredSize(new java.awt.Dimension(26, 240));
        jPanel11.add(SelectedWidthsTable, java.awt.BorderLayout.EAST);

        // getColumn(0) throws when the model has no columns, so the cap on column width is applied
        // only after checking the count.
        if (SelectedWidthsTable.getColumnModel().getColumnCount() > 0)
            SelectedWidthsTable.getColumnModel().getColumn(0).setMaxWidth(33);

        // jPanel11, not the list or table, is the viewport view; the JPanel is not Scrollable, so
        // the viewport sizes itself from the panel's full preferred size.
        jScrollPane4.setViewportView(jPanel11);

        jPanel12.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel12);

        pnlSelected.add(jPanel13);

        // Each button registers an anonymous ActionListener that simply calls the matching private
        // handler, so behaviour changes belong in those handlers.
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdMoveUp.setText("Move Up");
        cmdMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdMoveUpActionPerformed(evt);
            }
        });

        jPanel3.add(cmdMoveUp);

        cmdMoveDown.setText("Move Down");
        cmdMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdMoveDownActionPerformed(evt);
            }
        });

        jPanel3.add(cmdMoveDown);

        cmdRemove.setText("Remove");
        cmdRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoveActionPerformed(evt);
            }
        });

        jPanel3.add(cmdRemove);

        pnlSelected.add(jPanel3);

        jPanel2.add(pnlSelected);

        // The row section mirrors the column section: a FieldListPanel above its own button row,
        // wired to separate row handlers rather than the column ones.
        pnlSelectedRow.setLayout(new javax.swing.BoxLayout(pnlSelectedRow, javax.swing.BoxLayout.Y_AXIS));

        pnlSelectedRow.add(SelectedRowPanel);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdRowMoveUp.setText("Move Up");
        cmdRowMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRowMoveUpActionPerformed(evt);
            }
        });

        jPanel10.add(cmdRowMoveUp);

        cmdRowMoveDown.setText("Move Down");
        cmdRowMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRowMoveDownActionPerformed(evt);
            }
        });

        jPanel10.add(cmdRowMoveDown);

        cmdRowRemove.setText("Remove");
        cmdRowRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRowRemoveActionPerformed(evt);
            }
        });

        jPanel10.add(cmdRowRemove);

        pnlSelectedRow.add(jPanel10);

        jPanel2.add(pnlSelectedRow);

        pnlLeft.add(jPanel2);

        jPanel8.add(pnlLeft);

        // pnlRight gets the same etched border and left FlowLayout as pnlLeft, so the two halves
        // look matched inside jPanel8.
        pnlRight.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // pnlUnselected stacks the heading, the scrolled list of available fields and the two add
        // buttons.
        pnlUnselected.setLayout(new javax.swing.BoxLayout(pnlUnselected, javax.swing.BoxLayout.Y_AXIS));

        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel3.setText("Fields That Can Be Included in the Report");
        jPanel7.add(jLabel3, java.awt.BorderLayout.WEST);

        pnlUnselected.add(jPanel7);

        // Here the list is the viewport view itself, so its visible row count of 27 sets the
        // preferred height of the scroll pane.
        listUnselectedFields.setBackground(new java.awt.Color(248, 248, 248));
        listUnselectedFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        listUnselectedFields.setVisibleRowCount(27);
        jScrollPane2.setViewportView(listUnselectedFields);

        pnlUnselected.add(jScrollPane2);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The spaces in this label and in "  Add in Row  " count toward each button's preferred
        // width.
        cmdAdd.setText("Add in Column ");
        cmdAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });

        jPanel4.add(cmdAdd);

        cmdAddToRow.setText("  Add in Row  ");
        cmdAddToRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddToRowActionPerformed(evt);
            }
        });

        jPanel4.add(cmdAddToRow);

        pnlUnselected.add(jPanel4);

        pnlRight.add(pnlUnselected);

        jPanel8.add(pnlRight);

        pnlCenter.add(jPanel8);

        // A JDialog's content pane uses BorderLayout by default, so the main block goes in CENTER
        // and the button bar in SOUTH.
        getContentPane().add(pnlCenter, java.awt.BorderLayout.CENTER);

        // pnlSouth is marked so that mouse clicks on it do not request keyboard focus.
        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The button is labelled "OK" but is wired to cmdSaveActionPerformed.
        cmdSave.setText("OK");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        jPanel15.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel15.add(cmdCancel);

        pnlSouth.add(jPanel15, java.awt.BorderLayout.WEST);

        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10));
        // JLabel renders text that begins with <html> as HTML, which is how "Note" appears in bold
        // inside a plain label.
        jLabel5.setText("<html><b>Note</b>: Fields can be drag/dropped from any list to any other list</html>");
        jPanel17.add(jLabel5);

        pnlSouth.add(jPanel17, java.awt.BorderLayout.EAST);

        getContentPane().add(pnlSouth, java.awt.BorderLayout.SOUTH);

        // pack() sizes the dialog from the preferred sizes gathered above, so a component added
        // after this call would not be reflected until the dialog is laid out again.
        pack();
    }//GEN-END:initComponents

    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
}//GEN-LAST:event_cmdSaveActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
}//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdMoveUpActionPerformed
}//GEN-LAST:event_cmdMoveUpActionPerformed

    private void cmdMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdMoveDownActionPerformed
}//GEN-LAST:event_cmdMoveDownActionPerformed

    private void cmdRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoveActionPerformed
}//GEN-LAST:event_cmdRemoveActionPerformed

    private void cmdRowMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRowMoveUpActionPerformed
}//GEN-LAST:event_cmdRowMoveUpActionPerformed

    private void cmdAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddActionPerformed
}//GEN-LAST:event_cmdAddActionPerformed

    private void cmdRowMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRowMoveDownActionPerformed
}//GEN-LAST:event_cmdRowMoveDownActionPerformed

    private void cmdRowRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRowRemoveActionPerformed
}//GEN-LAST:event_cmdRowRemoveActionPerformed

    private void cmdAddToRowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddToRowActionPerformed
}//GEN-LAST:event_cmdAddToRowActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
}//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ingen.oasis.genreports2.rb.dc.rf.qe.Landscape clickLandscape;
    /**
     * SelectedRowPanel is the FieldListPanel that shows the fields placed in a row, and it sits
     * inside pnlSelectedRow.
     */
    private ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel SelectedRowPanel;
    /**
     * The width table rows line up beside listSelectedFields inside the shared jPanel11 viewport.
     */
    private javax.swing.JTable SelectedWidthsTable;
    private ingen.oasis.genreports2.rb.dc.rf.qe.Portrait clickPortrait;
    private javax.swing.JButton cmdAdd;
    private javax.swing.JButton cmdAddToRow;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdMoveDown;
    private javax.swing.JButton cmdMoveUp;
    private javax.swing.JButton cmdRemove;
    private javax.swing.JButton cmdRowMoveDown;
    private javax.swing.JButton cmdRowMoveUp;
    private javax.swing.JButton cmdRowRemove;
    private javax.swing.JButton cmdSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JLabel lblAvailable;
    private javax.swing.JLabel lblReportWidth;
    private javax.swing.JLabel lblReportWidthAvailable;
    private javax.swing.JLabel lblReportWidthUsed;
    private javax.swing.JList listSelectedFields;
    private javax.swing.JList listUnselectedFields;
    private javax.swing.JPanel pnlCenter;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JPanel pnlRight;
    private javax.swing.JPanel pnlSelected;
    private javax.swing.JPanel pnlSelectedRow;
    private javax.swing.JPanel pnlSouth;
    private javax.swing.JPanel pnlUnselected;
    // End of variables declaration//GEN-END:variables

}
