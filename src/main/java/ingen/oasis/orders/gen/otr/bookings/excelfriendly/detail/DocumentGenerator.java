/*
 * Chooses the order-detail form template from the page orientation, uses the portrait form when no
 * orientation is set, and always names the same revision form.
 */
package ingen.oasis.orders.gen.otr.bookings.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator{

    public DocumentGenerator(UserContext userContext)
    {
        super(userContext);
    }

    public String getDocumentFormName()
    {
        // The checks run portrait, then landscape, then legal, so the first flag that is set
        // decides the form.
        if (isPortrait())
            return "RB_OrderDetail.xml";
        else if (isLandscape())
            return "RB_OrderDetail_Landscape.xml";
        else if (isLegal())
            return "RB_OrderDetail_Legal.xml";
        else
            return "RB_OrderDetail.xml";
    }

    public String getRevisionFormName(){ return "RB_OrderRevision.xml";}
}
