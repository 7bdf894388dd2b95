/*
 * Shows a tabbed Swing dialog where the user picks an order report style, a detail level, a date
 * basis, filters and a grouping. It then turns those choices into a configured ReportGenerator,
 * which it prints, saves, saves as new, or hands to the report builder. activate builds the dialog
 * under whichever owner window it finds and calls setValues, which stores the caller and context
 * and sets defaults before the dialog is shown. Each action that needs a report first calls
 * updateReportGenerator. That method creates a fresh POFindPanel, lets setReportGenerator choose
 * the generator class and the style's own filters, adds the remaining filters, and copies the find
 * XML and parameters into rg. The fields rg, find and strSelectedGroup are state shared across
 * these calls, and rg is replaced on each successful build.
 */
package ingen.oasis.orders.feature.otr;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.feature.Find_CommissionedBuySell;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question_old;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;

import norian.swing.images.Icon;
import norian.util.NString;

/**
 * print passes this dialog to pnlReportStatus.bind as the IReportViewStatus, so the embedded
 * status view works through the methods near the end that return rg and show or hide the status
 * panel.
 */
public class OrderTransactionReport_dialog extends JDialog implements IReportViewStatus {

	/**
	 * Component that activate was called from; it is the parent for the printer prompt, for
	 * saveParameters and saveAsParameters, and for the report builder opened by Customize.
	 */
	Component cmp;
	/**
	 * Passed to every generator constructor, to the report builder, to the status view binding and
	 * to find.getVisualParameters.
	 */
	UserContext context;
	/**
	 * Generator from the latest successful setReportGenerator; it stays null until a report style
	 * is chosen and a build runs, which is why every caller checks it for null before use.
	 */
	ingen.oasis.genreports2.rb.ReportGenerator rg; 
	/**
	 * Replaced by a new POFindPanel at the start of each updateReportGenerator, so filters from an
	 * earlier build never carry into the next one; setReportGenerator reads it and depends on that
	 * assignment happening first.
	 */
	POFindPanel find;
	
	/**
	 * Each map holds every button of the matching ButtonGroup as a key, all set to false by
	 * setValues; setButtonSelection uses it to track which button counts as on.
	 */
	HashMap<AbstractButton, Boolean> hmGroupingButtons;
	HashMap<AbstractButton, Boolean> hmOrderTypes;
	HashMap<AbstractButton, Boolean> hmOrderOptions;
	
	/**
	 * Field-factory name of the grouping field, where blank means no grouping. Instance
	 * initializers run before the constructor body, so the "Manufacturer" that initComponents
	 * assigns overwrites this blank and is what a new dialog starts with.
	 */
	String strSelectedGroup = "";


    /** Creates new form OrderTransactionReport_dialog */
    public OrderTransactionReport_dialog(Frame parent)  {
        super(parent);
        initComponents();
        // Only the Frame-owned variant removes the facing panel and the Net Transaction date
        // option, so a dialog opened from a frame offers only the two order date bases.
        pnlReportSelector.remove(pnlFacing);
		pnlByField.remove(btnNetTransaction);
    }
    /**
     * A Dialog owner keeps every component initComponents adds, including the facing choice and
     * Net Transaction.
     */
    public OrderTransactionReport_dialog(Dialog parent)  {
        super(parent);
        initComponents();
    }    

	/**
	 * Prefers the nearest enclosing JDialog of cmp as owner and falls back to the nearest JFrame;
	 * if cmp has neither, nothing is created or shown and no message appears.
	 */
	public static void activate(Component cmp, UserContext context) {
		OrderTransactionReport_dialog otrd=null;
		if (GUI.locateJDialog(cmp)!=null){
			otrd=new OrderTransactionReport_dialog(GUI.locateJDialog(cmp));
		} else if (GUI.locateJFrame(cmp)!=null){
			otrd=new OrderTransactionReport_dialog(GUI.locateJFrame(cmp));
		}
		if (otrd!=null){
			try {
				// ESC presses Cancel, whose handler disposes the dialog.
				GUI.addESCListener(otrd, otrd.cmdCancel);
				// setValues must run before setVisible so the defaults and button maps exist
				// before any button handler can fire.
				otrd.setValues(cmp, context);
				GUI.centerWindowOnWindow(otrd, cmp);
				otrd.setVisible(true);
			} catch (Exception ex){
				// A failure while wiring, initializing or showing is reported against cmp rather
				// than this dialog, which may not be usable at that point.
				Message.msg(cmp, "Error activating form", ex);
			}
		}
	}
	
	/**
	 * Stores the caller and context, hides the print status view until a print starts, and selects
	 * Show Details and Order Entry Date. These two groups get no default in initComponents, and
	 * setReportGenerator needs a detail level to pick a generator.
	 */
	public void setValues(Component cmp, UserContext context){
		this.cmp = cmp;
		this.context = context;
		
		pnlReportStatus.setVisible(false);
		btnDetail.setSelected(true);
		btnEntryDate.setSelected(true);
		
		// The same Enumeration variable is reused for the three groups; each loop puts every
		// button of its group into a new map with false.
		Enumeration<AbstractButton> e = btnGrouping.getElements();
		hmGroupingButtons = new HashMap<AbstractButton, Boolean>();
		while (e.hasMoreElements()) {
			hmGroupingButtons.put(e.nextElement(), false);
		}
		
		e = btnResellCommissioned.getElements();
		hmOrderTypes = new HashMap<AbstractButton, Boolean>();
		while (e.hasMoreElements()) {
			hmOrderTypes.put(e.nextElement(), false);
		}
		
		e = btnHoldReleased.getElements();
		hmOrderOptions = new HashMap<AbstractButton, Boolean>();
		while (e.hasMoreElements()) {
			hmOrderOptions.put(e.nextElement(), false);
		}
		pnlGeneralButtons.setDoubleBuffered(true);
	}
	
