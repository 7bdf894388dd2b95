/*
 * Supplies the form template names the base document generator uses for order detail reports. The
 * detail form is chosen by checking portrait, then landscape, then legal, and falls back to the
 * portrait form; the revision form is fixed.
 */
package ingen.oasis.orders.gen.otr.withoutinvoices.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{

  public DocumentGenerator(UserContext ucc)
  {
    super(ucc);
  }

  public String getDocumentFormName()
  {
    if(isPortrait()) return("RB_OrderDetail.xml");
    else if(isLandscape()) return("RB_OrderDetail_Landscape.xml");
    else if(isLegal()) return("RB_OrderDetail_Legal.xml");
    else return("RB_OrderDetail.xml");
  }

  public String getRevisionFormName()
  {
    return("RB_OrderRevision.xml");
  }

}
