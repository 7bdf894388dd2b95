/*
 * Picks the order detail form file from the page orientation. Flags are checked portrait,
 * landscape, then legal, so portrait wins if several are set and is also the fallback; revisions
 * always use one fixed form.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{
  public DocumentGenerator(UserContext context)
  {
    super(context);
  }

  @Override
  public String getDocumentFormName()
  {
    if (isPortrait())
      return "RB_OrderDetail.xml"; 
    if (isLandscape())
      return "RB_OrderDetail_Landscape.xml"; 
    if (isLegal())
      return "RB_OrderDetail_Legal.xml"; 
    return "RB_OrderDetail.xml"; //default
  }

  @Override
  public String getRevisionFormName()
  {
    return "RB_OrderRevision.xml";
  }
}
