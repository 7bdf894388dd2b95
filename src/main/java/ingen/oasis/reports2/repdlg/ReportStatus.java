/*
 * Holds the run-state flags and progress counters of a report job. It forwards each status text,
 * with the current count and total, to the owning dialog when that dialog is a ReportDialog or a
 * PrintDialog. Counted updates are dropped when the count equals the last one sent, and an
 * nLastStatus of -1 forces the next one through. setComplete and setStopped both clear the running
 * flag.
 */
package ingen.oasis.reports2.repdlg;

import ingen.oasis.interapp.reports.IStatus;

import java.awt.Component;

import javax.swing.JDialog;

//-----------------------------------------------------------------------------
//- ReportStatus class 
//-----------------------------------------------------------------------------
//- Keeps the IStatus state and passes status text on to the report or
//- print dialog.
//-----------------------------------------------------------------------------

public class ReportStatus implements IStatus
{
	// fields
	JDialog dlg;
	boolean bRunning     = false;
	boolean bStopRequested = false;
	boolean bStop        = false;
	boolean bCompleted   = false;
	String  strProcessStatus = "";
	int     nProcessCount = 0, nTotalToProcess = 0;
	/**
	 * A value of -1 means no counted update has been sent yet. setStatus(String) and setTotalCount
	 * reset it to -1.
	 */
	int     nLastStatus = -1;

    //-------------------------------------------------------------------------
    //- Constructor  
    //-------------------------------------------------------------------------
    public ReportStatus(JDialog dlg)
    {
    	this.dlg = dlg;
    }

	public boolean isRunning()
	{
		return bRunning;
	}
	
	public boolean isComplete()
	{
		return bCompleted;
	}
	
	public boolean isRequestStop()
	{
		return bStopRequested;
	}
	
	public boolean isStopped()
	{
		return bStop;
	}

	public void setRunning(boolean bRun)
	{
		bRunning = bRun;
	}
	
	public void setComplete(boolean bComplete)
	{
		bCompleted = bComplete;
		// Completion sets the count to the total, so a later status message shows full progress.
		// setComplete itself sends no status.
		nProcessCount = nTotalToProcess;
		setRunning(false);
	}

	public void setRequestStop(boolean bRequestStop)
	{
		bStopRequested = bRequestStop;
	}
	
	public void setStatus(String strStatus)
	{
		strProcessStatus = strStatus;
		// The reset lets the next counted update through even if its count repeats the previous
		// one.
		nLastStatus = -1;
		if( dlg instanceof ReportDialog )
		{
			ReportDialog rd = (ReportDialog)dlg;
			rd.setStatus(strProcessStatus, nProcessCount, nTotalToProcess);
		}
		if( dlg instanceof PrintDialog )
		{
			PrintDialog rd = (PrintDialog)dlg;
			rd.setStatus(strProcessStatus, nProcessCount, nTotalToProcess);
		}
	}

	public void setStatus(String strStatus, int nCount)
	{
		// The generators pass a percentage here, so calling with 42 twice reaches the dialog only
		// once.
		if( nCount != nLastStatus )
		{
			nProcessCount = nCount;
			setStatus( strStatus);
			// This must follow setStatus, because setStatus resets nLastStatus to -1.
			nLastStatus = nCount;
		}
	}
	
	public void setStopped(boolean bStopped)
	{
		bStop = bStopped;
		setRunning(false);
	}

	public void setTotalCount(int nTotalCount)
	{
		nTotalToProcess = nTotalCount;
		// A new total resets the suppression, so the first count sent after it always reaches the
		// dialog.
		nLastStatus = -1;
	}
	
	public Component getComponent()
	{
		return dlg;
	}
}
