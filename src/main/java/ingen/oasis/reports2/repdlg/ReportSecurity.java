/*
 * Builds an editable per-user access table for one report and saves it back. setValues merges the
 * report's stored access records, each marked as granted, with a fresh record for every active
 * user who has none. It orders the rows by user ID key and binds them to a DBTableModel with
 * check-box columns. save then drops the unticked rows and saves the model, so setValues must run
 * first. While loading, the bNoHardcopy and bCanEdit flags are set for the current user when that
 * user did not create the report.
 */
package ingen.oasis.reports2.repdlg;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORTUSERACCESS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.TextEditor;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JPanel;

//-----------------------------------------------------------------------------
//- ReportSecurity class
//-----------------------------------------------------------------------------
//- Shows and edits the report access of all active users for a certain report.
//-----------------------------------------------------------------------------

public class ReportSecurity extends JPanel 
{
	// fields
	boolean bNoHardcopy = false;
	/**
	 * setValues only ever sets bNoHardcopy to true and bCanEdit to false, and nothing resets them,
	 * so a second call keeps restrictions found by an earlier one.
	 */
	boolean bCanEdit = true;

	DBTableModel model;
	private IntegratedTable table;

	/** Loads a list of users into the table and who can read it. */
	public void setValues(UserContext context, CHSC_REPORT report) throws SQLException
	{
		// Keyed by user ID. Stored records go in first, so the active-user pass below only fills
		// in users who have no record.
		Hashtable h = new Hashtable();
		
		CHSC_REPORTUSERACCESS[] access = CHSC_REPORTUSERACCESS.getReportAccess(context, report.getDBID(), report.getReportID());
		for(int nIndex = 0; nIndex < access.length; nIndex++)
		{
			// Every stored record counts as granted, which shows as a ticked Acc box.
			access[nIndex].setAccess( true );
			h.put(access[nIndex].getUserID(), access[nIndex]);
			
			// Restrict the current user's rights unless they created the report
			if( ! StringExtras.isEqualNULL(report.getCreateUserID(), context.getUserID()) )
			{
				if( StringExtras.isEqualNULL(access[nIndex].getUserID(),context.getUserID()) )
				{
					// Reached only for the current user's own stored row when someone else created
					// the report. Any value other than "Y", null included, counts as denied.
					if( ! StringExtras.isEqualNULL(access[nIndex].getCanPrintHardcopy(),"Y") ) bNoHardcopy = true;
					if( ! StringExtras.isEqualNULL(access[nIndex].getCanChange(),    "Y") ) bCanEdit   = false;
				}
			}
		}

		CHSC_USERS[] users = CHSC_USERS.getActiveUsers(context);
		for(int nIndex = 0; nIndex < users.length; nIndex++)
		{
			// A user who already has a stored record keeps it. A stored user who is not in the
			// active list still stays in the table, because nothing removes them from h.
			if( h.get(users[nIndex].getUserID()) == null )
			{
				CHSC_REPORTUSERACCESS ra = new CHSC_REPORTUSERACCESS(context);
				ra.setDBID( report.getDBID() );
				ra.setReportID( report.getReportID() );
				ra.setUserID( users[nIndex].getUserID() );
				h.put(ra.getUserID(), ra);
			}
		}
		
		// The array is rebuilt in the key order that getAndSortKeys returns, so row order follows
		// user IDs, not the order of the queries.
		access = new CHSC_REPORTUSERACCESS[h.size()];
		int nItem = 0;
		for(String strU : istad.util.Hashtable.getAndSortKeys(h))
		{
			access[nItem++] = (CHSC_REPORTUSERACCESS)h.get(strU);
		}

		model = new DBTableModel(access);
		// getColumn indexes follow the order of the addColumn calls, so inserting or moving a
		// column shifts every index after it.
		model.addColumn("Acc",  -1, true);
			model.getColumn(0).setColumnClass(CheckEditor.class);
		model.addColumn("User", -2, false);
			model.getColumn(1).setColumnClass(TextEditor.class);
		model.addColumn("Can Print", 4, true);
			model.getColumn(2).setColumnClass(CheckEditor.class);
		model.addColumn("Can Edit", 5, true);
			model.getColumn(3).setColumnClass(CheckEditor.class);
		model.addColumn("Home Page", 6, true);
			model.getColumn(4).setColumnClass(CheckEditor.class);
		model.setEditable(true);

		table.setModel(model);
	}

	/** Save the report security across the users. */
	public void save(UserContext context) throws SQLException
	{
		// Walking from the last row down means removeRow never shifts a row that is still to be
		// checked. For example, with rows 0 to 4, removing row 3 leaves rows 0 to 2 where they
		// were.
		for(int nIndex = model.getRowCount() - 1; nIndex >= 0; nIndex--)
		{
			CHSC_REPORTUSERACCESS ra = (CHSC_REPORTUSERACCESS)model.getRowDBObject(nIndex);
			if( ! ra.getAccess() ) model.removeRow(nIndex);
		}
		model.save(context.getAnyConnection());
	}

    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public ReportSecurity()
    {
        initComponents();
    }
    //-------------------------------------------------------------------------
    //- Initialize components
    //-------------------------------------------------------------------------
    private void initComponents()
    {
        // The table must exist before setValues is called, because setValues installs its model
        // here.
        table = new IntegratedTable();
        setLayout(new BorderLayout());

        add(table, BorderLayout.CENTER);
    }
}
