/*
 * Maps the page layout to an order-detail form template name, and gives one fixed revision form
 * template.
 */
package ingen.oasis.orders.gen.otr.writtenoff.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator{

    public DocumentGenerator(UserContext ucContext) {
        super(ucContext);
    }


    public String getDocumentFormName() {
      // The checks run in order, so portrait wins any overlap; when none holds, the portrait form
      // is the fallback.
      if(isPortrait()) return "RB_OrderDetail.xml"; 
      if(isLandscape()) return "RB_OrderDetail_Landscape.xml";
      if(isLegal()) return "RB_OrderDetail_Legal.xml"; 

      return "RB_OrderDetail.xml"; 
    }

    public String getRevisionFormName() {
      return "RB_OrderRevision.xml"; 
    }

}
