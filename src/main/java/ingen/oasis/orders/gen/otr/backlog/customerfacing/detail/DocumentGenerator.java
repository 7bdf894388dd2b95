/*
 * Chooses the order backlog detail form file from the page layout flags. Portrait is the fallback,
 * and the revision form name is fixed.
 */
package ingen.oasis.orders.gen.otr.backlog.customerfacing.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{
  
  public DocumentGenerator(UserContext context)
  {
    super(context);
  }
  
  public String getDocumentFormName()
  {
    if (this.isPortrait())
      return "RB_OrderDetail.xml";
    else if (this.isLandscape())
      return "RB_OrderDetail_Landscape.xml";
    else if (this.isLegal())
      return "RB_OrderDetail_Legal.xml";
    // Reached when no layout flag is set, so the portrait form is the default.
    return "RB_OrderDetail.xml";
  }
  
  public String getRevisionFormName()
  {
    return "RB_OrderRevision.xml";
  }
  
}
