// Stand-in for the host's main window: a Reports menu with one item per registered feature (a
// report loader is reached through its saved reports, not the menu), and the list of saved reports (CHSC_REPORT), whose selected entry is opened or printed.
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.reports.EditOrPrintReport;
import istad.chs.reports.ReportPicker;
import istad.chs.swing.PrinterSelector;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HostWindow extends JFrame implements IPanelListing {
    final JList<CHSC_REPORT> list = new JList<>();

    public static HostWindow open() {
        HostWindow frm = new HostWindow();
        frm.setVisible(true);
        return frm;
    }

    HostWindow() {
        super("Reports");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar mbar = new JMenuBar();
        JMenu menu = new JMenu("Reports");
        for (IFeature feature : FeatureRegistry.getInstance().getFeatures()) {
            if (feature instanceof ingen.oasis.interapp.reports.IReportLoader) {
                continue;
            }
            JMenuItem mi = new JMenuItem(feature.getName());
            mi.addActionListener(e -> feature.action(new FeatureAction(this, this)));
            menu.add(mi);
        }
        mbar.add(menu);
        setJMenuBar(mbar);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton cmdOpen = new JButton("Open");
        cmdOpen.addActionListener(e -> CMDOpen());
        JButton cmdPrint = new JButton("Print");
        cmdPrint.addActionListener(e -> CMDPrint());
        JButton cmdRefresh = new JButton("Refresh");
        cmdRefresh.addActionListener(e -> CMDRefresh());
        pnlButtons.add(cmdOpen);
        pnlButtons.add(cmdPrint);
        pnlButtons.add(cmdRefresh);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        setSize(500, 400);
        CMDRefresh();
    }

    /** Shows the reports that a feature found. */
    public void setData(DBObject[] dbos, String strContent) {
        CHSC_REPORT[] reports = new CHSC_REPORT[dbos.length];
        System.arraycopy(dbos, 0, reports, 0, dbos.length);
        list.setListData(reports);
        setTitle(strContent == null ? "Reports" : "Reports - " + strContent);
    }

    public void CMDRefresh() {
        try {
            UserContext context = UserLogin.getContext();
            list.setListData(CHSC_REPORT_Factory.getInstance().getReports(context, true, false));
            context.commit();
        } catch (Exception ex) {
            Message.msg(this, "Error listing reports", ex);
        }
    }

    void CMDOpen() {
        if (list.getSelectedValue() != null) {
            EditOrPrintReport.activate(this, list.getSelectedValue());
            CMDRefresh();
        }
    }

    void CMDPrint() {
        CHSC_REPORT rpt = list.getSelectedValue();
        if (rpt != null) {
            try {
                String strPrinter = new PrinterSelector().getPrinter(this);
                if (strPrinter != null) {
                    ReportPicker.print(UserLogin.getContext(), this, strPrinter, rpt);
                }
            } catch (Exception ex) {
                Message.msg(this, "Error printing report", ex);
            }
        }
    }
}
