/*
 * Builds and runs a Swing dialog where the user sets up a customer order listing report on three
 * tabs (General, Selection, Grouping), with Print, Customize and Cancel buttons and a printer
 * selector along the bottom. activate finds a parent window for the calling component, builds the
 * dialog, resets its state through setValues, centres it and shows it. In the Resell/Commissioned,
 * Hold/Released and Grouping radio groups, clicking the selected button a second time clears it.
 * Boolean flags track which button in each of those groups was last selected, and they must stay
 * in step with the groups' real selection. As an IReportViewStatus the dialog shows or hides its
 * ReportView status panel on request and hands out its report generator, and updateReportGenerator
 * loads parameters from a fresh POFindPanel into that generator.
 */
package ingen.oasis.orders.feature.customerorderlisting;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.orders.POFindPanel;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;

/**
 * This class lists the customer orders
 * 
 * 
 */
public class CustomerOrderListing extends javax.swing.JDialog implements IReportViewStatus {

    /**
     * Component the dialog was opened from, stored by setValues; activate also uses it as the
     * parent for centring and for error messages.
     */
    Component cmp;
    /**
     * User context stored by setValues; updateReportGenerator passes it to
     * POFindPanel.getVisualParameters, so setValues must run before that method.
     */
    UserContext context;
    /**
     * Report generator given out through getReportGenerator and loaded by updateReportGenerator.
     */
    ReportGenerator rg;
    /**
     * Replaced with a new POFindPanel each time updateReportGenerator runs.
     */
    POFindPanel find;

    /**
     * Each flag records whether its radio button was the one selected by the most recent click in
     * its group. A handler reads the flag to tell a first click (select) from a second click on
     * the same button (clear the group). At most one flag per group is true, because each handler
     * first resets the other flags in its group.
     */
    boolean bResellButtonIsSet;
    boolean bCommissionedButtonIsSet;
    boolean bHoldOrdersButtonIsSet;
    boolean bReleasedOrdersButtonIsSet;
    /**
     * The six grouping flags belong to the single btnGrouping group, so each grouping handler
     * resets the other five.
     */
    boolean bGroupingWGButtonIsSet;
    boolean bGroupingSAButtonIsSet;
    boolean bGroupingCustButtonIsSet;
    boolean bGroupingMFGButtonIsSet;
    boolean bGroupingProjButtonIsSet;
    boolean bGroupingSpecButtonIsSet;

    /**
     * Static function to activate form
     * 
     * @param cmp
     * @param context
     */
    public static void activate(Component cmp, UserContext context) {
        // Stays null when cmp has neither an enclosing dialog nor an enclosing frame; in that case
        // nothing is shown and no error is reported.
        CustomerOrderListing dlg = null;

        // An enclosing dialog is preferred over an enclosing frame as the owner, so the new dialog
        // stacks above a dialog the call came from.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new CustomerOrderListing(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null) {
            dlg = new CustomerOrderListing(GUI.locateJFrame(cmp));
        }

