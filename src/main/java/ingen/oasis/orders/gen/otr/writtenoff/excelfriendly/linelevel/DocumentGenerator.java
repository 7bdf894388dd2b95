/*
 * Chooses the report form file by page orientation, checking portrait, then landscape, then legal,
 * and falling back to the portrait form; revisions use one fixed form.
 */
package ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.linelevel;

import istad.chs.UserContext;

/**
 * Line-level report for OTR.
 */
public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{
  public DocumentGenerator(UserContext context)
  {
    super(context);
  }

  public String getDocumentFormName()
  {
    if (isPortrait()) return "RB_OrderDetail.xml";
    if (isLandscape()) return "RB_OrderDetail_Landscape.xml";
    if (isLegal()) return "RB_OrderDetail_Legal.xml";
    return "RB_OrderDetail.xml";
  }

  public String getRevisionFormName()
  {
    return "RB_OrderRevision.xml";
  }
}
