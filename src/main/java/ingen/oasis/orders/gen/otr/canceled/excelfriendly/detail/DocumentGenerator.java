/*
 * Picks the canceled-orders detail layout by page orientation, checking portrait, then landscape,
 * then legal, and falls back to the portrait layout when none applies; the revision layout is
 * always the same file.
 */
package ingen.oasis.orders.gen.otr.canceled.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
    public DocumentGenerator(UserContext context) {
        super(context);
    }

    public String getDocumentFormName() {
        if (isPortrait())
            return "RB_OrderDetail.xml";
        if (isLandscape())
            return "RB_OrderDetail_Landscape.xml";
        if (isLegal())
            return "RB_OrderDetail_Legal.xml";
        return "RB_OrderDetail.xml";
    }

    public String getRevisionFormName() {
        return "RB_OrderRevision.xml";
    }
}
