// Stand-in for one of the host's own reports, which the host hands to the report dialogs as an
// IReport: the list of its users (CHSC_USERS), built on the module's generic report classes and
// printed from the form UsersReport.xml (or the report's custom form) to the chosen printer.
package istad.chs.reports.users;

import ingen.oasis.interapp.reports.IStatus;
import ingen.oasis.reports2.grp.processor.GenericReport;
import ingen.oasis.reports2.grp.processor.GenericReport_Processor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.sql.DBObject;
import istad.util.PreferencesXML;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class UsersReport extends GenericReport {
    final JCheckBox chkActiveOnly = new JCheckBox("Active users only");

    public String getName() {
        return "Users";
    }

    public JComponent getContent() {
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnl.add(chkActiveOnly);
        return pnl;
    }

    public String getParameters() {
        PreferencesXML x = new PreferencesXML();
        x.set("ActiveOnly", chkActiveOnly.isSelected() ? "Y" : "N");
        return x.getXML();
    }

    public void setParameters(String str) {
        chkActiveOnly.setSelected(new PreferencesXML(str).get("ActiveOnly", "N").equals("Y"));
    }

    /** 1: the form can be edited in the module's form editor. */
    public int getFormEditorFlags() {
        return 1;
    }

    public String getDefaultFormFileName() {
        return "UsersReport.xml";
    }

    public void process(UserContext context, IStatus status) throws Exception {
        new Processor(context, this, status).run();
    }

    /** Reads the users into the cube, makes the document and prints it. */
    static class Processor extends GenericReport_Processor {
        final IStatus status;

        Processor(UserContext context, UsersReport report, IStatus status) {
            super(context, report, status);
            this.status = status;
        }

        void run() throws Exception {
            UsersReport report = (UsersReport) getReport();
            setFieldFactory("UsersReport_FieldList.xml");
            ArrayList<CHSC_USERS> al = DBObject.select(getContext().getAnyConnection(), CHSC_USERS::new,
                "SELECT * FROM CHSC_USERS WHERE ? = 'N' OR ACTIVE = 'Y' ORDER BY USERID",
                report.chkActiveOnly.isSelected() ? "Y" : "N");
            status.setTotalCount(al.size());
            for (int n = 0; n < al.size() && !status.isRequestStop(); n++) {
                status.setStatus("Reading users", n);
                addItem(al.get(n));
            }
            postProcess();
            Document doc = getGroupedDocument("", report.getDefaultFormFileName(), report.getCustomForm());
            doc.setData("ReportTitle", report.getTitle());
            PrinterJob job = new PrinterJob(getContext(), status.getComponent(), report.getPrinterOption());
            job.print(List.of(doc));
            job.closePrinter();
        }
    }
}
