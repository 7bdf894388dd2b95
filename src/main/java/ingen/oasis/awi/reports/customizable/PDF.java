/*
 * Turns a report generator's documents into a PDF attachment item for a message, producing the
 * file lazily. The constructor captures the generator's documents and report title; the first
 * getContent call prints those documents into a temporary file named after the report and caches
 * it, and later calls return that same file. setContent can supply a ready File instead, which
 * skips printing.
 */
package ingen.oasis.awi.reports.customizable;

import ingen.oasis.genreports2.rb.ReportGenerator;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import norian.email.IMessageItem;
import norian.io.TempFile;

public class PDF implements IMessageItem {
    UserContext context;
    ReportGenerator rg;
    ArrayList<Document> docs;
    /**
     * Cached output; null until printed or set through setContent.
     */
    File file = null;
    String strSubject;
    /**
     * Used both as the temp file's name prefix and as the attachment's file name.
     */
    String strReportName = "";

    public PDF(UserContext context, ReportGenerator rg, String strSubject) {
        this.context = context;
        this.rg = rg;
        this.docs = rg.getReportDocument();
        this.strSubject = strSubject;
        this.strReportName = rg.getReportTitle();
    }

    public void setSubject(String subject) throws Exception {
        strSubject = subject;
    }

    public String getSubject() throws Exception {
        return strSubject;
    }

    public void setReportName(String reportName) throws Exception {
        this.strReportName = reportName;
    }

    public String getReportName() throws Exception {
        return this.strReportName;
    }

    public String getContentType() throws Exception {
        return "pdf";
    }

    public boolean isAlternate() throws Exception {
        return false;
    }

    public boolean isEditable() {
        return true;
    }

    public IMessageItem addItem() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeItem(IMessageItem item) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ArrayList<IMessageItem> getItems() throws Exception {
        return null;
    }

    @Override
    public void setContent(String contentType, Object content) throws Exception {
        // Non-File content is ignored and leaves any earlier file in place.
        if (content instanceof File) {
            file = (File) content;
        }
    }

    public Object getContent(boolean bForSend) throws Exception {
        if (file == null) {
            // Printing happens at most once per item; renaming the report afterwards changes
            // getFileName but not the already created temp file.
            file = TempFile.createTempFile(getReportName(), ".pdf");
            // The documents are copied from the generator's list into a Vector for the print call.
            Vector<Document> docList = new Vector<>();
            for (Document doc : docs) {
                docList.add(doc);
            }
            // Front-and-back and launch are switched off before printing, and the printer is
            // closed after all documents are printed, before the file is returned.
            PrinterJob job = new PrinterJob(context, null, "file:pdf:" + file.getCanonicalPath());
            job.setFrontAndBack(false);
            job.setLaunch(false);
            job.print(docList);
            job.closePrinter();
        }
        return file;
    }

    public String getFileName() throws Exception {
        return getReportName() + ".pdf";
    }

    public void setContentId(String contentId) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getContentId() throws Exception {
        return null;
    }
}
