/*
 * Picks the order-detail report form file from the page layout flags, overriding the form name of
 * the base document generator.
 */
package ingen.oasis.orders.gen.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {

    public DocumentGenerator(UserContext userContext) {
        super(userContext);
    }

    @Override
    public String getDocumentFormName()
    {
        // The first flag that is true wins, in the order portrait, landscape, legal, and with no
        // flag set the portrait form is used.
        if (isPortrait()) {
            return "RB_OrderDetail.xml";
        } else if (isLandscape()) {
            return "RB_OrderDetail_Landscape.xml";
        } else if (isLegal()) {
            return "RB_OrderDetail_Legal.xml";
        } else {
            return "RB_OrderDetail.xml";
        }
    }
}
