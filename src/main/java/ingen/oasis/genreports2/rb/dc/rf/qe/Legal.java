/*
 * Offers a clickable "Legal" label. A click switches the document generator reached through rg to
 * legal, then has the dialog set by setDialog re-apply orientation. Any failure is reported as a
 * message.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

import ingen.oasis.genreports2.rb.dc.rf.util.ClickLabelBase;

import istad.swing.Message;

public class Legal extends ClickLabelBase
{
	IQuickEdit dlg;

	public Legal()
	{
		setClickText("Legal");
	}

	public void setDialog(IQuickEdit dlg)
	{
		this.dlg = dlg;
	}

	public void setValues()
	{
	}

	public void click()
	{
		try
		{
			rg.getDocumentGenerator().setToLegal();
			dlg.setReportOrientation();
		}
		catch (Exception ex)
		{
			Message.msg( this, "Error choosing legal option", ex);
		}
	}
}