        if (dlg != null) {
            try {
                // Hands the dialog and its Cancel button to GUI.addESCListener; Cancel's handler
                // disposes the dialog.
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // Values are set before the dialog is centred and shown, so the first paint
                // already has the status panel hidden and the default buttons selected.
                dlg.setValues(cmp, context);
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            }
            catch (Exception ex) {
                // Any exception from the setup steps or from showing the dialog is caught here and
                // reported against cmp instead of reaching the caller.
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    /**
     * Set Initial Values
     * 
     * @param cmp
     * @param context
     */
    public void setValues(Component cmp, UserContext context) {
        this.cmp = cmp;
        this.context = context;

        // The status panel stays hidden until addPrintStatusPanel is called.
        pnlReportStatus.setVisible(false);

        // Only the detail/line level and timeframe-field groups get a default; the report style,
        // resell/commissioned, hold/released and grouping groups start with nothing selected.
        btnDetail.setSelected(true);
        btnReleaseDate.setSelected(true);
        // Every toggle flag starts false to match the empty groups. If a flag were true while its
        // button was unselected, the first click on that button would clear the group instead of
        // selecting it.
        bResellButtonIsSet = false;
        bCommissionedButtonIsSet = false;
        bHoldOrdersButtonIsSet = false;
        bReleasedOrdersButtonIsSet = false;
        bGroupingWGButtonIsSet = false;
        bGroupingSAButtonIsSet = false;
        bGroupingCustButtonIsSet = false;
        bGroupingMFGButtonIsSet = false;
        bGroupingProjButtonIsSet = false;
        bGroupingSpecButtonIsSet = false;

        // Turns on Swing double buffering for the report style button panel.
        pnlGeneralButtons.setDoubleBuffered(true);
    }

    /**
     * Creates new form CustomerOrderListing
     */
    public CustomerOrderListing(java.awt.Frame parent) {
        // Both constructors build the full form and differ only in the owner type passed to
        // JDialog; neither stores context or resets state, which activate does afterwards through
        // setValues.
        super(parent);
        initComponents();
    }

    public CustomerOrderListing(java.awt.Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Determine if report is PDF or PRINTER
     */
    public boolean isPDF() {
        // Always false, so callers going through IReportViewStatus handle this dialog as the
        // non-PDF case.
        return false;
    }

    /**
     * Get Report Generator Object
     */
    public ReportGenerator getReportGenerator() {
        return rg;
    }

    /**
     * Show Status Panel
     */
    public void addPrintStatusPanel() {
        // invalidate marks the layout stale and validate lays it out again, so the status panel
        // takes its space in the bottom area at once; removePrintStatusPanel uses the same pair to
        // give that space back.
        pnlReportStatus.setVisible(true);
        invalidate();
        validate();
    }

    /**
     * Hide Status Panel
     */
    public void removePrintStatusPanel() {
        pnlReportStatus.setVisible(false);
        invalidate();
        validate();
    }

    /**
     * Does nothing; the dialog stays open
     */
    public void disposeDialog() {
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Each ButtonGroup makes its radio buttons mutually exclusive, which gives six independent
        // choices: report style, detail or line level, timeframe field, grouping field,
        // resell/commissioned, and hold/released.
        btnReports = new javax.swing.ButtonGroup();
        btnDetailorLineLevel = new javax.swing.ButtonGroup();
        btnByFieldTimeFrame = new javax.swing.ButtonGroup();
        btnGrouping = new javax.swing.ButtonGroup();
        btnResellCommissioned = new javax.swing.ButtonGroup();
        btnHoldReleased = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlGeneral = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        pnlGeneralButtons = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        btnBookings = new javax.swing.JRadioButton();
        btnOrders_noinv = new javax.swing.JRadioButton();
        btnOrders_opentoinv = new javax.swing.JRadioButton();
        btnOrders_canceled = new javax.swing.JRadioButton();
        btnOrders_writtenoff = new javax.swing.JRadioButton();
        btnBacklog = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        pnlReportLevel = new javax.swing.JPanel();
        btnDetail = new javax.swing.JRadioButton();
        btnLineLevel = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        cbxTotals = new javax.swing.JCheckBox();
        pnlGeneralSouth = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        pnlDateControl = new javax.swing.JPanel();
        fromToTimeframe = new norian.calendar.FromToTimeframe();
        pnlByField = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        btnReleaseDate = new javax.swing.JRadioButton();
        btnEntryDate = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        multiSelectorAccount = new istad.chs.swing.MultiSelectorAccount();
        pnlSelection = new javax.swing.JPanel();
        pnlSelect = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        btnResell = new javax.swing.JRadioButton();
        btnCommissioned = new javax.swing.JRadioButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        btnHold = new javax.swing.JRadioButton();
        btnReleased = new javax.swing.JRadioButton();
        jPanel11 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        multiSelectorManufacturer1 = new istad.chs.swing.MultiSelectorManufacturer();
        multiSelectorDistributor1 = new istad.chs.swing.MultiSelectorDistributor();
        pnlGrouping = new javax.swing.JPanel();
        pnlGroupingList = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        btnWorkgroup = new javax.swing.JRadioButton();
        btnSalesAccount = new javax.swing.JRadioButton();
        btnCustomer = new javax.swing.JRadioButton();
        btnManufacturer = new javax.swing.JRadioButton();
        btnProject = new javax.swing.JRadioButton();
        btnSpecifiers = new javax.swing.JRadioButton();
        pnlBottom = new javax.swing.JPanel();
        pnlReportStatus = new ingen.oasis.genreports2.rb.dc.rv.print.ReportView();
        jPanel4 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        cmdPrint = new javax.swing.JButton();
        cmdCustomize = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        printerSelector = new istad.chs.swing.PrinterSelector();

        // Closing the window disposes the dialog, the same result as the Cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Order Listing");
        pnlGeneral.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Eight rows with the column count derived from the component count; the heading label,
        // six report style buttons and one spacer label fill exactly one row each.
        pnlGeneralButtons.setLayout(new java.awt.GridLayout(8, 0));

        // Font style 1 is Font.BOLD, so the heading is bold 12-point SansSerif.
        jLabel6.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel6.setText("Report Style");
        pnlGeneralButtons.add(jLabel6);

        btnReports.add(btnBookings);
        btnBookings.setText("Bookings - not canceled");
        pnlGeneralButtons.add(btnBookings);

        btnReports.add(btnOrders_noinv);
        btnOrders_noinv.setText("Orders - without invoices");
        pnlGeneralButtons.add(btnOrders_noinv);

        btnReports.add(btnOrders_opentoinv);
        btnOrders_opentoinv.setText("Orders - open to invoice");
        pnlGeneralButtons.add(btnOrders_opentoinv);

        btnReports.add(btnOrders_canceled);
        btnOrders_canceled.setText("Orders - canceled only");
        pnlGeneralButtons.add(btnOrders_canceled);

        btnReports.add(btnOrders_writtenoff);
        btnOrders_writtenoff.setText("Orders - written off");
        pnlGeneralButtons.add(btnOrders_writtenoff);

        btnReports.add(btnBacklog);
        btnBacklog.setText("Backlog - not fully paid");
        pnlGeneralButtons.add(btnBacklog);

        // A one-space label fills the eighth grid row below the six report style buttons.
        jLabel4.setText(" ");
        pnlGeneralButtons.add(jLabel4);

        jPanel15.add(pnlGeneralButtons);

        pnlGeneral.add(jPanel15, java.awt.BorderLayout.NORTH);

        // LINE_AXIS places the detail/line level buttons and the totals check box side by side in
        // reading order.
        pnlReportLevel.setLayout(new javax.swing.BoxLayout(pnlReportLevel, javax.swing.BoxLayout.LINE_AXIS));

        btnDetailorLineLevel.add(btnDetail);
        btnDetail.setText("Show Details");
        pnlReportLevel.add(btnDetail);

        btnDetailorLineLevel.add(btnLineLevel);
        btnLineLevel.setText("Show Line Level");
        pnlReportLevel.add(btnLineLevel);

        // Empty label placed between the level buttons and the totals check box.
        pnlReportLevel.add(jLabel3);

        cbxTotals.setText("Show Totals Page");
        pnlReportLevel.add(cbxTotals);

        pnlGeneral.add(pnlReportLevel, java.awt.BorderLayout.CENTER);

        pnlGeneralSouth.setLayout(new javax.swing.BoxLayout(pnlGeneralSouth, javax.swing.BoxLayout.Y_AXIS));

        jPanel9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

        pnlDateControl.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        // Date range control; pnlByField below it picks whether the range applies to release date
        // or entry date.
        pnlDateControl.add(fromToTimeframe);

        jPanel9.add(pnlDateControl);

        pnlByField.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("        Timeframe based on: ");
        pnlByField.add(jLabel2);

        btnByFieldTimeFrame.add(btnReleaseDate);
        btnReleaseDate.setText("Order Release Date");
        pnlByField.add(btnReleaseDate);

        btnByFieldTimeFrame.add(btnEntryDate);
        btnEntryDate.setText("Order Entry Date");
        pnlByField.add(btnEntryDate);

        jPanel9.add(pnlByField);

        pnlGeneralSouth.add(jPanel9);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        multiSelectorAccount.setCaption("Sales Account  ");
        jPanel8.add(multiSelectorAccount);

        pnlGeneralSouth.add(jPanel8);

        pnlGeneral.add(pnlGeneralSouth, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("General", pnlGeneral);

        pnlSelection.setLayout(new java.awt.BorderLayout());

        pnlSelect.setLayout(new javax.swing.BoxLayout(pnlSelect, javax.swing.BoxLayout.Y_AXIS));
        // Label added to the Selection tab with no text set.
        pnlSelect.add(jLabel5);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        btnResellCommissioned.add(btnResell);
        btnResell.setText("Resell Orders Only");
        // Each button in the resell/commissioned, hold/released and grouping groups gets a
        // listener that calls its toggle handler; the other radio buttons use plain group
        // behaviour and cannot be cleared once chosen.
        btnResell.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnResellActionPerformed(evt);
            }
        });
        jPanel2.add(btnResell);

        btnResellCommissioned.add(btnCommissioned);
        btnCommissioned.setText("Commissioned Orders Only");
        btnCommissioned.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCommissionedActionPerformed(evt);
            }
        });
        jPanel2.add(btnCommissioned);

        pnlSelect.add(jPanel2);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlSelect.add(jPanel6);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        btnHoldReleased.add(btnHold);
        btnHold.setText("Hold Orders Only");
        btnHold.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHoldActionPerformed(evt);
            }
        });
        jPanel3.add(btnHold);

        btnHoldReleased.add(btnReleased);
        btnReleased.setText("Released Orders Only");
        btnReleased.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReleasedActionPerformed(evt);
            }
        });
        jPanel3.add(btnReleased);

        pnlSelect.add(jPanel3);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlSelect.add(jPanel11);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlSelect.add(jPanel12);

        pnlSelection.add(pnlSelect, java.awt.BorderLayout.NORTH);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.Y_AXIS));

        multiSelectorManufacturer1.setCaption("Manufacturer ");
        jPanel13.add(multiSelectorManufacturer1);

        // Selector captioned as used here, stacked under the manufacturer selector in a vertical
        // box.
        multiSelectorDistributor1.setCaption("Customer ");
        jPanel13.add(multiSelectorDistributor1);

        jPanel10.add(jPanel13);

        pnlSelection.add(jPanel10, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Selection", pnlSelection);

        pnlGrouping.setLayout(new java.awt.BorderLayout());

        pnlGroupingList.setLayout(new javax.swing.BoxLayout(pnlGroupingList, javax.swing.BoxLayout.Y_AXIS));

        jLabel7.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel7.setText("Group report by this field...");
        pnlGroupingList.add(jLabel7);

        btnGrouping.add(btnWorkgroup);
        btnWorkgroup.setText("WorkGroup - Name of Workgroup this order was created in");
        btnWorkgroup.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnWorkgroupActionPerformed(evt);
            }
        });
        pnlGroupingList.add(btnWorkgroup);

        btnGrouping.add(btnSalesAccount);
        btnSalesAccount.setText("Sales Account - Sales account on the order");
        btnSalesAccount.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalesAccountActionPerformed(evt);
            }
        });
        pnlGroupingList.add(btnSalesAccount);

        btnGrouping.add(btnCustomer);
        btnCustomer.setText("Customer - Direct Customer");
        btnCustomer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCustomerActionPerformed(evt);
            }
        });
        pnlGroupingList.add(btnCustomer);

        btnGrouping.add(btnManufacturer);
        btnManufacturer.setText("Manufacturer - Manufacturer or brand");
        btnManufacturer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnManufacturerActionPerformed(evt);
            }
        });
        pnlGroupingList.add(btnManufacturer);

        btnGrouping.add(btnProject);
        btnProject.setText("Project Name - Name of the related project");
        btnProject.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProjectActionPerformed(evt);
            }
        });
        pnlGroupingList.add(btnProject);

        btnGrouping.add(btnSpecifiers);
        btnSpecifiers.setText("Specifiers - Specifier list not including direct and indirect customer");
        btnSpecifiers.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSpecifiersActionPerformed(evt);
            }
        });
        pnlGroupingList.add(btnSpecifiers);

        // PAGE_START keeps the grouping list at the top of the tab at its preferred height.
        pnlGrouping.add(pnlGroupingList, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("Grouping", pnlGrouping);

        // The tabbed pane fills the centre of the dialog, and pnlBottom, with the status panel,
        // buttons and printer selector, is docked to the south.
        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        pnlBottom.setLayout(new java.awt.BorderLayout());

        // The status panel sits in the centre of the bottom area, above the button row.
        pnlBottom.add(pnlReportStatus, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });
        jPanel7.add(cmdPrint);

        cmdCustomize.setText("Customize");
        cmdCustomize.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCustomizeActionPerformed(evt);
            }
        });
        jPanel7.add(cmdCustomize);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel7.add(cmdCancel);

        jPanel7.add(jPanel1);

        jPanel4.add(jPanel7);

        // Printer selector sits to the right of the button row in the same horizontal box.
        jPanel5.add(printerSelector);

        jPanel4.add(jPanel5);

        pnlBottom.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog while the status panel is still visible, because setValues hides
        // it only afterwards, so the packed size leaves room for that panel.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdCustomizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCustomizeActionPerformed
    }//GEN-LAST:event_cmdCustomizeActionPerformed

    private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
    }//GEN-LAST:event_cmdPrintActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Releases the dialog's window resources, the same as the window close operation.
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * A radio button in a ButtonGroup can't be cleared by clicking it again, so the flag emulates
     * that. Example: first Resell click, flag false, flag becomes true and the button stays
     * selected. Second Resell click, flag true, the group is cleared and the flag becomes false.
     * Resell then Commissioned: the Commissioned handler resets the Resell flag, so a later Resell
     * click counts as a first click.
     */
    private void btnResellActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnResellActionPerformed

        // The other button's flag is reset first, because selecting this button deselects it in
        // the group.
        bCommissionedButtonIsSet = false;

        if (bResellButtonIsSet) {
            btnResellCommissioned.clearSelection();
            bResellButtonIsSet = false;
        }
        else {
            bResellButtonIsSet = true;
        }
    }//GEN-LAST:event_btnResellActionPerformed

    /**
     * Mirror of the Resell handler: resets the Resell flag, then either clears the group on a
     * repeat click or records this button as selected.
     */
    private void btnCommissionedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCommissionedActionPerformed

        bResellButtonIsSet = false;

        if (bCommissionedButtonIsSet) {
            btnResellCommissioned.clearSelection();
            bCommissionedButtonIsSet = false;
        }
        else {
            bCommissionedButtonIsSet = true;
        }
    }//GEN-LAST:event_btnCommissionedActionPerformed

    /**
     * Same toggle as the resell pair, applied to the hold/released group.
     */
    private void btnHoldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHoldActionPerformed
        bReleasedOrdersButtonIsSet = false;
        if (bHoldOrdersButtonIsSet) {
            btnHoldReleased.clearSelection();
            bHoldOrdersButtonIsSet = false;
        }
        else {
            bHoldOrdersButtonIsSet = true;
        }
    }//GEN-LAST:event_btnHoldActionPerformed

    /**
     * Resets the Hold flag, then clears the group if Released was already the recorded selection,
     * otherwise records Released.
     */
    private void btnReleasedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnReleasedActionPerformed

        bHoldOrdersButtonIsSet = false;
        if (bReleasedOrdersButtonIsSet) {
            btnHoldReleased.clearSelection();
            bReleasedOrdersButtonIsSet = false;
        }
        else {
            bReleasedOrdersButtonIsSet = true;
        }

    }//GEN-LAST:event_btnReleasedActionPerformed

    /**
     * Six-button form of the toggle. The other five grouping flags are reset first, so whichever
     * button was selected before no longer counts. Example: Customer, then Workgroup, then
     * Workgroup again leaves no grouping selected, with every flag false.
     */
    private void btnWorkgroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnWorkgroupActionPerformed

        bGroupingSAButtonIsSet = false;
        bGroupingCustButtonIsSet = false;
        bGroupingMFGButtonIsSet = false;
        bGroupingProjButtonIsSet = false;
        bGroupingSpecButtonIsSet = false;

        if (bGroupingWGButtonIsSet) {
            btnGrouping.clearSelection();
            bGroupingWGButtonIsSet = false;
        }
        else {
            bGroupingWGButtonIsSet = true;
        }
    }//GEN-LAST:event_btnWorkgroupActionPerformed

    /**
     * Same six-way toggle with Sales Account as the recorded choice.
     */
    private void btnSalesAccountActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalesAccountActionPerformed

        bGroupingWGButtonIsSet = false;
        bGroupingCustButtonIsSet = false;
        bGroupingMFGButtonIsSet = false;
        bGroupingProjButtonIsSet = false;
        bGroupingSpecButtonIsSet = false;

        if (bGroupingSAButtonIsSet) {
            btnGrouping.clearSelection();
            bGroupingSAButtonIsSet = false;
        }
        else {
            bGroupingSAButtonIsSet = true;
        }
    }//GEN-LAST:event_btnSalesAccountActionPerformed

    /**
     * Same six-way toggle with Customer as the recorded choice.
     */
    private void btnCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCustomerActionPerformed

        bGroupingWGButtonIsSet = false;
        bGroupingSAButtonIsSet = false;
        bGroupingMFGButtonIsSet = false;
        bGroupingProjButtonIsSet = false;
        bGroupingSpecButtonIsSet = false;

        if (bGroupingCustButtonIsSet) {
            btnGrouping.clearSelection();
            bGroupingCustButtonIsSet = false;
        }
        else {
            bGroupingCustButtonIsSet = true;
        }
    }//GEN-LAST:event_btnCustomerActionPerformed

    /**
     * Same six-way toggle with Manufacturer as the recorded choice.
     */
    private void btnManufacturerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnManufacturerActionPerformed

        bGroupingWGButtonIsSet = false;
        bGroupingSAButtonIsSet = false;
        bGroupingCustButtonIsSet = false;
        bGroupingProjButtonIsSet = false;
        bGroupingSpecButtonIsSet = false;

        if (bGroupingMFGButtonIsSet) {
            btnGrouping.clearSelection();
            bGroupingMFGButtonIsSet = false;
        }
        else {
            bGroupingMFGButtonIsSet = true;
        }
    }//GEN-LAST:event_btnManufacturerActionPerformed

    /**
     * Same six-way toggle with Project as the recorded choice.
     */
    private void btnProjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProjectActionPerformed

        bGroupingWGButtonIsSet = false;
        bGroupingSAButtonIsSet = false;
        bGroupingCustButtonIsSet = false;
        bGroupingMFGButtonIsSet = false;
        bGroupingSpecButtonIsSet = false;

        if (bGroupingProjButtonIsSet) {
            btnGrouping.clearSelection();
            bGroupingProjButtonIsSet = false;
        }
        else {
            bGroupingProjButtonIsSet = true;
        }
    }//GEN-LAST:event_btnProjectActionPerformed

    /**
     * Same six-way toggle with Specifiers as the recorded choice.
     */
    private void btnSpecifiersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSpecifiersActionPerformed

        bGroupingWGButtonIsSet = false;
        bGroupingSAButtonIsSet = false;
        bGroupingCustButtonIsSet = false;
        bGroupingMFGButtonIsSet = false;
        bGroupingProjButtonIsSet = false;

        if (bGroupingSpecButtonIsSet) {
            btnGrouping.clearSelection();
            bGroupingSpecButtonIsSet = false;
        }
        else {
            bGroupingSpecButtonIsSet = true;
        }
    }//GEN-LAST:event_btnSpecifiersActionPerformed

    /**
     * This method updates the report model with report parameters
     * 
     * @throws java.lang.Exception
     */
    public void updateReportGenerator() throws Exception {
        // A new POFindPanel is created on every call and replaces the previous one in find, so its
        // XML and visual parameters come from that fresh panel and not from this dialog's
        // controls.
        find = new POFindPanel();

        // init reportgenerator parameters
        rg.setSelection(find.getXML(), find.getVisualParameters(context));
        // The same XML and visual parameters go to both setSelection and setFindSettings.
        // getVisualParameters needs context, which only setValues sets. clearGroupByField then
        // leaves the generator with no group-by field after this method returns.
        rg.setFindSettings(find.getXML(), find.getVisualParameters(context));
        rg.clearGroupByField();

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton btnBacklog;
    private javax.swing.JRadioButton btnBookings;
    /**
     * Group holding the release date and entry date buttons; setValues selects release date.
     */
    private javax.swing.ButtonGroup btnByFieldTimeFrame;
    private javax.swing.JRadioButton btnCommissioned;
    private javax.swing.JRadioButton btnCustomer;
    private javax.swing.JRadioButton btnDetail;
    private javax.swing.ButtonGroup btnDetailorLineLevel;
    private javax.swing.JRadioButton btnEntryDate;
    private javax.swing.ButtonGroup btnGrouping;
    private javax.swing.JRadioButton btnHold;
    private javax.swing.ButtonGroup btnHoldReleased;
    private javax.swing.JRadioButton btnLineLevel;
    private javax.swing.JRadioButton btnManufacturer;
    private javax.swing.JRadioButton btnOrders_canceled;
    private javax.swing.JRadioButton btnOrders_noinv;
    private javax.swing.JRadioButton btnOrders_opentoinv;
    private javax.swing.JRadioButton btnOrders_writtenoff;
    private javax.swing.JRadioButton btnProject;
    private javax.swing.JRadioButton btnReleaseDate;
    private javax.swing.JRadioButton btnReleased;
    private javax.swing.ButtonGroup btnReports;
    private javax.swing.JRadioButton btnResell;
    private javax.swing.ButtonGroup btnResellCommissioned;
    private javax.swing.JRadioButton btnSalesAccount;
    private javax.swing.JRadioButton btnSpecifiers;
    private javax.swing.JRadioButton btnWorkgroup;
    private javax.swing.JCheckBox cbxTotals;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdCustomize;
    private javax.swing.JButton cmdPrint;
    /**
     * Date range control placed at the top of the General tab's south area.
     */
    private norian.calendar.FromToTimeframe fromToTimeframe;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Sales account selector on the General tab.
     */
    private istad.chs.swing.MultiSelectorAccount multiSelectorAccount;
    private istad.chs.swing.MultiSelectorDistributor multiSelectorDistributor1;
    /**
     * Manufacturer selector on the Selection tab.
     */
    private istad.chs.swing.MultiSelectorManufacturer multiSelectorManufacturer1;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlByField;
    private javax.swing.JPanel pnlDateControl;
    private javax.swing.JPanel pnlGeneral;
    private javax.swing.JPanel pnlGeneralButtons;
    private javax.swing.JPanel pnlGeneralSouth;
    private javax.swing.JPanel pnlGrouping;
    private javax.swing.JPanel pnlGroupingList;
    private javax.swing.JPanel pnlReportLevel;
    /**
     * Declared as ReportView; setValues hides it and the IReportViewStatus methods toggle its
     * visibility.
     */
    private ingen.oasis.genreports2.rb.dc.rv.print.ReportView pnlReportStatus;
    private javax.swing.JPanel pnlSelect;
    private javax.swing.JPanel pnlSelection;
    /**
     * Printer selector shown beside the Print, Customize and Cancel buttons.
     */
    private istad.chs.swing.PrinterSelector printerSelector;
    // End of variables declaration//GEN-END:variables
}
