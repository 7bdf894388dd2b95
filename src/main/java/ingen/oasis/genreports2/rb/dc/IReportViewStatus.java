/*
 * Callbacks a report view dialog exposes: showing or hiding a print status panel, PDF mode,
 * generator access and closing.
 */
package ingen.oasis.genreports2.rb.dc;

import ingen.oasis.genreports2.rb.ReportGenerator;

public interface IReportViewStatus {
    public void addPrintStatusPanel();
    public void removePrintStatusPanel();
    public boolean isPDF();
    public ReportGenerator getReportGenerator();
    public void disposeDialog();

}
