// Stand-in for the host's report processor base: one run of a report, which collects its items
// and makes one document per group from the report's form; postProcess ends the run.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.print.templates.Document;

import java.util.LinkedHashMap;

public abstract class ReportProcessor {
    final UserContext context;
    final IReport report;
    final IStatus status;
    final LinkedHashMap<String, Document> hDocuments = new LinkedHashMap<>();

    public ReportProcessor(UserContext context, IReport report, IStatus status) {
        this.context = context;
        this.report = report;
        this.status = status;
    }

    public UserContext getContext() {
        return context;
    }

    public IReport getReport() {
        return report;
    }

    /**
     * The document of a group, made on first use from the custom form's XML when there is one,
     * else from the form file shipped beside the report's class.
     */
    public Document getGroupedDocument(String strGroup, String strFormFileName, String strCustomForm) throws Exception {
        Document doc = hDocuments.get(strGroup);
        if (doc == null) {
            doc = ingen.oasis.documents.Document.getDocument(context, report, strFormFileName, strCustomForm);
            hDocuments.put(strGroup, doc);
        }
        return doc;
    }

    /** Ends the run: the status shows it complete. */
    protected void postProcess() throws Exception {
        if (status != null) {
            status.setStatus("Complete", hDocuments.size());
            status.setComplete(true);
        }
    }
}
