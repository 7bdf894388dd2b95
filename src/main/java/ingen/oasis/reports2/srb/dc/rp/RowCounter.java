/*
 * Counts approximate records for the current selection on a background thread and posts progress
 * and results to rp's row-count status. Counts are cached by selection text, and the generator's
 * context is committed after each run.
 */
package ingen.oasis.reports2.srb.dc.rp;

import ingen.oasis.reports2.srb.dc.ReportParameters;

import istad.util.Debug;
import istad.util.StringExtras;

import java.util.Hashtable;

public class RowCounter implements Runnable {
    Thread thRowCount;
    ReportParameters rp;
    Hashtable<String, String> hCache = new Hashtable<String, String>();

    public RowCounter(ReportParameters rp) {
        this.rp = rp;
    }

    public void count() {
        // A thread starts only when none is alive, so calls made during a count are ignored rather
        // than queued.
        if (thRowCount == null || !thRowCount.isAlive()) {
            thRowCount = new Thread(this, "Summary Report Builder - Row Counter");
            thRowCount.start();
        }
    }

    public void run() {
        try {
            String strKey = rp.getReportGenerator().getSelectionText();
            String strValue = null;
            if (!StringExtras.isBlankNULL(strKey)) {
                strValue = hCache.get(strKey);
            }
            if (strValue != null) {
                rp.setRowCountStatus(strValue);
            } else {
                rp.setRowCountStatus("Counting records ...");
                long n = rp.getReportGenerator().getCountEstimate();
                // A negative estimate is shown as unknown and is not cached, so the next run tries
                // again. For example, n = 42 shows "Approximate number of records: 42" and caches
                // it for that selection.
                if (n < 0) {
                    rp.setRowCountStatus("Approximate number of records: unknown");
                } else {
                    rp.setRowCountStatus("Approximate number of records: " + n);
                    hCache.put(strKey, "Approximate number of records: " + n);
                }
            }
            rp.getReportGenerator().getContext().commit();
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }
}
