/*
 * Picks the order detail form file for the page layout (portrait, landscape or legal), and gives a
 * fixed revision form.
 */
package ingen.oasis.orders.gen.otr.backlog.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {

  public DocumentGenerator(UserContext context) {
    super(context);
  }

  /** return the order detail form for the page layout */
  @Override  
  public String getDocumentFormName() {
    if (isPortrait()) {
      return "RB_OrderDetail.xml";
    } else if (isLandscape()) {
      return "RB_OrderDetail_Landscape.xml";
    } else if (isLegal()) {
      return "RB_OrderDetail_Legal.xml";
    }
    // Falls back to the portrait form when none of the three layout checks is true.
    return "RB_OrderDetail.xml";
  }

  @Override
  public String getRevisionFormName() {
    return "RB_OrderRevision.xml";
  }
}
