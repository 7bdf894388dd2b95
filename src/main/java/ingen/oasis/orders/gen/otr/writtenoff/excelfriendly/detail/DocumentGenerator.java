/*
 * Picks the report form file for an order detail report from the page layout flags the inherited
 * generator reports, and names one fixed form for revisions.
 */
package ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {

    //==========================================================================
    //  VARIABLES
    //==========================================================================
    //   

    //==========================================================================
    //  CONSTRUCTOR
    //==========================================================================
    //   
    /** Creates a new instance of DocumentGenerator */
    public DocumentGenerator(UserContext context) {
        super(context);
    }

    //    
    //==========================================================================
    //  PUBLIC
    //==========================================================================
    //   

    public String getDocumentFormName() {
        // Checks run in portrait, landscape, legal order, so if more than one flag is set the
        // earliest one wins.
        if (isPortrait()) {
            return "RB_OrderDetail.xml";
        }
        if (isLandscape()) {
            return "RB_OrderDetail_Landscape.xml";
        }
        if (isLegal()) {
            return "RB_OrderDetail_Legal.xml";
        }
        // With no layout flag set, the same form as portrait is used.
        return "RB_OrderDetail.xml";
    }

    /**
     * The revision form is the same for every layout.
     */
    public String getRevisionFormName() {
        return "RB_OrderRevision.xml";
    }
    //==========================================================================
    //  PRIVATE
    //==========================================================================
    //   
}
