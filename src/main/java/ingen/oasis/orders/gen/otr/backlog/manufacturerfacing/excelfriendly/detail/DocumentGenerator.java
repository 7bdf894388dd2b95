/*
 * Names the XML form files for the order detail report: the detail form follows the page
 * orientation or size, and the revision form is fixed.
 */
package ingen.oasis.orders.gen.otr.backlog.manufacturerfacing.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {

    public DocumentGenerator(UserContext context) {
        super(context);
    }


    @Override
    public String getDocumentFormName() {
        // Checks run in the order portrait, landscape, legal, and any other layout falls back to
        // the portrait form.
        if (isPortrait())
            return "RB_OrderDetail.xml";
        else if (isLandscape())
            return "RB_OrderDetail_Landscape.xml";
        else if (isLegal())
            return "RB_OrderDetail_Legal.xml";
        else
            return "RB_OrderDetail.xml";
    }

    @Override
    public String getRevisionFormName() {
        return "RB_OrderRevision.xml";
    }
}