	/**
	 * Keeps a per-group on/off map in step with a radio click. When the toggle branch runs and the
	 * clicked button is already marked true, it clears the whole group, blanks strSelectedGroup
	 * and marks every entry false. Otherwise it marks true only the entries whose caption equals
	 * the clicked button's caption, ignoring case. For example, clicking Hold with both entries
	 * false leaves Hold true and Released false.
	 */
	public void setButtonSelection(ButtonGroup bg, AbstractButton selectedButton, HashMap<AbstractButton, Boolean> hmButtons, boolean bToggle){
		// toggling a selected button off is disabled
		bToggle = false;
		if (bToggle) {
			// The map value is unboxed, so selectedButton must be a key that setValues put in; a
			// button missing from the map would throw NullPointerException here.
			boolean bButtonSelected = hmButtons.get(selectedButton);
			if (bButtonSelected) {
				bg.clearSelection();
				strSelectedGroup = "";
				for(Map.Entry<AbstractButton, Boolean> hmButton : hmButtons.entrySet()) {
					hmButton.setValue(false);
				}
			} else {
				for(Map.Entry<AbstractButton, Boolean> hmButton : hmButtons.entrySet()) {
					// Matching is by caption text, not by identity, so two buttons with the same
					// text in one group would both be marked true.
					if (!hmButton.getKey().getText().equalsIgnoreCase(selectedButton.getText())) {
						hmButton.setValue(false);
					} else {
						hmButton.setValue(true);
					}
				}
			}
		}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Builds every component in one pass. The title and save bar go on top; four tabs
		// (General, Selection, Grouping, Saved Reports) fill the center. The bottom holds the
		// print status view, the Print, Customize and Cancel buttons, the printer choice and the
		// spreadsheet-friendly checkbox. Seven ButtonGroups make each set of radio buttons
		// mutually exclusive. Only the facing and grouping groups get a selection here.
		btnReports = new javax.swing.ButtonGroup();
		btnDetailorLineLevel = new javax.swing.ButtonGroup();
		btnByFieldTimeFrame = new javax.swing.ButtonGroup();
		btnGrouping = new javax.swing.ButtonGroup();
		btnResellCommissioned = new javax.swing.ButtonGroup();
		btnHoldReleased = new javax.swing.ButtonGroup();
		btnCustomerManufacturerFacing = new javax.swing.ButtonGroup();
		pnlSaveFeature = new javax.swing.JPanel();
		labeledFieldReportTitle = new norian.swing.LabeledTextField();
		cmdSave = new javax.swing.JButton();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		pnlGeneral = new javax.swing.JPanel();
		pnlReportSelector = new javax.swing.JPanel();
		pnlFacing = new javax.swing.JPanel();
		btnCustomerFacing = new javax.swing.JRadioButton();
		btnManufacturerFacing = new javax.swing.JRadioButton();
		pnlGeneralButtons = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		btnBookings = new javax.swing.JRadioButton();
		btnOrders_noinv = new javax.swing.JRadioButton();
		btnOrders_opentoinv = new javax.swing.JRadioButton();
		btnOrders_canceled = new javax.swing.JRadioButton();
		btnOrders_writtenoff = new javax.swing.JRadioButton();
		btnBacklog = new javax.swing.JRadioButton();
		pnlReportLevel = new javax.swing.JPanel();
		btnDetail = new javax.swing.JRadioButton();
		btnLineLevel = new javax.swing.JRadioButton();
		btnShowTotals = new javax.swing.JRadioButton();
		pnlGeneralSouth = new javax.swing.JPanel();
		jPanel9 = new javax.swing.JPanel();
		pnlDateControl = new javax.swing.JPanel();
		fromToTimeframe = new norian.calendar.FromToTimeframe();
		pnlByField = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		btnReleaseDate = new javax.swing.JRadioButton();
		btnEntryDate = new javax.swing.JRadioButton();
		btnNetTransaction = new javax.swing.JRadioButton();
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
		multiSelectorManufacturer = new istad.chs.swing.MultiSelectorManufacturer();
		multiSelectorDistributor = new istad.chs.swing.MultiSelectorDistributor();
		multiSelectorParentManufacturer = new istad.chs.swing.MultiSelectorManufacturer();
		multiSelectorParentDistributor = new istad.chs.swing.MultiSelectorDistributor();
		pnlGrouping = new javax.swing.JPanel();
		pnlGroupingList = new javax.swing.JPanel();
		jLabel7 = new javax.swing.JLabel();
		btnNoGrouping = new javax.swing.JRadioButton();
		btnWorkgroup = new javax.swing.JRadioButton();
		btnSalesAccount = new javax.swing.JRadioButton();
		btnCustomer = new javax.swing.JRadioButton();
		btnManufacturer = new javax.swing.JRadioButton();
		btnProject = new javax.swing.JRadioButton();
		btnSpecifiers = new javax.swing.JRadioButton();
		pnlSavedReports = new javax.swing.JPanel();
		pnlReportList = new ingen.oasis.orders.feature.otr.ReportsListPanel();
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
		isFriendly = new javax.swing.JCheckBox();
		jMenuBar = new javax.swing.JMenuBar();
		jMenuFile = new javax.swing.JMenu();
		jMenuItemSave = new javax.swing.JMenuItem();
		jMenuItemSaveAs = new javax.swing.JMenuItem();
		jMenuItemPrint = new javax.swing.JMenuItem();
		jMenuHelp = new javax.swing.JMenu();

		// Closing from the window frame disposes the dialog, the same end state as Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Customer Order Listing");
		labeledFieldReportTitle.setFieldColumns(20);
		labeledFieldReportTitle.setCaption("Report Title: ");
		pnlSaveFeature.add(labeledFieldReportTitle);

		// This icon button and the File > Save menu item both call save, so they behave the same.
		cmdSave.setIcon(Icon.getIcon(24, "o5:diskette"));
		cmdSave.setPreferredSize(new java.awt.Dimension(23, 23));
		cmdSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSaveActionPerformed(evt);
			}
		});

		pnlSaveFeature.add(cmdSave);

		getContentPane().add(pnlSaveFeature, java.awt.BorderLayout.PAGE_START);

		pnlGeneral.setLayout(new java.awt.BorderLayout());

		pnlReportSelector.setLayout(new java.awt.BorderLayout());

		btnCustomerManufacturerFacing.add(btnCustomerFacing);
		btnCustomerFacing.setText("Customer Facing");
		btnCustomerFacing.setToolTipText("");
		btnCustomerFacing.setSelected(true);
		btnCustomerFacing.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCustomerFacingActionPerformed(evt);
			}
		});

		pnlFacing.add(btnCustomerFacing);

		btnCustomerManufacturerFacing.add(btnManufacturerFacing);
		btnManufacturerFacing.setText("Manufacturer Facing");
		pnlFacing.add(btnManufacturerFacing);

		pnlReportSelector.add(pnlFacing, java.awt.BorderLayout.LINE_END);

		// Eight rows with the column count computed. The label plus six style buttons are seven
		// components, so the grid takes one column (7 / 8 rounded up) and leaves one row empty.
		pnlGeneralButtons.setLayout(new java.awt.GridLayout(8, 0));

		jLabel6.setFont(new java.awt.Font("SansSerif", 1, 12));
		jLabel6.setText("Report Style");
		pnlGeneralButtons.add(jLabel6);

		// The six report styles share btnReports. None is selected at start, and
		// updateReportGenerator builds nothing until one is.
		btnReports.add(btnBookings);
		btnBookings.setText("Bookings - not canceled");
		btnBookings.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnBookingsActionPerformed(evt);
			}
		});

		pnlGeneralButtons.add(btnBookings);

		btnReports.add(btnOrders_noinv);
		btnOrders_noinv.setText("Orders  Without Invoices");
		btnOrders_noinv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOrders_noinvActionPerformed(evt);
			}
		});

		pnlGeneralButtons.add(btnOrders_noinv);

		btnReports.add(btnOrders_opentoinv);
		btnOrders_opentoinv.setText("Orders Open to Invoice");
		btnOrders_opentoinv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOrders_opentoinvActionPerformed(evt);
			}
		});

		pnlGeneralButtons.add(btnOrders_opentoinv);

		btnReports.add(btnOrders_canceled);
		btnOrders_canceled.setText("Canceled Orders");
		btnOrders_canceled.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOrders_canceledActionPerformed(evt);
			}
		});

		pnlGeneralButtons.add(btnOrders_canceled);

		btnReports.add(btnOrders_writtenoff);
		btnOrders_writtenoff.setText("Orders Written Off - written off with balance due");
		btnOrders_writtenoff.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOrders_writtenoffActionPerformed(evt);
			}
		});

		pnlGeneralButtons.add(btnOrders_writtenoff);

		btnReports.add(btnBacklog);
		btnBacklog.setText("Order Backlog - open sales or commission balance");
		btnBacklog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnBacklogActionPerformed(evt);
			}
		});

		pnlGeneralButtons.add(btnBacklog);

		pnlReportSelector.add(pnlGeneralButtons, java.awt.BorderLayout.CENTER);

		pnlGeneral.add(pnlReportSelector, java.awt.BorderLayout.PAGE_START);

		pnlReportLevel.setLayout(new javax.swing.BoxLayout(pnlReportLevel, javax.swing.BoxLayout.LINE_AXIS));

		// Detail, Line Level and Totals Only form one group; for each report style,
		// setReportGenerator picks the generator class from this choice.
		btnDetailorLineLevel.add(btnDetail);
		btnDetail.setText("Show Details");
		pnlReportLevel.add(btnDetail);

		btnDetailorLineLevel.add(btnLineLevel);
		btnLineLevel.setText("Show Line Level");
		btnLineLevel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnLineLevelActionPerformed(evt);
			}
		});

		pnlReportLevel.add(btnLineLevel);

		btnDetailorLineLevel.add(btnShowTotals);
		btnShowTotals.setText("Show Totals Only");
		btnShowTotals.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnShowTotalsActionPerformed(evt);
			}
		});

		pnlReportLevel.add(btnShowTotals);

		pnlGeneral.add(pnlReportLevel, java.awt.BorderLayout.CENTER);

		pnlGeneralSouth.setLayout(new javax.swing.BoxLayout(pnlGeneralSouth, javax.swing.BoxLayout.Y_AXIS));

		jPanel9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

		pnlDateControl.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		pnlDateControl.add(fromToTimeframe);

		jPanel9.add(pnlDateControl);

		pnlByField.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel2.setText("        Timeframe based on: ");
		pnlByField.add(jLabel2);

		// Date basis group. updateReportGenerator writes the from and to values of fromToTimeframe
		// into the find control named for the selected basis.
		btnByFieldTimeFrame.add(btnReleaseDate);
		btnReleaseDate.setText("Order Release Date");
		pnlByField.add(btnReleaseDate);

		btnByFieldTimeFrame.add(btnEntryDate);
		btnEntryDate.setText("Order Entry Date");
		pnlByField.add(btnEntryDate);

		btnByFieldTimeFrame.add(btnNetTransaction);
		btnNetTransaction.setText("Net Transaction");
		pnlByField.add(btnNetTransaction);

		jPanel9.add(pnlByField);

		pnlGeneralSouth.add(jPanel9);

		jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Accounts chosen here become the Sales_Account filter on every build, whatever the report
		// style.
		multiSelectorAccount.setCaption("Sales Account  ");
		jPanel8.add(multiSelectorAccount);

		pnlGeneralSouth.add(jPanel8);

		pnlGeneral.add(pnlGeneralSouth, java.awt.BorderLayout.SOUTH);

		jTabbedPane1.addTab("General", pnlGeneral);

		pnlSelection.setLayout(new java.awt.BorderLayout());

		pnlSelect.setLayout(new javax.swing.BoxLayout(pnlSelect, javax.swing.BoxLayout.Y_AXIS));

		pnlSelect.add(jLabel5);

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

		// Resell and Commissioned share a group, so at most one adds an order-type flag; with
		// neither selected, only the report style sets those flags.
		btnResellCommissioned.add(btnResell);
		btnResell.setText("Resell Orders Only");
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

		// Hold and Released share a group; with neither selected, the release status condition
		// keeps whatever the new find panel starts with.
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

		// These four selectors feed the Manufacturer, Customer, Parent Manufacturer and Parent
		// Customer find controls; the two distributor selectors supply the customer lists.
		multiSelectorManufacturer.setCaption("Manufacturer ");
		jPanel13.add(multiSelectorManufacturer);

		multiSelectorDistributor.setCaption("Customer ");
		jPanel13.add(multiSelectorDistributor);

		multiSelectorParentManufacturer.setCaption("Parent Manufacturer ");
		jPanel13.add(multiSelectorParentManufacturer);

		multiSelectorParentDistributor.setCaption("Parent Customer ");
		jPanel13.add(multiSelectorParentDistributor);

		jPanel10.add(jPanel13);

		pnlSelection.add(jPanel10, java.awt.BorderLayout.CENTER);

		jTabbedPane1.addTab("Selection", pnlSelection);

		pnlGrouping.setLayout(new java.awt.BorderLayout());

		pnlGroupingList.setLayout(new javax.swing.BoxLayout(pnlGroupingList, javax.swing.BoxLayout.Y_AXIS));

		jLabel7.setFont(new java.awt.Font("SansSerif", 1, 12));
		jLabel7.setText("Group report by this field...");
		pnlGroupingList.add(jLabel7);

		btnGrouping.add(btnNoGrouping);
		btnNoGrouping.setText("No Grouping");
		btnNoGrouping.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNoGroupingActionPerformed(evt);
			}
		});

		pnlGroupingList.add(btnNoGrouping);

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
		// Selecting Manufacturer and setting strSelectedGroup together keeps the visible default
		// and the grouping that is applied in agreement. Changing one without the other would make
		// the first report group differently from what the tab shows.
		btnManufacturer.setSelected(true);
		strSelectedGroup = "Manufacturer";
		btnManufacturer.setText("Manufacturer - Manufacturer or brand");
		btnManufacturer.setToolTipText("");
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

		pnlGrouping.add(pnlGroupingList, java.awt.BorderLayout.PAGE_START);

		jTabbedPane1.addTab("Grouping", pnlGrouping);

		pnlSavedReports.setLayout(new java.awt.BorderLayout());

		// The saved-report list loads when the dialog is constructed, and save reloads it after
		// each save that does not throw.
		pnlReportList.CMDRefresh();
		pnlSavedReports.add(pnlReportList, java.awt.BorderLayout.CENTER);

		jTabbedPane1.addTab("Saved Reports", pnlSavedReports);

		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		pnlBottom.setLayout(new java.awt.BorderLayout());

		// The status view fills the center of the bottom panel but stays hidden from setValues
		// until print calls addPrintStatusPanel.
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

		printerSelector.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printerSelectorActionPerformed(evt);
			}
		});

		jPanel5.add(printerSelector);

		// Checking this box switches the printer choice and may offer to drop grouping; unchecking
		// it changes nothing, so the printer stays as the earlier check or the user left it.
		isFriendly.setText("Excel Friendly");
		isFriendly.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isFriendlyActionPerformed(evt);
			}
		});

		jPanel5.add(isFriendly);

		jPanel4.add(jPanel5);

		pnlBottom.add(jPanel4, java.awt.BorderLayout.SOUTH);

		getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

		jMenuFile.setText("File");
		// Ctrl+S and Ctrl+P reach save and print through these menu items.
		jMenuItemSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
		jMenuItemSave.setText("Save");
		jMenuItemSave.setIcon(Icon.getIcon(24, "o5:diskette"));
		jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSaveActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemSave);

		jMenuItemSaveAs.setText("SaveAs");
		jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSaveAsActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemSaveAs);

		jMenuItemPrint.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
		jMenuItemPrint.setText("Print");
		jMenuItemPrint.setIcon(Icon.getIcon(24, "o5:printer"));
		jMenuItemPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemPrintActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemPrint);

		jMenuBar.add(jMenuFile);

		jMenuHelp.setText("Help");
		jMenuBar.add(jMenuHelp);

		setJMenuBar(jMenuBar);

		// pack runs after the menu bar is attached so its height is part of the size; activate
		// then centers that packed size over the caller.
		pack();
	}//GEN-END:initComponents
	
	/**
	 * Builds rg from the current choices and hands it to the report builder with the original
	 * caller and context. The dialog closes only when a generator exists, so with no report style
	 * chosen it stays open behind the prompt from updateReportGenerator.
	 */
	private void cmdCustomizeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCustomizeActionPerformed
		try {
			updateReportGenerator();
			if(rg!=null){
				ingen.oasis.genreports2.rb.ReportBuilder.newReport(cmp, context, rg);
				dispose();
			}
		} catch (Exception ex){
			Message.msg(this, "Could not start Order Transaction Report builder.", ex);
		}
	}//GEN-LAST:event_cmdCustomizeActionPerformed
	
	private void cmdPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
		print();
	}//GEN-LAST:event_cmdPrintActionPerformed
	
	private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
		dispose();
	}//GEN-LAST:event_cmdCancelActionPerformed
	
	/**
	 * Passes the order-type map, but the filter itself comes from btnResell.isSelected() when the
	 * report is built, not from this handler.
	 */
	private void btnResellActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnResellActionPerformed
		setButtonSelection(btnResellCommissioned, btnResell, hmOrderTypes, true);
	}//GEN-LAST:event_btnResellActionPerformed
	
	private void btnCommissionedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCommissionedActionPerformed
		setButtonSelection(btnResellCommissioned, btnCommissioned, hmOrderTypes, true);
	}//GEN-LAST:event_btnCommissionedActionPerformed
	
	/**
	 * Same pattern for the release status group; updateReportGenerator reads btnHold and
	 * btnReleased directly.
	 */
	private void btnHoldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnHoldActionPerformed
		setButtonSelection(btnHoldReleased, btnHold, hmOrderOptions, true);
	}//GEN-LAST:event_btnHoldActionPerformed
	
	private void btnReleasedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReleasedActionPerformed
		setButtonSelection(btnHoldReleased, btnReleased, hmOrderOptions, true);
	}//GEN-LAST:event_btnReleasedActionPerformed
	
	/**
	 * Each grouping handler records the field-factory name for its button, guarded by isSelected.
	 * The names WorkGroup, SalesAccount, Customer, Manufacturer, ProjectName and Specifiers go to
	 * getField unchanged, so they must match the generator's field factory.
	 */
	private void btnWorkgroupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnWorkgroupActionPerformed
		setButtonSelection(btnGrouping, btnWorkgroup, hmGroupingButtons, true);
		if (btnWorkgroup.isSelected()) strSelectedGroup = "WorkGroup";
	}//GEN-LAST:event_btnWorkgroupActionPerformed
	
	private void btnSalesAccountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalesAccountActionPerformed
		setButtonSelection(btnGrouping, btnSalesAccount, hmGroupingButtons, true);
		if (btnSalesAccount.isSelected()) strSelectedGroup = "SalesAccount";
	}//GEN-LAST:event_btnSalesAccountActionPerformed
	
	private void btnCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCustomerActionPerformed
		setButtonSelection(btnGrouping, btnCustomer, hmGroupingButtons, true);
		if (btnCustomer.isSelected()) strSelectedGroup = "Customer";
	}//GEN-LAST:event_btnCustomerActionPerformed
	
	private void btnManufacturerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnManufacturerActionPerformed
		setButtonSelection(btnGrouping, btnManufacturer, hmGroupingButtons, true);
		if (btnManufacturer.isSelected()) strSelectedGroup = "Manufacturer";
	}//GEN-LAST:event_btnManufacturerActionPerformed
	
	private void btnProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProjectActionPerformed
		setButtonSelection(btnGrouping, btnProject, hmGroupingButtons, true);
		if (btnProject.isSelected()) strSelectedGroup = "ProjectName";
	}//GEN-LAST:event_btnProjectActionPerformed
	
	private void btnSpecifiersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSpecifiersActionPerformed
		setButtonSelection(btnGrouping, btnSpecifiers, hmGroupingButtons, true);
		if (btnSpecifiers.isSelected()) strSelectedGroup = "Specifiers";
	}//GEN-LAST:event_btnSpecifiersActionPerformed
	
	/**
	 * Choosing a report style fills in "Last Quarter" for both ends only when both ends are blank,
	 * so a range the user already set is kept. The four order styles and Bookings below repeat
	 * this rule.
	 */
	private void btnBacklogActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBacklogActionPerformed
		if (btnBacklog.isSelected() && NString.blank(fromToTimeframe.getValueFrom()) && NString.blank(fromToTimeframe.getValueTo())) fromToTimeframe.setValue("Last Quarter", "Last Quarter");
		
	}//GEN-LAST:event_btnBacklogActionPerformed
	
	private void btnBookingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBookingsActionPerformed
		if (btnBookings.isSelected() && NString.blank(fromToTimeframe.getValueFrom()) && NString.blank(fromToTimeframe.getValueTo())) fromToTimeframe.setValue("Last Quarter", "Last Quarter");
	}//GEN-LAST:event_btnBookingsActionPerformed
	
	private void btnLineLevelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLineLevelActionPerformed
	}//GEN-LAST:event_btnLineLevelActionPerformed
	
	private void btnOrders_noinvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOrders_noinvActionPerformed
		if (btnOrders_noinv.isSelected() && NString.blank(fromToTimeframe.getValueFrom()) && NString.blank(fromToTimeframe.getValueTo())) fromToTimeframe.setValue("Last Quarter", "Last Quarter");
	}//GEN-LAST:event_btnOrders_noinvActionPerformed
	
	private void btnOrders_opentoinvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOrders_opentoinvActionPerformed
		if (btnOrders_opentoinv.isSelected() && NString.blank(fromToTimeframe.getValueFrom()) && NString.blank(fromToTimeframe.getValueTo())) fromToTimeframe.setValue("Last Quarter", "Last Quarter");
	}//GEN-LAST:event_btnOrders_opentoinvActionPerformed
	
	private void btnOrders_canceledActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOrders_canceledActionPerformed
		if (btnOrders_canceled.isSelected() && NString.blank(fromToTimeframe.getValueFrom()) && NString.blank(fromToTimeframe.getValueTo())) fromToTimeframe.setValue("Last Quarter", "Last Quarter");
	}//GEN-LAST:event_btnOrders_canceledActionPerformed
	
	private void btnOrders_writtenoffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOrders_writtenoffActionPerformed
		if (btnOrders_writtenoff.isSelected() && NString.blank(fromToTimeframe.getValueFrom()) && NString.blank(fromToTimeframe.getValueTo())) fromToTimeframe.setValue("Last Quarter", "Last Quarter");
	}//GEN-LAST:event_btnOrders_writtenoffActionPerformed
	
	private void btnShowTotalsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnShowTotalsActionPerformed
	}//GEN-LAST:event_btnShowTotalsActionPerformed
	
	private void printerSelectorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printerSelectorActionPerformed
	}//GEN-LAST:event_printerSelectorActionPerformed
	
	/**
	 * Only the checked state acts. The printer selector is set to the spreadsheet entry by its
	 * display name, and if any grouping other than No Grouping is active, the user is asked
	 * whether to remove it.
	 */
	private void isFriendlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isFriendlyActionPerformed
		if (isFriendly.isSelected()){
			printerSelector.setValueString("Microsoft Excel");
			
			if (!btnNoGrouping.isSelected()) {
				switch(Question_old.question(this, "\"No Grouping\" is recomended for Excel Freindly Print.", "Would you like to remove the grouping?", 6)) {
					// Only a result of 2 from the question selects No Grouping. The handler is
					// called directly because setSelected does not fire action listeners; without
					// that call, strSelectedGroup would still name the old field.
					case 2:
						btnNoGrouping.setSelected(true);
						btnNoGroupingActionPerformed(evt);
				}
			}
			
		}
	}//GEN-LAST:event_isFriendlyActionPerformed
	
	/**
	 * A blank name makes updateReportGenerator clear the grouping, unless line level is chosen.
	 */
	private void btnNoGroupingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNoGroupingActionPerformed
		setButtonSelection(btnGrouping, btnNoGrouping, hmGroupingButtons, true);
		if (btnNoGrouping.isSelected()) strSelectedGroup = "";
	}//GEN-LAST:event_btnNoGroupingActionPerformed
	
	private void btnCustomerFacingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCustomerFacingActionPerformed
	}//GEN-LAST:event_btnCustomerFacingActionPerformed
	
	private void cmdSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
		save();
	}//GEN-LAST:event_cmdSaveActionPerformed
	
	private void jMenuItemSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveActionPerformed
		save();
	}//GEN-LAST:event_jMenuItemSaveActionPerformed
	
	private void jMenuItemPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPrintActionPerformed
		print();
	}//GEN-LAST:event_jMenuItemPrintActionPerformed
	
	private void jMenuItemSaveAsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveAsActionPerformed
		saveAs();
	}//GEN-LAST:event_jMenuItemSaveAsActionPerformed
	
	/**
	 * Rebuilds the find panel and, when a report style is selected, the generator. Without a style
	 * it only shows a prompt and leaves rg as it was, which is null before the first successful
	 * build. Order matters: setReportGenerator runs first so rg exists and the style's own filters
	 * sit on the new panel. Then come the dates, accounts, order type, release status and parties,
	 * then the XML and parameters are copied to rg, then grouping. Example: Bookings, Show
	 * Details, box unchecked, Entry Date and Manufacturer grouping give the bookings detail
	 * generator with Not Cancelled=Y, both order flags, the Timeframe range, landscape and a
	 * Manufacturer group.
	 */
	public void updateReportGenerator() throws Exception {
			// A fresh panel per build means a filter the user cleared in the dialog does not
			// linger from an earlier print or save.
			find = new POFindPanel();
			
			if (!btnBacklog.isSelected() && !btnBookings.isSelected() && !btnOrders_canceled.isSelected() && !btnOrders_noinv.isSelected() && !btnOrders_opentoinv.isSelected() && !btnOrders_writtenoff.isSelected()){
				Message.msg(this, "Select a report style.");
			} else {
				setReportGenerator();
				
				// Entry date fills the control named Timeframe and release date the one named
				// ReleasedDate; the control names must match those the find panel defines.
				if (btnEntryDate.isSelected()){
					
					find.getFindComponents().getDateRangeControl("Timeframe").setTimeframe(fromToTimeframe.getValueFrom(),fromToTimeframe.getValueTo());
					
				} else if (btnReleaseDate.isSelected()){
					
					( find.getFindComponents().getDateRangeControl("ReleasedDate")).setTimeframe(fromToTimeframe.getValueFrom(),fromToTimeframe.getValueTo());
					
				} else if (btnNetTransaction.isSelected()){
					
					Message.msg(this, "Not Implimented Yet!");
					
				}
				
				find.getFindComponents().getAccountControl("Sales_Account").setAccounts(multiSelectorAccount.getAccounts());
				
				// For Bookings both flags were already set true in setReportGenerator, so this
				// adds nothing there; for the other styles it sets just the chosen flag.
				if (btnResell.isSelected()) {
					Find_CommissionedBuySell cbs = (Find_CommissionedBuySell) find.getFindComponents().getFindCondition("CommissionedSellBuy");
					cbs.setSell(true);
				}
				
				if (btnCommissioned.isSelected()){
					Find_CommissionedBuySell cbs = (Find_CommissionedBuySell) find.getFindComponents().getFindCondition("CommissionedSellBuy");
					cbs.setCommissioned(true);
				}
				
				// Release status takes the code H for Hold or R for Released; only one can apply
				// because the two buttons share a group.
				if (btnHold.isSelected()){
					(find.getFindComponents().getReleaseStatusCondition("Release Status")).setValue("H");
				} else if (btnReleased.isSelected()){
					(find.getFindComponents().getReleaseStatusCondition("Release Status")).setValue("R");
				}
				
				// Each selector's current list replaces the list on the matching find control.
				find.getFindComponents().getSelectManufacturer("Manufacturer").setManufacturers(multiSelectorManufacturer.getManufacturers());
				find.getFindComponents().getSelectCustomer("Customer").setCustomers(multiSelectorDistributor.getDistributors());
				find.getFindComponents().getSelectParentManufacturer("Parent Manufacturer").setManufacturers(multiSelectorParentManufacturer.getManufacturers());
				find.getFindComponents().getSelectParentCustomer ("Parent Customer").setCustomers(multiSelectorParentDistributor.getDistributors());

				// The same XML and visual parameters go to rg both as its selection and as its
				// stored find settings, and both are read only after every filter above has been
				// applied.
				rg.setSelection(find.getXML(),find.getVisualParameters(context));
				rg.setFindSettings(find.getXML(),find.getVisualParameters(context));
				// Landscape is set on each build, after the generator is chosen, because
				// setReportGenerator creates a new generator object each time.
				rg.getDocumentGenerator().setToLandscape();
				
				// A named group is added after any POID group that line level set. With no name,
				// grouping is cleared except at line level, where the POID group from
				// setReportGenerator must stay.
				if (!NString.blank(strSelectedGroup)) {
					rg.addGroupByField(rg.getFieldFactory().getField(strSelectedGroup));
				} else {
					if (!btnLineLevel.isSelected()) {
						rg.clearGroupByField();
					}
				}
			}
	}
	
	
    /**
     * Picks a generator from three choices: report style (6), spreadsheet checkbox (2) and detail
     * level (3), giving 6 × 2 × 3 = 36 branches over 24 classes, because Totals Only reuses the
     * detail class. It also sets the find checkbox values that define the style. Precondition:
     * find must already hold the new panel from updateReportGenerator. If no style or level
     * matches, rg keeps its previous value.
     */
    public void setReportGenerator() throws Exception {
		// Backlog sets only the Backlog checkbox in find before choosing the class.
		if (btnBacklog.isSelected()){
			(find.getFindComponents().getCheckBoxControl("Backlog")).setValue("Y");
			if(isFriendly.isSelected()) {
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.backlog.excelfriendly.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.backlog.excelfriendly.linelevel.OrderDetailGenerator(context);
					// Clearing before adding leaves POID as the only group field when this method
					// returns; updateReportGenerator may then append the user's grouping after it.
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.backlog.excelfriendly.detail.OrderDetailGenerator(context);
					// Totals Only uses the detail class and turns on show-totals-only in its
					// document generator.
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
			} else {
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.backlog.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.backlog.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.backlog.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
			}
			
		} else if (btnBookings.isSelected()){
			(find.getFindComponents().getCheckBoxControl("Not Cancelled")).setValue("Y");
			// Bookings sets Not Cancelled and turns on both order-type flags, so the Resell or
			// Commissioned choice cannot narrow this style.
			Find_CommissionedBuySell cbs = (Find_CommissionedBuySell) find.getFindComponents().getFindCondition("CommissionedSellBuy");
			cbs.setSell(true);
			cbs.setCommissioned(true);
			
			
			if(isFriendly.isSelected()) {
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.bookings.excelfriendly.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.bookings.excelfriendly.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.bookings.excelfriendly.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
			} else {
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.bookings.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.bookings.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.bookings.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
			}
			
		} else if (btnOrders_noinv.isSelected()){
			(find.getFindComponents().getCheckBoxControl("NoInvoice")).setValue("Y");
			(find.getFindComponents().getCheckBoxControl("Not Cancelled")).setValue("Y");
			(find.getFindComponents().getCheckBoxControl("Invoiceable")).setValue("Y");
			
			
			
			// Orders Without Invoices combines the three find checkboxes set just above:
			// NoInvoice, Not Cancelled and Invoiceable.
			if(isFriendly.isSelected()) {
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.withoutinvoices.excelfriendly.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.withoutinvoices.excelfriendly.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.withoutinvoices.excelfriendly.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			} else {
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.withoutinvoices.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.withoutinvoices.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.withoutinvoices.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			}
			
		} else if (btnOrders_opentoinv.isSelected()){
			(find.getFindComponents().getCheckBoxControl("Invoiceable")).setValue("Y");
			
			// Open to Invoice sets only Invoiceable, the same checkbox the previous style uses,
			// without NoInvoice or Not Cancelled.
			if(isFriendly.isSelected()) {
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			} else {
				
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.opentoinvoices.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.opentoinvoices.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.opentoinvoices.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			}
			
		} else if (btnOrders_canceled.isSelected()){
			(find.getFindComponents().getCheckBoxControl("Cancelled")).setValue("Y");
			
			// Canceled Orders sets only the Cancelled checkbox.
			if(isFriendly.isSelected()) {
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.canceled.excelfriendly.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.canceled.excelfriendly.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.canceled.excelfriendly.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			} else {
				
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.canceled.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.canceled.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.canceled.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			}
			
		} else if (btnOrders_writtenoff.isSelected()){
			(find.getFindComponents().getCheckBoxControl("Written_Off")).setValue("Y");
			
			// Written Off sets only the Written_Off checkbox; the class choice follows the same
			// pattern as the other styles.
			if(isFriendly.isSelected()) {
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			} else {
				
				if (btnDetail.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.writtenoff.detail.OrderDetailGenerator(context);
				} else if (btnLineLevel.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.writtenoff.linelevel.OrderDetailGenerator(context);
					rg.clearGroupByField();
					rg.addGroupByField(rg.getFieldFactory().getField("POID"));
				} else if (btnShowTotals.isSelected()){
					rg=new ingen.oasis.orders.gen.otr.writtenoff.detail.OrderDetailGenerator(context);
					rg.getDocumentGenerator().setShowTotalsOnly(true);
				}
				
			}
			
		}
		
    }
	
	/**
	 * Builds rg, asks the printer selector for a printer with cmp as parent, and stores the result
	 * on rg even when it is blank. The status view is shown, bound and updated only when a printer
	 * name came back and no earlier run is still active, so Print during an active run starts
	 * nothing new in the view.
	 */
	public void print(){
		try {
			updateReportGenerator();
			if(rg!=null){
				String strPrinter=printerSelector.getPrinter(cmp);
				rg.setPrinterSelection(strPrinter);
				if (!StringExtras.isBlankNULL(strPrinter) && (pnlReportStatus.getReportViewStatus()==null || !pnlReportStatus.getReportViewStatus().isRunning())){
					addPrintStatusPanel();
					// bind receives this dialog as the status object, through which the view can
					// reach rg and the show and hide methods below.
					pnlReportStatus.bind(context, this);
					pnlReportStatus.update();
				}
			}
		} catch (Exception ex){
			Message.msg(this, "Could not start Order Transaction Report builder.", ex);
		}
	}
	
	
	/**
	 * Rejects a blank title before building anything. After a build, the title is copied into rg
	 * and saveParameters is called with cmp, and the confirmation appears only when it returns
	 * true. The saved-report list reloads after every attempt that does not throw, including a
	 * declined save or a missing style.
	 */
	public void save(){
		if (NString.blank(labeledFieldReportTitle.getValue())){
			Message.msg(this, "Report title can not be blank.");
		} else {
			try {
				updateReportGenerator();
				if(rg!=null){
					rg.setReportTitle(labeledFieldReportTitle.getValue());
					if (rg.saveParameters(cmp)){
						Message.msg(this, "Report saved.", "Report '" + rg.getReportTitle() + "' saved in the reports application in OASIS.");
					}
				}
				pnlReportList.CMDRefresh();
			} catch (Exception ex){
				Message.msg(this, "Error saving report", ex);
			}
		}
	}
	
	/**
	 * Same title check and build as save, but it calls saveAsParameters and does not reload the
	 * saved-report list afterwards.
	 */
	public void saveAs(){
		if (NString.blank(labeledFieldReportTitle.getValue())){
			Message.msg(this, "Report title can not be blank.");
		} else {
			try {
				updateReportGenerator();
				if(rg!=null){
					rg.setReportTitle(labeledFieldReportTitle.getValue());
					if (rg.saveAsParameters(cmp)){
						Message.msg(this, "New report created.", "Report '" + rg.getReportTitle() + "' saved in the reports application in OASIS.");
					}
				}
			} catch (Exception ex){
				Message.msg(this, "Error saving report as a new report", ex);
			}
		}
	}
	
	
	/**
	 * Returns false unconditionally, so this status object never reports PDF output.
	 */
	public boolean isPDF(){
		return false;
	}
	public ReportGenerator getReportGenerator(){
		return rg;
	}
	/**
	 * invalidate then validate re-lays out the dialog so the bottom panel adjusts to the status
	 * view without repacking or moving the window.
	 */
	public void addPrintStatusPanel(){
		pnlReportStatus.setVisible(true);
		this.invalidate();
		this.validate();
	}
	/**
	 * Reverses addPrintStatusPanel with the same re-layout.
	 */
	public void removePrintStatusPanel(){
		pnlReportStatus.setVisible(false);
		this.invalidate();
		this.validate();
	}
	public void disposeDialog(){
		
	}
	
	
	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JRadioButton btnBacklog;
	private javax.swing.JRadioButton btnBookings;
	private javax.swing.ButtonGroup btnByFieldTimeFrame;
	private javax.swing.JRadioButton btnCommissioned;
	private javax.swing.JRadioButton btnCustomer;
	private javax.swing.JRadioButton btnCustomerFacing;
	private javax.swing.ButtonGroup btnCustomerManufacturerFacing;
	private javax.swing.JRadioButton btnDetail;
	private javax.swing.ButtonGroup btnDetailorLineLevel;
	private javax.swing.JRadioButton btnEntryDate;
	private javax.swing.ButtonGroup btnGrouping;
	private javax.swing.JRadioButton btnHold;
	private javax.swing.ButtonGroup btnHoldReleased;
	private javax.swing.JRadioButton btnLineLevel;
	private javax.swing.JRadioButton btnManufacturer;
	private javax.swing.JRadioButton btnManufacturerFacing;
	/**
	 * The Frame-owned constructor removes this from its panel, but it stays in
	 * btnByFieldTimeFrame, so the group still counts it.
	 */
	private javax.swing.JRadioButton btnNetTransaction;
	private javax.swing.JRadioButton btnNoGrouping;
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
	private javax.swing.JRadioButton btnShowTotals;
	private javax.swing.JRadioButton btnSpecifiers;
	private javax.swing.JRadioButton btnWorkgroup;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdCustomize;
	private javax.swing.JButton cmdPrint;
	private javax.swing.JButton cmdSave;
	private norian.calendar.FromToTimeframe fromToTimeframe;
	/**
	 * setReportGenerator reads this to choose between the spreadsheet-friendly and standard
	 * generator packages for every style.
	 */
	private javax.swing.JCheckBox isFriendly;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JMenuBar jMenuBar;
	private javax.swing.JMenu jMenuFile;
	private javax.swing.JMenu jMenuHelp;
	private javax.swing.JMenuItem jMenuItemPrint;
	private javax.swing.JMenuItem jMenuItemSave;
	private javax.swing.JMenuItem jMenuItemSaveAs;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel13;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JTabbedPane jTabbedPane1;
	private norian.swing.LabeledTextField labeledFieldReportTitle;
	private istad.chs.swing.MultiSelectorAccount multiSelectorAccount;
	private istad.chs.swing.MultiSelectorDistributor multiSelectorDistributor;
	private istad.chs.swing.MultiSelectorManufacturer multiSelectorManufacturer;
	private istad.chs.swing.MultiSelectorDistributor multiSelectorParentDistributor;
	private istad.chs.swing.MultiSelectorManufacturer multiSelectorParentManufacturer;
	private javax.swing.JPanel pnlBottom;
	private javax.swing.JPanel pnlByField;
	private javax.swing.JPanel pnlDateControl;
	private javax.swing.JPanel pnlFacing;
	private javax.swing.JPanel pnlGeneral;
	private javax.swing.JPanel pnlGeneralButtons;
	private javax.swing.JPanel pnlGeneralSouth;
	private javax.swing.JPanel pnlGrouping;
	private javax.swing.JPanel pnlGroupingList;
	private javax.swing.JPanel pnlReportLevel;
	private ingen.oasis.orders.feature.otr.ReportsListPanel pnlReportList;
	private javax.swing.JPanel pnlReportSelector;
	/**
	 * Print status view; only setValues, addPrintStatusPanel and removePrintStatusPanel change its
	 * visibility.
	 */
	private ingen.oasis.genreports2.rb.dc.rv.print.ReportView pnlReportStatus;
	private javax.swing.JPanel pnlSaveFeature;
	private javax.swing.JPanel pnlSavedReports;
	private javax.swing.JPanel pnlSelect;
	private javax.swing.JPanel pnlSelection;
	private istad.chs.swing.PrinterSelector printerSelector;
	// End of variables declaration//GEN-END:variables
	
}
