/*
 * Runs a modal dialog where the user picks and orders the fields a report groups on. Beside the
 * chosen list sits a table holding each field's adjust-value and page-break flags. The static
 * activate builds the dialog and calls setValues to load a list of groupable fields and a list of
 * current grouping fields. It then blocks in setVisible until OK or Cancel disposes the dialog,
 * and returns alReturnFields. Entries are stored as display strings in two DefaultListModels and
 * mapped back to IField objects through ReportFormUtil by display name. Button handlers and
 * drag-and-drop clear bReadyToUpdateGroupByOptionsTable while they edit the models, then set it
 * again and call contentsChanged themselves, so per-element list events do not rebuild the options
 * table midway.
 */
package ingen.oasis.genreports2.rb.dc.rf.groupby;

import ingen.oasis.genreports2.rb.dc.rf.util.ComparerAlphabetizeList;
import ingen.oasis.genreports2.rb.dc.rf.util.HoverListCellRenderer;
import ingen.oasis.genreports2.rb.dc.rf.util.IListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports2.IReportGenerator;

import istad.chs.UserContext;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableModel;

import norian.util.NString;

/**
 * Its state lives in instance fields shared with the inner listener and transfer-handler classes,
 * which reach it through GroupByDialog.this.
 */
public class GroupByDialog 
	extends JDialog 
{
    /**
     * Most recently created dialog. activate resets and reassigns it on every call, and
     * getSortOptions reads its result list, so only one dialog's result is reachable through it at
     * a time.
     */
    static GroupByDialog dlg=null;
    Component cmp;
    UserContext context;
    IReportGenerator rg;
    
	/**
	 * Fields from the report generator with internal-use-only ones removed. Every display-name
	 * lookup in this class searches this list, so a field missing here can neither be offered nor
	 * resolved.
	 */
	ArrayList<IField> alAllFields; 
	/**
	 * Result handed back by activate. It starts as copies of the incoming grouping, so Cancel or
	 * closing the window returns those copies unchanged; only an OK that passes defaultGroupCheck
	 * replaces its contents.
	 */
	ArrayList<SelectedField> alReturnFields = new ArrayList<SelectedField>();
	/**
	 * Copies of the incoming grouping, used to fill the selected list and the options table when
	 * the form loads.
	 */
	ArrayList<SelectedField> alSelectedValues = new ArrayList<SelectedField>();
	/**
	 * Display strings of the grouping fields in grouping order; when there are none it holds a
	 * single blank string as a placeholder row.
	 */
	DefaultListModel listSelectedModel = new DefaultListModel();
	/**
	 * Display strings of groupable fields not yet chosen, kept sorted by rebuildUnselectedListBox.
	 */
	DefaultListModel listUnselectedModel = new DefaultListModel();
    /**
     * Names of the lists at each end of the current drag, written and read by both transfer
     * handlers and compared against the names given to the two lists in setValues.
     */
    private String strTargetListName;
    private String strSourceListName;
    
    /**
     * Gate for updateGroupByOptionsTable and for the blank-entry cleanup in contentsChanged. Every
     * set, add and remove on the selected model fires a list event, so handlers keep this false
     * while editing element by element, then set it true and trigger one refresh themselves.
     */
    boolean bReadyToUpdateGroupByOptionsTable=false;
    /**
     * Options table model; it must exist before loadValues runs, because buildSelectedListBox
     * pushes the initial fields into it.
     */
    GroupByOptionsTable GroupByOptionsTableModel;
    
    boolean bFormReady=false;
    
	/** Creates new form GroupByDialog */
	public GroupByDialog(JFrame parent) 
	{
		super(parent);
		// Builds widgets only; the list and table hold placeholder models until setValues installs
		// the real ones.
		initComponents();
	}

	public GroupByDialog(JDialog parent) 
	{
		super(parent);
		initComponents();
	}

	/**
	 * Shows the dialog and returns the chosen grouping. initComponents makes the dialog modal, so
	 * setVisible does not return until OK or Cancel disposes it, and the list read on the last
	 * line is the final result.
	 */
	public static ArrayList<SelectedField> activate(Component cmp,
			  									UserContext context,
			  									ArrayList<IField> alFields,
	                                          	ArrayList<SelectedField> alGroupBy,
                                              	IReportGenerator rg)
	{
        //create dialog
        dlg=null;
        // The owner is the frame holding cmp if one exists, otherwise the dialog holding it. When
        // neither is found, no dialog is built and the caller gets a new list copying alGroupBy.
        if(istad.swing.GUI.locateJFrame(cmp)!=null)
            dlg = new GroupByDialog(istad.swing.GUI.locateJFrame(cmp));
        else if(istad.swing.GUI.locateJDialog(cmp)!=null)
            dlg = new GroupByDialog(istad.swing.GUI.locateJDialog(cmp));

        if(dlg!=null) {
	        try{
	            // Enter activates OK and Escape activates Cancel.
	            dlg.getRootPane().setDefaultButton(dlg.cmdSave);
	            istad.swing.GUI.addESCListener(dlg,dlg.cmdCancel);
	
	            //set values
	            dlg.setValues(cmp, context, alFields, alGroupBy, rg);
	
	            dlg.pack();
	            istad.swing.GUI.centerWindowOnWindow(dlg,cmp);
	            //show dialog
	            dlg.setVisible(true);
	        }
	        catch(Exception ex) {
		        // On failure the message is shown and dlg.alReturnFields is still returned; it
		        // holds the copies from initReturnFields, or nothing if setValues stopped before
		        // filling it.
		        istad.swing.Message.msg(cmp, "Error activating form", ex);
	        }
        }
        
        return dlg!=null ? dlg.alReturnFields : new ArrayList<SelectedField>(alGroupBy);
	}
	
	/**
	 * Wires the dialog to its data, and the order matters. The options table model is created
	 * before loadValues because the selected-list build writes to it. The SelectedListDataListener
	 * is attached only after the lists are loaded, so loading triggers no reformatting.
	 */
	public void setValues(Component cmp,
					    UserContext context,
					    ArrayList<IField> alFields,
					    ArrayList<SelectedField> alGroupBy,
					    IReportGenerator rg)
	{
		try{
            this.cmp=cmp;
            this.context=context;
			// Internal-use-only fields are dropped once here, and the reduced list stands in for
			// alFields for the rest of the method and the dialog's life.
			alAllFields=rg.removeInternalUseOnlyFields(alFields);			
            this.rg=rg;
            
            //set values with actual fields being grouped on
	        initReturnFields(alGroupBy);
	        
	        //set up Drag & Drop for the field lists
	        listSelectedFields.setName("SelectedFields");
            // Both lists accept drags and insert drops between rows; the names set above are what
            // dndComplete compares against the drop target.
            listSelectedFields.setDragEnabled(true);
            listSelectedFields.setDropMode(javax.swing.DropMode.INSERT);
            listUnselectedFields.setName("UnselectedFields");
            listUnselectedFields.setDragEnabled(true);
            listUnselectedFields.setDropMode(javax.swing.DropMode.INSERT);
            
            //set up grouping options table
            GroupByOptionsTableModel = new GroupByOptionsTable(this);
            // The grid gets no header and no cell spacing so its rows can line up with the list
            // rows beside it.
            SelectedGroupByOptionsTable.setModel(GroupByOptionsTableModel);
            SelectedGroupByOptionsTable.setTableHeader(null);
            SelectedGroupByOptionsTable.setIntercellSpacing(new Dimension(0, 0));                        
            
            //load field lists
            loadValues(context,alAllFields,alGroupBy);
                        
            //set models for the field lists controls
            listSelectedFields.setModel(listSelectedModel);
            // The button handlers and dndComplete call
            // getListDataListeners()[0].contentsChanged(null) directly, relying on element 0 being
            // this listener; adding another listener to this model could change which one runs.
            listSelectedModel.addListDataListener(new SelectedListDataListener());
            listSelectedFields.setTransferHandler(new DNDSelectedListHandler());
            listUnselectedFields.setModel(listUnselectedModel);
            listUnselectedFields.setTransferHandler(new DNDUnselectedListHandler());

            //set properties for field list controls
	        listSelectedFields.setFont(listSelectedFields.getFont().deriveFont(Font.PLAIN));
	        // Bold text in both lists comes from HTML inserted by ReportFormUtil, not from the
	        // list font.
	        listUnselectedFields.setFont(listUnselectedFields.getFont().deriveFont(Font.PLAIN));
	        // With a prototype value, JList sizes every row from this 47-character string, which
	        // sets the fixed cell height used for the table rows and for the scroll height below.
	        listSelectedFields.setPrototypeCellValue("12345678901234567890123456789012345678901234567");
            // Matching row heights keeps each options row level with its list entry.
            SelectedGroupByOptionsTable.setRowHeight(listSelectedFields.getFixedCellHeight());
            
            //set height of field lists
            Dimension newDim = new Dimension();
            // Example: with a fixed cell height of 16 pixels the viewport asks for 160 pixels, at
            // the width the list-plus-table panel prefers.
            int nWidthsTableHeight = 10 * (listSelectedFields.getFixedCellHeight()); //display only 10 rows at a time
            newDim.setSize(jPanel11.getPreferredSize().getWidth(), nWidthsTableHeight);
            jScrollPane1.getViewport().setPreferredSize(newDim);
            // Only the width of the unselected list's scroll pane is fixed at 350; the height is
            // whatever the pane reports at this point.
            jScrollPane2.setPreferredSize(new Dimension(350,jScrollPane2.getHeight()));
            
	        //set hover renderer
	        HoverListCellRenderer renderer = new HoverListCellRenderer(listSelectedFields,alAllFields);
	        // The renderer receives the same filtered field list that the lookups use.
	        listSelectedFields.setCellRenderer(renderer);
	        
	        //form is ready
	        bFormReady=true;
		}
		catch(SQLException ex) {
	        istad.swing.Message.msg(this, "Error activating form", ex);
		}		
	}
	
	
	/**
	 * Reads the result of the dialog last created by activate, through the static dlg.
	 */
	public static ArrayList<SelectedField> getSortOptions()
	{
		return dlg.alReturnFields;
	}
	
	/** initReturnFields **/
	public void initReturnFields(ArrayList<SelectedField> alFields)
	{
		//init return values
		for(SelectedField field : alFields) 
		{
			// New SelectedField objects are built from each field and its two flags, so the
			// caller's entries are not shared with this list.
			SelectedField selectedField=new SelectedField(field.getField(),field.getEvaluatesSplit(),field.getPageBreak());
            alReturnFields.add(selectedField);
		}
	}
	
	//load values
    public void loadValues(UserContext context,
						   ArrayList<IField> alFields,
	                       ArrayList<SelectedField> alGroupBy) 
		throws SQLException
    {
        // Collects fields that canGroup and are not already in alGroupBy, as "display name -
        // description" strings. A field whose canGroup is false never shows in the unselected
        // list.
        ArrayList<String> alUnselectedValues = new ArrayList<String>();
        for(IField fieldT : alFields)
        {
        	if(fieldT.canGroup())
        	{
	    		//track whether the field is already grouped on
	    		boolean bFound=false;
		        // Linear scan of the current grouping by internal name, stopping at the first
		        // match. For example, if alGroupBy holds a field named X, any field named X is
		        // kept out of the unselected list.
		        for(SelectedField selectedField : alGroupBy) 
					if(StringExtras.isEqualNULL(selectedField.getField().getName() , fieldT.getName())) 
			        {
	    		    	bFound=true;
	        			break;
	        		}
		        if(!bFound)
		        	alUnselectedValues.add(fieldT.getDisplayName() + " - " + fieldT.getDescription());	        	
        	}
        }
        
        // The selected list is built from alGroupBy itself and in its order, whether or not each
        // field can still group or passes the internal-use filter.
        for(SelectedField field : alGroupBy) 
		{
			SelectedField selectedField=new SelectedField(field.getField(),field.getEvaluatesSplit(),field.getPageBreak());
            alSelectedValues.add(selectedField);
		}
        
        //build selected list box
	    buildSelectedListBox(alSelectedValues);

	    //build unselected list box
	    buildUnselectedListBox(alUnselectedValues);
    }

    //build selected list box
    private void buildSelectedListBox(ArrayList<SelectedField> alValues)
    {
    	// With no fields, the model gets one blank string so the list keeps a row; contentsChanged
    	// later removes that blank once real entries join it.
    	listSelectedModel.clear();
		if(!alValues.isEmpty()) 
		{                   
            //add the selected fields
            for(int nIndex=0; nIndex<alValues.size(); nIndex++) 
            {
            	IField field=alValues.get(nIndex).getField();
        	    String strEntry = field.getDisplayName() + " - " + field.getDescription();
        	    // Entries are stored with their field-name portion bolded by ReportFormUtil.
        	    listSelectedModel.addElement(ReportFormUtil.boldFieldNames(strEntry));
            }            			
		}
		else
			listSelectedModel.addElement("");
		
        //build table for the other controls for the entries in the list
		GroupByOptionsTableModel.set(alValues);
    }
    
    //rebuild unselected box
    public void rebuildUnselectedListBox()
    {
	    // Re-derives each entry from its field. Text moved in from the selected list, which may
	    // have been cut by word wrapping, returns to the full "display name - description" form.
	    // Entries that resolve to no field are dropped.
	    ArrayList<String> alUnselectedValues = new ArrayList<String>();
	    
	    //build a string array list
        for(int nListIndex=0; nListIndex<listUnselectedModel.size(); nListIndex++)
		{
        	String strField=(String)listUnselectedModel.getElementAt(nListIndex);
		    IField field = ReportFormUtil.getFieldByDisplayName(strField,alAllFields);
		    if(field!=null)
		    	alUnselectedValues.add(field.getDisplayName() + " - " + field.getDescription());
		}

        //rebuild the list box, sorted
        buildUnselectedListBox(alUnselectedValues);        
    }

    //build unselected list box
    private void buildUnselectedListBox(ArrayList<String> alValues)
    {
    	listUnselectedModel.clear();
		if(!alValues.isEmpty()) 
		{                   
			//sort list
			Collections.sort(alValues, new ComparerAlphabetizeList());
	        
            //add the unselected fields
            for(int nIndex=0; nIndex<alValues.size(); nIndex++) 
        	    listUnselectedModel.addElement(ReportFormUtil.boldFieldNames(alValues.get(nIndex)));
		}
    }

    /**
     * Reacts to edits of the selected model. DefaultListModel.set fires contentsChanged, so the
     * rewriting done in intervalAdded re-enters this same listener once for each entry it
     * replaces.
     */
    class SelectedListDataListener
    	implements ListDataListener
    {
        /* If a string was just moved to the selected list...
         * (1) Strip any existing HTML from the string
         * (2) Word wrap any value to 67 characters or less, keeping the first line
         * (3) Bold the field name portion of the string
         */
        public void intervalAdded(ListDataEvent evt)
        {
            //perform translation and bolding for all tokens in list
		    for(int nListIndex=0; nListIndex<listSelectedModel.size(); nListIndex++)
			{
                // Every non-blank entry is reprocessed on each addition, not only the added
                // interval, so all entries end up in one form.
                String strEntry = listSelectedModel.get(nListIndex).toString();
            	if(!StringExtras.isBlankNULL(strEntry))
            	{
            		//remove any existing HTML, if present
	                strEntry = ReportFormUtil.removeHTML(strEntry);
	                	                	                
	                //perform word wrapping
				    String[] arrEntry = StringExtras.wordWrap(strEntry, 67);
				    // Only the first line of the wrap is kept, so any text past it is dropped from
				    // the entry.
				    strEntry = arrEntry[0].trim();

	                //bold the field name portion of the line
	                strEntry = ReportFormUtil.boldFieldNames(strEntry);
	
	                //replace unchanged string with new value
	                listSelectedModel.set(nListIndex, strEntry);
            	}
			}
		    
		    //update group by table
		    updateGroupByOptionsTable();
        }
        
        /**
         * Removals only refresh the table, which does nothing while the ready flag is false.
         */
        public void intervalRemoved(ListDataEvent e)
        {
		    //update group by table
		    updateGroupByOptionsTable();
        }
        
        /**
         * Called by the model and also directly with a null event, so the event argument is never
         * read.
         */
        public void contentsChanged(ListDataEvent e)
        {
		    //check for an empty list
        	if(bReadyToUpdateGroupByOptionsTable)
        	{
        		//blank list?
    		    if(listSelectedModel.isEmpty())
    		    	//blank out list
    		    	listSelectedModel.addElement("");

    		    //check for any empty strings?
    		    else if(listSelectedModel.size()>1)
    		    	for(int nListIndex=0; nListIndex<listSelectedModel.size(); nListIndex++)
    				{
                        String strEntry = listSelectedModel.get(nListIndex).toString();
    		    		// Blank placeholders are removed only when there is more than one entry,
    		    		// so an emptied list still keeps its single blank row.
    		    		if(strEntry.equalsIgnoreCase(""))
    		    			listSelectedModel.remove(nListIndex);
    				}
        	}
        	
		    //update group by table
		    updateGroupByOptionsTable();
        }
        
        /* Updates the Group By Options Table with the fields in the list.  Every field placed before the last
         * field with a page break also gets a page break.
         */
        private void updateGroupByOptionsTable()
        {
        	// Rebuilds the table's field list from the current list order. Each field's flags are
        	// read back from the table model before it is reset, so checkbox state follows the
        	// field through reordering.
        	if(bReadyToUpdateGroupByOptionsTable)
        	{
			    ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();			    
			    
    		    // Example: for the list A, B, C, D with only C flagged for a page break,
    		    // nLastPageBreak becomes 2. A and B are then also given page breaks, and D keeps
    		    // its own setting.
    		    int nLastPageBreak=-1;
	
    		    //gather fields from selected list, and render them in the options table for grouping
    		    for(int nIndex=0;nIndex<listSelectedModel.getSize();nIndex++)
				{
                    String strVal=(String)listSelectedModel.getElementAt(nIndex);
				    
				    //get corresponding field
				    IField field=ReportFormUtil.getFieldByDisplayName(strVal,alAllFields);
				    // Entries that resolve to no field are skipped and never reach the table.
				    if(field!=null)
				    {
					    //does the field use the adjust value?
					    boolean bEvaluatesSplit=GroupByOptionsTableModel.evaluatesSplit(field);					    
					    boolean bPageBreak=GroupByOptionsTableModel.isPageBreak(field);			//does the field use page breaks?
					    SelectedField selectedField=new SelectedField(field,bEvaluatesSplit,bPageBreak);
	    			    alFields.add(selectedField);
	    			    
	    			    //should we adjust page breaks for fields in the list prior to this field?
	    			    if(bPageBreak)
	    				    nLastPageBreak=nIndex;
				    }
				}
    		    
    		    //apply page breaks to any fields prior to last page break field
    		    if(nLastPageBreak>=0)
    	    		for(int nIndex=0;nIndex<alFields.size();nIndex++)
    	    			if(nIndex<nLastPageBreak)
    	    			{
    	        			SelectedField selectedField=alFields.get(nIndex);
    	        			selectedField.setPageBreak(true);
    	    			}
    	    			
    		    //update group by options table!
    		    GroupByOptionsTableModel.set(alFields);
        	}
        }
    }
    
    /* Drag & Drop Listener */
    class DNDSelectedListHandler 
    	extends ListTransferHandler
    	implements IListTransferHandler
    {
        public void dndStart()
        {
        	// Clearing the flag at drag start keeps the inserts and removes of the drop from
        	// rebuilding the table or stripping blanks mid-transfer.
        	bReadyToUpdateGroupByOptionsTable=false;
        }
        
		public String dndGetSource()
		{
			// Source and target names are stored on the dialog rather than on the handler, so both
			// handlers see the same values during a drag between the lists.
			return GroupByDialog.this.strSourceListName;
		}

		public void dndSetSource(String source)
		{
			GroupByDialog.this.strSourceListName=source;
		}

		public String dndGetTarget()
		{
			return GroupByDialog.this.strTargetListName;
		}

		public void dndSetTarget(String target)
		{
			GroupByDialog.this.strTargetListName=target;
		}
		
		public void dndComplete()
		{
			// Re-enables updates and forces one contentsChanged pass through the selected list's
			// listener, which fixes the blank placeholder and rebuilds the options table. A drop
			// onto the unselected list also re-sorts that list.
			GroupByDialog.this.bReadyToUpdateGroupByOptionsTable=true;
			GroupByDialog.this.listSelectedModel.getListDataListeners()[0].contentsChanged(null);
			
			//if dragged to unselected, rebuild the unselected list box
			if(NString.equals(dndGetTarget(),GroupByDialog.this.listUnselectedFields.getName()))
				GroupByDialog.this.rebuildUnselectedListBox();
		}

		public ArrayList<String> doNotAllow()
		{
			// Both restriction lists come back empty, newly created on each call.
			return new ArrayList<String>();
		}
		
		public ArrayList<String> doNotRemove()
		{
			return new ArrayList<String>();
		}
    }
    
    /* Drag & Drop Listener */
    class DNDUnselectedListHandler 
    	extends ListTransferHandler 
    	implements IListTransferHandler
    {
        public void dndStart()
        {
        	bReadyToUpdateGroupByOptionsTable=false;
        }
        
		public String dndGetSource()
		{
			return GroupByDialog.this.strSourceListName;
		}

		public void dndSetSource(String source)
		{
			GroupByDialog.this.strSourceListName=source;
		}

		public String dndGetTarget()
		{
			return GroupByDialog.this.strTargetListName;
		}

		public void dndSetTarget(String target)
		{
			GroupByDialog.this.strTargetListName=target;
		}

		public void dndComplete()
		{
			// When this handler's dndComplete runs, the unselected list is always re-sorted. The
			// options table is refreshed only when the drop landed in the selected list.
			GroupByDialog.this.bReadyToUpdateGroupByOptionsTable=true;
			GroupByDialog.this.rebuildUnselectedListBox();
			
			if(NString.equals(dndGetTarget(),GroupByDialog.this.listSelectedFields.getName()))
				GroupByDialog.this.listSelectedModel.getListDataListeners()[0].contentsChanged(null);
		}

		public ArrayList<String> doNotAllow()
		{
			return new ArrayList<String>();
		}

		public ArrayList<String> doNotRemove()
		{
			return new ArrayList<String>();
		}
    }
    
    /* Default Group Check 
     * - if Default Group is populated for the report generator, and Report Header Fields are used, the first field
     *      in the group by list must match the default group, or a warning must be shown
     */
    public boolean defaultGroupCheck()
    {
        //get default group for report generator
        String strDefaultGroup = rg.getDefaultGroup();
        // Without a default group there is no constraint, so OK proceeds.
        if(NString.blank(strDefaultGroup))
            return true;
        
        //are report heading fields used
        if(rg.getReportHeadingFields().isEmpty())
            return true;
        
        // Example: with default group X and heading fields present, a first entry resolving to the
        // field named X passes silently. Any other first entry raises the Yes/No question.
        boolean bContinue=false;
        
        //first field in group by list must match default group criteria
        if(!listSelectedModel.isEmpty())
        {
            String strVal=(String)listSelectedModel.getElementAt(0);
            // The name part is extracted before the display-name lookup, and the match is made
            // against the field's internal name.
            strVal = ReportFormUtil.getFieldName(strVal);
            IField field = ReportFormUtil.getFieldByDisplayName(strVal,alAllFields);
            if(field!=null)
                if(NString.equals(field.getName(),strDefaultGroup))
                    bContinue=true;
        }

        //prompt user if continue or not?
        if(!bContinue)
        {
            String strRC = 
            		istad.swing.Question.question(
                            this.cmp, 
                            strDefaultGroup + " is not the first field used in Grouping",
                            "The report cannot contain a report heading section.\n\nContinue? \n",
                            "Yes",
                            "No"); 
            // Only an exact "Yes" continues; "No" or a null answer returns false.
            if(strRC!=null && strRC.equals("Yes"))
                bContinue=true;
        }
        
        return bContinue;
    }
    
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {
//GEN-BEGIN:initComponents
        pnlCenter = new JPanel();
        jPanel8 = new JPanel();
        jPanel2 = new JPanel();
        pnlSelected = new JPanel();
        jPanel10 = new JPanel();
        jLabel2 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel11 = new JPanel();
        listSelectedFields = new JList<>();
        SelectedGroupByOptionsTable = new JTable();
        jPanel3 = new JPanel();
        cmdMoveUp = new JButton();
        cmdMoveDown = new JButton();
        cmdRemove = new JButton();
        jPanel5 = new JPanel();
        pnlUnselected = new JPanel();
        jPanel7 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        listUnselectedFields = new JList<>();
        jPanel4 = new JPanel();
        cmdAdd = new JButton();
        pnlSouth = new JPanel();
        jPanel6 = new JPanel();
        cmdSave = new JButton();
        cmdCancel = new JButton();
        jPanel9 = new JPanel();
        jLabel5 = new JLabel();

        // Closing the window disposes it the same way Cancel does, leaving alReturnFields as it
        // was loaded.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Define Grouping for the Report");
        // Modal, so the setVisible call in activate blocks until dispose.
        setModal(true);
        pnlCenter.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.LINE_AXIS));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlSelected.setBorder(BorderFactory.createEtchedBorder());
        pnlSelected.setLayout(new BoxLayout(pnlSelected, BoxLayout.Y_AXIS));

        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel2.setFont(new Font("SansSerif", 1, 12));
        jLabel2.setText("Report currently groups on these fields...");
        jPanel10.add(jLabel2);

        jLabel7.setFont(new Font("SansSerif", 1, 10));
        jLabel7.setText("                          Adjust Value");
        jLabel7.setToolTipText("When this checkbox is checked, the values will be adjusted to show the Grouping field's portion of the transaction.");
        jPanel10.add(jLabel7);

        jLabel8.setFont(new Font("SansSerif", 1, 10));
        jLabel8.setText("Page Break");
        jLabel8.setToolTipText("Define where page breaks occur for the report.");
        jPanel10.add(jLabel8);

        pnlSelected.add(jPanel10);

        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jPanel11.setLayout(new BorderLayout());

        listSelectedFields.setBackground(new Color(248, 248, 248));
        listSelectedFields.setFont(new Font("SansSerif", 0, 12));
        // Placeholder model; setValues replaces it with listSelectedModel.
        listSelectedFields.setModel(new AbstractListModel() {
            String[] strings = { "Item 1" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        listSelectedFields.setVisibleRowCount(13);
        // List and options table share jPanel11 inside one scroll pane, so they scroll together
        // row for row.
        jPanel11.add(listSelectedFields, BorderLayout.WEST);

        SelectedGroupByOptionsTable.setBackground(new Color(248, 248, 248));
        SelectedGroupByOptionsTable.setFont(new Font("SansSerif", 0, 12));
        // Fifteen-row placeholder grid; setValues installs the options table model in its place.
        SelectedGroupByOptionsTable.setModel(new DefaultTableModel(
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
        SelectedGroupByOptionsTable.setName("");
        SelectedGroupByOptionsTable.setPreferredSize(new Dimension(100, 240));
        jPanel11.add(SelectedGroupByOptionsTable, BorderLayout.EAST);

        jScrollPane1.setViewportView(jPanel11);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        pnlSelected.add(jPanel1);

        jPanel3.setBorder(BorderFactory.createTitledBorder(""));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdMoveUp.setText("Move Up");
        cmdMoveUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdMoveUpActionPerformed(evt);
            }
        });

        jPanel3.add(cmdMoveUp);

        cmdMoveDown.setText("Move Down");
        cmdMoveDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdMoveDownActionPerformed(evt);
            }
        });

        jPanel3.add(cmdMoveDown);

        cmdRemove.setText("Remove");
        cmdRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRemoveActionPerformed(evt);
            }
        });

        jPanel3.add(cmdRemove);

        pnlSelected.add(jPanel3);

        jPanel2.add(pnlSelected);

        jPanel8.add(jPanel2);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlUnselected.setBorder(BorderFactory.createEtchedBorder());
        pnlUnselected.setLayout(new BorderLayout());

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel3.setFont(new Font("SansSerif", 1, 12));
        jLabel3.setText("Fields that can be used for grouping");
        jPanel7.add(jLabel3);

        pnlUnselected.add(jPanel7, BorderLayout.NORTH);

        listUnselectedFields.setBackground(new Color(240, 240, 240));
        listUnselectedFields.setFont(new Font("SansSerif", 0, 12));
        listUnselectedFields.setVisibleRowCount(25);
        jScrollPane2.setViewportView(listUnselectedFields);

        pnlUnselected.add(jScrollPane2, BorderLayout.CENTER);

        jPanel4.setBorder(BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdAdd.setText("Add");
        cmdAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });

        jPanel4.add(cmdAdd);

        pnlUnselected.add(jPanel4, BorderLayout.SOUTH);

        jPanel5.add(pnlUnselected);

        jPanel8.add(jPanel5);

        pnlCenter.add(jPanel8);

        getContentPane().add(pnlCenter, BorderLayout.CENTER);

        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new BorderLayout());

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdSave.setText("OK");
        cmdSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        jPanel6.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel6.add(cmdCancel);

        pnlSouth.add(jPanel6, BorderLayout.WEST);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel5.setFont(new Font("SansSerif", 0, 10));
        jLabel5.setText("<html><b>Note</b>: Fields can be drag/dropped between lists</html>");
        jPanel9.add(jLabel5);

        pnlSouth.add(jPanel9, BorderLayout.EAST);

        getContentPane().add(pnlSouth, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void cmdSaveActionPerformed(ActionEvent evt) {                                        
        //build Returnable ArrayList of field names
        try{
            // If defaultGroupCheck refuses, the method returns before clearing the result, so the
            // dialog stays open and the earlier result is kept.
            bReadyToUpdateGroupByOptionsTable=false;
            
            //perform default group check
            if(!defaultGroupCheck())
                return;
                
            //clear return list
            alReturnFields.clear();
            
            //gather fields from selected list into the return list
            for(int nIndex=0;nIndex<listSelectedModel.getSize();nIndex++)
			{
                // Each entry is reduced to its field name before lookup; entries that resolve to
                // no field are left out of the result.
                String strVal=(String)listSelectedModel.getElementAt(nIndex);
                
                //extract the field name
                strVal=ReportFormUtil.getFieldName(strVal);

			    //get corresponding field
			    IField field=ReportFormUtil.getFieldByDisplayName(strVal,alAllFields);
			    if(field!=null)
			    {
				    //does the field use the adjust value?
				    boolean bEvaluateSplit=GroupByOptionsTableModel.evaluatesSplit(field);					    
				    boolean bPageBreak=GroupByOptionsTableModel.isPageBreak(field);
				    SelectedField selectedField=new SelectedField(field,bEvaluateSplit,bPageBreak);
	                alReturnFields.add(selectedField);
			    }
			}
        }
        catch(Exception ex)
        {
            // On an error the message is shown and logged, and the dialog still closes with
            // whatever alReturnFields holds, which may be partly rebuilt.
            istad.swing.Message.msg(this.cmp,"Error selecting sort fields\nSee log for more details",ex);
            Debug.log(ex);
        }
            
		dispose();
    }                                      

    private void cmdCancelActionPerformed(ActionEvent evt) {                                          
        dispose();
    }                                         

    /**
     * Refuses the whole move if row 0 is selected. Example: with rows 2 and 3 selected, the
     * ascending scan swaps 1 with 2, then 2 with 3. The block shifts up one row intact, and the
     * selection becomes 1 and 2.
     */
    private void cmdMoveUpActionPerformed(ActionEvent evt) {                                          
        // Each set below fires contentsChanged, which stays inert while this flag is false.
        bReadyToUpdateGroupByOptionsTable=false;
        boolean bOKToMove=true;
        
        //verify that first item is not selected!
        int[] nSelectedIndices=listSelectedFields.getSelectedIndices();
        for(int nIndex=0; nIndex<nSelectedIndices.length; nIndex++)
            if(nSelectedIndices[nIndex]==0)
                bOKToMove=false;
        
        if(bOKToMove)
        {                
		    //loop through items in list to find a match
			for(int nListIndex=0;nListIndex<listSelectedModel.size();nListIndex++)
				for(int nIndex=0; nIndex<nSelectedIndices.length; nIndex++)
				{
					int nSelectedIndex=nSelectedIndices[nIndex];          
				    if(nListIndex==nSelectedIndex)
				    {
						//get current elements
						String strPrev=listSelectedModel.get(nListIndex-1).toString();
						String strCurr=listSelectedModel.get(nListIndex).toString();
						
						//swap the elements to move up
						listSelectedModel.set(nListIndex-1, strCurr);
						listSelectedModel.set(nListIndex, strPrev);
				    }
				}
			
			//reset selected to one above
			for(int nIndex=0; nIndex<nSelectedIndices.length; nIndex++)
			    nSelectedIndices[nIndex]--;
			listSelectedFields.setSelectedIndices(nSelectedIndices);
	        
	        bReadyToUpdateGroupByOptionsTable=true;
		    
	        // One explicit call then refreshes the options table in the new order.
	        listSelectedModel.getListDataListeners()[0].contentsChanged(null);
        }
    }                                         

    /**
     * Mirror of move up: refuses if the last row is selected, and scans in descending order. For
     * example, rows 1 and 2 of a four-row list swap 2 with 3, then 1 with 2, ending as rows 2 and
     * 3.
     */
    private void cmdMoveDownActionPerformed(ActionEvent evt) {                                            
        bReadyToUpdateGroupByOptionsTable=false;
        boolean bOKToMove=true;
        
        //verify that last item is not selected!
        int[] nSelectedIndices=listSelectedFields.getSelectedIndices();
        for(int nIndex=0; nIndex<nSelectedIndices.length; nIndex++)
            if(nSelectedIndices[nIndex]==listSelectedModel.size()-1)
                bOKToMove=false;
        
        if(bOKToMove)
        {
		    //loop through items in list to find a match
			for(int nListIndex=listSelectedModel.size()-1;nListIndex>=0;nListIndex--)
				for(int nIndex=nSelectedIndices.length-1; nIndex>=0; nIndex--)
				{
					int nSelectedIndex=nSelectedIndices[nIndex];          
				    if(nListIndex==nSelectedIndex)
				    {
						//get curr, next elements
						String strNext=listSelectedModel.get(nListIndex+1).toString();
						String strCurr=listSelectedModel.get(nListIndex).toString();
						
						//swap the elements for move down position
						listSelectedModel.set(nListIndex+1, strCurr);
						listSelectedModel.set(nListIndex, strNext);
				    }
				}
			
			//reset selected items to one after
			for(int nIndex=0; nIndex<nSelectedIndices.length; nIndex++)
			    nSelectedIndices[nIndex]++;
			listSelectedFields.setSelectedIndices(nSelectedIndices);
	        
	        bReadyToUpdateGroupByOptionsTable=true;
		    
	        listSelectedModel.getListDataListeners()[0].contentsChanged(null);
        }
    }                                           

    /**
     * Removes selected rows from the bottom up, so the indices still to be visited keep pointing
     * at the same entries. Each removed string is appended to the unselected model, and the later
     * sorted rebuild moves it into place and restores its full text.
     */
    private void cmdRemoveActionPerformed(ActionEvent evt) {
        bReadyToUpdateGroupByOptionsTable=false;
		int[] nSelectedIndices=listSelectedFields.getSelectedIndices();
		
		//loop through items in list find a match to remove
		for(int nListIndex=listSelectedModel.size()-1;nListIndex>=0;nListIndex--)
			for(int nIndex=nSelectedIndices.length-1; nIndex>=0; nIndex--)
			{
				int nSelectedIndex=nSelectedIndices[nIndex];          
			    if(nListIndex==nSelectedIndex)
			    {
					//move string to other list
					listUnselectedModel.addElement(listSelectedModel.get(nListIndex).toString());
					//remove from model
					listSelectedModel.remove(nListIndex);
			    }
			}
        
        bReadyToUpdateGroupByOptionsTable=true;
	    
        // This call also inserts the blank placeholder if the selected list is now empty.
        listSelectedModel.getListDataListeners()[0].contentsChanged(null);
        
        //rebuild unselected list box
        rebuildUnselectedListBox();    
    }                                     

    private void cmdMoveUp1ActionPerformed(ActionEvent evt) {                                           
    }                                          

    /**
     * Copies the chosen entries to the end of the selected list in ascending order, then removes
     * them from the unselected list bottom up. Each addElement fires intervalAdded, which
     * reformats every selected entry even while the flag is false, since only the table update
     * checks the flag.
     */
    private void cmdAddActionPerformed(ActionEvent evt) {                                       
        bReadyToUpdateGroupByOptionsTable=false;
        int[] nSelectedIndices=listUnselectedFields.getSelectedIndices();		
		//loop through items in list find a match in selected model
		for(int nListIndex=0;nListIndex<listUnselectedModel.size();nListIndex++)
			for(int nIndex=0; nIndex<nSelectedIndices.length; nIndex++)
			{
				int nSelectedIndex=nSelectedIndices[nIndex];          
			    if(nListIndex==nSelectedIndex)
			    	listSelectedModel.addElement(listUnselectedModel.get(nListIndex).toString());
			}
		
		//now loop through items and remove from unselected
		for(int nListIndex=listUnselectedModel.size()-1;nListIndex>=0;nListIndex--)
			for(int nIndex=(nSelectedIndices.length-1); nIndex>=0; nIndex--)
			{
				int nSelectedIndex=nSelectedIndices[nIndex];
			    if(nListIndex==nSelectedIndex)
			    	listUnselectedModel.remove(nListIndex);
			}
		
        bReadyToUpdateGroupByOptionsTable=true;
	    
        // This final call drops any leftover blank placeholder now that real entries exist, and
        // rebuilds the options table.
        listSelectedModel.getListDataListeners()[0].contentsChanged(null);
    }                                      


	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JTable SelectedGroupByOptionsTable;
    private JButton cmdAdd;
    private JButton cmdCancel;
    private JButton cmdMoveDown;
    private JButton cmdMoveUp;
    private JButton cmdRemove;
    private JButton cmdSave;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList listSelectedFields;
    private JList listUnselectedFields;
    private JPanel pnlCenter;
    private JPanel pnlSelected;
    private JPanel pnlSouth;
    private JPanel pnlUnselected;
    // End of variables declaration//GEN-END:variables
    
}
