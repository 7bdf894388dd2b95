/*
 * Offers a clickable "Landscape" label. A click switches the document generator reached through rg
 * to landscape, then asks the dialog set by setDialog to re-apply orientation. Any failure is
 * shown as an error message.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

import ingen.oasis.genreports2.rb.dc.rf.util.ClickLabelBase;

import istad.swing.Message;

public class Landscape extends ClickLabelBase
{
	IQuickEdit dlg;

	public Landscape()
	{
		setClickText("Landscape");
	}

	public void setDialog(IQuickEdit dlg)
	{
		this.dlg = dlg;
	}

	public void setValues()
	{
		// nothing to do
	}

	/**
	 * If setDialog was never called, dlg is null and the resulting exception is reported through
	 * the same message.
	 */
	public void click()
	{
		try
		{
			rg.getDocumentGenerator().setToLandscape();
			dlg.setReportOrientation();
		}
		catch (Exception ex)
		{
			Message.msg( this, "Error choosing landscape option", ex);
		}
	}
}
