/*
 * Picks the order-detail form file from the page layout the parent reports. It checks portrait,
 * then landscape, then legal, and falls back to the portrait form when none matches; revisions use
 * one fixed form.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
	public DocumentGenerator(UserContext context) {
		super(context);
	}

	public String getDocumentFormName()
	{
		if ( isPortrait())
			return "RB_OrderDetail.xml";
		else if ( isLandscape())
			return "RB_OrderDetail_Landscape.xml";
		else if ( isLegal())
			return "RB_OrderDetail_Legal.xml";
		else return "RB_OrderDetail.xml";
	}
	public String getRevisionFormName() { return "RB_OrderRevision.xml"; }
}
