/*
 * Picks the layout form XML for the order-detail report from the inherited page setting, checking
 * portrait, then landscape, then legal, and falls back to the portrait form; the revision form is
 * fixed.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator
   extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{

   public DocumentGenerator( UserContext ucxt )
   {
      super( ucxt );
   }

   public String getDocumentFormName()
   {

      if (isPortrait())
         {
            return "RB_OrderDetail.xml";
         }
      if (isLandscape())
         {
            return "RB_OrderDetail_Landscape.xml";
         }
      if (isLegal())
         {
            return "RB_OrderDetail_Legal.xml";
         }
      return "RB_OrderDetail.xml";
   }

   public String getRevisionFormName()
   {
      return "RB_OrderRevision.xml";
   }

}
