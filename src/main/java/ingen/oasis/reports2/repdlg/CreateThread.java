/*
 * Runs a report on a worker thread and reports through an IStatus shared with the owning dialog.
 * run() marks the status running, applies the record's active custom form if there is one,
 * processes the report, then sets an interrupted or completed state and disposes the dialog.
 */
package ingen.oasis.reports2.repdlg;

import ingen.oasis.interapp.reports.IReport;
import ingen.oasis.interapp.reports.IStatus;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.swing.Message;

import javax.swing.JDialog;

public class CreateThread implements Runnable
{
    JDialog	dlg;
    IReport	report;
	IStatus	reportStatus;
	CHSC_REPORT	dboReport;
	
	UserContext context;
	
	public CreateThread(JDialog dlg, CHSC_REPORT dboReport, IReport report, IStatus status, UserContext context)
	{
		this.context = context;
	    this.dlg = dlg;
	    this.report = report;
		this.reportStatus = status;
		this.dboReport = dboReport;
	}

	public void run()
	{
		try
		{
			reportStatus.setRunning(true);
			reportStatus.setStatus("Processing...");

			if (dboReport != null)
			{
				CHSC_REPORT_ATTACHMENTS att = CHSC_REPORT_ATTACHMENTS_Factory.getInstance(

					).getActiveForm(context, dboReport.getDBID(), dboReport.getReportID());

				if (att != null)
				{
					// Attachment bytes are decoded with the platform default charset.
					String strForm = new String(att.getAttachment(context));
					report.setCustomForm(strForm);
				}
			}

			report.process(context, reportStatus);

			// The dialogs' cancel sets this stop flag while the report runs.
			if (reportStatus.isStopped())
				reportStatus.setStatus("Process interrupted...");
			else
			{
		        reportStatus.setComplete(true);
		        reportStatus.setStatus("Completed...");
			}
			
	        dlg.dispose();

		}
		catch (Exception ex)
		{
			// On failure the dialog stays open under the error message.
			reportStatus.setRequestStop(true);
			reportStatus.setStopped(true);
			
			Message.msg(dlg, "Error creating report", ex);
		}
	}

	public void cancel()
	{
		try
		{
			reportStatus.setRequestStop(true);
			reportStatus.setStopped(true);
		}
		catch (Exception ex)
		{
			Message.msg(dlg, "Error canceling report", ex);
		}
	}
}
