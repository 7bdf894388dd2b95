/*
 * Clickable "Portrait" label that switches the document generator to portrait and then asks the
 * owning dialog to update its orientation. setDialog must be called before a click. Any exception
 * is shown in an error message.
 */
package ingen.oasis.genreports2.rb.dc.rf.quickedit;

import ingen.oasis.genreports2.rb.dc.rf.qe.QuickEditDialog;
import ingen.oasis.genreports2.rb.dc.rf.util.ClickLabelBase;

import istad.swing.Message;

public class Portrait
  extends ClickLabelBase
{

  QuickEditDialog dlg;

  public Portrait()
  {
    setClickText("Portrait");
  }

  public void setDialog(QuickEditDialog dlOwner)
  {
    dlg = dlOwner;
  }

  public void setValues()
  {
  }

  public void click()
  {
    try{
      rg.getDocumentGenerator()
        .setToPortrait();
      dlg.setReportOrientation();
    }
    catch(Exception ex)
    {
      Message.msg(this,"Error choosing portrait option",ex);
    }

  }



}
