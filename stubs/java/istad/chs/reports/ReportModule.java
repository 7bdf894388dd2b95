// Stand-in for the host's older report module base: a report class made by name for a saved
// report, which prints that report to a printer string.
package istad.chs.reports;

import java.awt.Component;

public abstract class ReportModule {
    protected CHSC_REPORT rpt;

    public void setReport(CHSC_REPORT rpt) {
        this.rpt = rpt;
    }

    /** Prints the report set by setReport to the printer ("file:pdf:<path>" etc.). */
    public abstract void printReport(Component cmp, String strPrinter) throws Exception;
}
