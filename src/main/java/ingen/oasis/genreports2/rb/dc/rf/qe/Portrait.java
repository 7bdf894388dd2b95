/*
 * Offers a clickable "Portrait" label. A click switches the document generator reached through rg
 * to portrait, then has the dialog set by setDialog re-apply orientation. Any failure is reported
 * as a message.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

import ingen.oasis.genreports2.rb.dc.rf.util.ClickLabelBase;

import istad.swing.Message;

public class Portrait extends ClickLabelBase
{
	IQuickEdit dlg;

	public Portrait()
	{
		setClickText("Portrait");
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
			rg.getDocumentGenerator().setToPortrait();
			dlg.setReportOrientation();
		}
		catch (Exception ex)
		{
			Message.msg( this, "Error choosing portrait option", ex);
		}
	}
}
