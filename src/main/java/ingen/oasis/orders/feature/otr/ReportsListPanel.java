/*
 * A listing panel for saved order transaction reports, configured from
 * ReportsListPanel_Configuration.xml. CMDRefresh loads the reports visible under the saved My
 * Reports Only choice and keeps those whose code module is the otr ReportBuilder_loader. It passes
 * them through setData into a ReportsListPanel_TableModel. Open, print and delete each act on the
 * first selected report.
 */
package ingen.oasis.orders.feature.otr;

import ingen.oasis.core.PanelListing;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.reports.EditOrPrintReport;
import istad.chs.reports.ReportPicker;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;

import java.sql.SQLException;
import java.util.ArrayList;

public class ReportsListPanel extends PanelListing {

	public ReportsListPanel() {
		super("ReportsListPanel_Configuration.xml");
	}

	/**
	 * Wraps the rows in a read-only table model bound to this panel's context before they are
	 * shown.
	 */
	public void setData(DBObject[] dbos, String strContent) {
		ReportsListPanel_TableModel model = new ReportsListPanel_TableModel(getContext(), dbos);
		this.setData(model, strContent);
	}


	/**
	 * Handle the open command.
	 *
	 */
	public void CMDOpen() {
        Frame.setWaitCursor();
		// Only the first selected row is used, and the default cursor is restored after activation
		// returns.
		CHSC_REPORT report = (CHSC_REPORT)getSelected()[0];
		if (report != null) {
		    EditOrPrintReport.activate(this, report);
		}
        Frame.setDefaultCursor();
	}



	public void CMDFind() {
		// Find does nothing in this panel.
	}

	public void CMDDelete() {
		UserContext context = getContext();
		// Without the delete permission, nothing happens, not even a refresh.
		if (context.hasAccess(65536,
				8)) {
			try {
				CHSC_REPORT report = (CHSC_REPORT)getSelected()[0];
				if (report != null) {
				    int nReturn = Question.question(this, "Delete Report?",
				        "Ok to delete report '" + report.getShortName() + "'?",
				         14);
				    // The report is deleted only when the question dialog returns 2; any other
				    // answer leaves it in place.
				    if (nReturn == 2) {
				        report.delete(context.getAnyConnection());
				    }
				}
			} catch (SQLException ex) {
			    Message.msg(this, "Could not delete report.", ex);
			}
			// The refresh runs after the question whether the report was deleted, kept or failed
			// to delete.
			CMDRefresh();
		}
	}

	public void CMDRefresh() {
		try {
			UserContext context = UserLogin.getContext(
                    null,
                    65536,
                    2);
            ArrayList<DBObject> alMyReports = new ArrayList<DBObject>();
            // The saved "My Reports Only" choice defaults to true, as Find's check box does, when it
            // was never set.
            CHSC_REPORT[] rpts = CHSC_REPORT_Factory.getInstance().getReports(
                            context,
                            !Preferences.get("ingen.oasis.reports.feature.otr.Find.chMeOnly", true),
                            false);
            for (CHSC_REPORT rpt : rpts) {
                rpt.getCodeModule();
                // Only reports whose code module equals the otr loader's class name are kept; the
                // factory's other reports are dropped.
                if (rpt.getCodeModule().equals("ingen.oasis.orders.feature.otr.ReportBuilder_loader"))
                    alMyReports.add(rpt);
            }
            // The list is copied into an array because setData takes a DBObject array.
            DBObject[] dbos = new DBObject[alMyReports.size()];
            for (int x=0;x<alMyReports.size();x++) {
                dbos[x] = alMyReports.get(x);
            }
            setData(dbos, "Showing selection");
			// The commit happens after the panel has been filled.
			context.commit();
		} catch (Exception ex) {
			Message.msg(null, "Error searching reports", ex);
		}
	}

	public void CMDPrint() {
		CHSC_REPORT report = (CHSC_REPORT)getSelected()[0];
		if (report != null) {
			String strPrinter = QuickPrint.activate(this, "Print report '" +
																	report.getShortName() + "'");
			// Printing goes ahead only when QuickPrint returns a printer name.
			if (strPrinter != null) {
		        ReportPicker.print(getContext(),this,strPrinter,report);
			}
	    }
	}

	protected boolean hasReportsAccess() {
		return getContext().hasAccess(
                65536,
                64);
	}

	protected boolean hasAdminAccess() {
		return getContext().hasAccess(
                65536,
                32);
	}

}
