/*
 * Contract for a report view's status side: toggles a print status panel and reports its
 * generator, output type and chart type.
 */
package ingen.oasis.reports2.srb.dc;

import ingen.oasis.interapp.reports2.IReportGenerator;

public interface IReportViewStatus
{
	public void addPrintStatusPanel();
	public void removePrintStatusPanel();
	public boolean isPDF();
	public IReportGenerator getReportGenerator();
	public void disposeDialog();
	public String getChartType();
}
