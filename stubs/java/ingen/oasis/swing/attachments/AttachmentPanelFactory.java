// Stand-in for the host's attachment panels: lists a saved report's attachments, adds files as
// new ones, and saves the added ones when the record is saved.
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class AttachmentPanelFactory {
    static final AttachmentPanelFactory instance = new AttachmentPanelFactory();

    public static AttachmentPanelFactory getInstance() {
        return instance;
    }

    public IAttachmentPanel newPanel() {
        return new ReportAttachmentPanel();
    }

    static class ReportAttachmentPanel extends JPanel implements IAttachmentPanel {
        final DefaultListModel<String> names = new DefaultListModel<>();
        final ArrayList<CHSC_REPORT_ATTACHMENTS> added = new ArrayList<>();
        final JButton cmdAdd = new JButton("Add File...");
        UserContext context;
        CHSC_REPORT report;

        ReportAttachmentPanel() {
            super(new BorderLayout());
            add(new JScrollPane(new JList<>(names)), BorderLayout.CENTER);
            add(cmdAdd, BorderLayout.SOUTH);
            cmdAdd.addActionListener(e -> addFile());
        }

        public void setup(UserContext context, JTabbedPane tabs, DBObject dbo, boolean bEditable) throws Exception {
            this.context = context;
            this.report = (CHSC_REPORT) dbo;
            cmdAdd.setEnabled(bEditable);
            for (CHSC_REPORT_ATTACHMENTS att : DBObject.select(context.getAnyConnection(),
                    CHSC_REPORT_ATTACHMENTS::new,
                    "SELECT * FROM CHSC_REPORT_ATTACHMENTS WHERE DBID = ? AND REPORTID = ? ORDER BY ATTACHMENTID",
                    report.getDBID(), report.getReportID())) {
                names.addElement(att.getString("FILENAME"));
            }
        }

        void addFile() {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    CHSC_REPORT_ATTACHMENTS att = report.newAttachment(context);
                    att.setFileName(fc.getSelectedFile().getName());
                    att.setDescription(fc.getSelectedFile().getName());
                    att.setAttachment(Files.readAllBytes(fc.getSelectedFile().toPath()));
                    added.add(att);
                    names.addElement(fc.getSelectedFile().getName());
                } catch (Exception ex) {
                    Message.msg(this, "Error adding file", ex);
                }
            }
        }

        public void getValues() throws Exception {
            for (CHSC_REPORT_ATTACHMENTS att : added) {
                att.save(context.getAnyConnection());
            }
            added.clear();
        }
    }
}
