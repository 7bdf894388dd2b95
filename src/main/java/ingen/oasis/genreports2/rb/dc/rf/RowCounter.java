/*
 * Estimates on a background thread how many records a report's current selection returns, and
 * shows the result as the form's row-count status. Results are cached per selection text for the
 * counter's lifetime, so a repeated selection shows the stored message without querying again.
 */
package ingen.oasis.genreports2.rb.dc.rf;

import ingen.oasis.genreports2.rb.dc.ReportForm;

import istad.util.Debug;
import istad.util.StringExtras;

import java.util.Hashtable;

public class RowCounter implements Runnable
{
    Thread thRowCount;
    ReportForm rf;
    Hashtable<String, String> hCache = new Hashtable<String, String>();

    public RowCounter(ReportForm rf)
    {
        this.rf = rf;
    }

    public void count()
    {
        // Starts a new thread only if none is running, so a call made during a count is ignored
        // rather than queued.
        if ((thRowCount == null) || (!thRowCount.isAlive()))
        {
            thRowCount = new Thread(this, "Report Builder - Row Counter");
            thRowCount.start();
        }
    }

    public void run()
    {
        try
        {
            String strKey = rf.getReportGenerator().getSelectionText();
            String strValue = null;
            // Blank selection text is never looked up in or put into the cache, so it is always
            // recounted.
            if (!StringExtras.isBlankNULL(strKey)) strValue = hCache.get(strKey);
            if (strValue != null)
            {
                rf.setRowCountStatus(strValue);
            }
            else
            {
                rf.setRowCountStatus("Counting records ...");
                long n = rf.getReportGenerator().getCountEstimate();
                // A negative estimate means unknown and is not cached, so it is retried next time.
                if (n < 0)
                {
                    rf.setRowCountStatus("Approximate number of records: unknown");
                }
                else
                {
                    rf.setRowCountStatus("Approximate number of records: " + n);
                    if (!StringExtras.isBlankNULL(strKey)) hCache.put(strKey,"Approximate number of records: " + n);
                }

            }
            // Commits the generator's context once the status is set; any exception is only
            // logged.
            rf.getReportGenerator().getContext().commit();
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }
    }

}
