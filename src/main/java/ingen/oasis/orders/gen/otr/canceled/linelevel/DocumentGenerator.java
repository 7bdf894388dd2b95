package ingen.oasis.orders.gen.otr.canceled.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
	public DocumentGenerator(UserContext context) {
		super(context);
	}

	/**
	 * Determines which document form is applied for the export, based on the
	 * page orientation / size reported by the parent DocumentGenerator.
	 * 
	 * @return String name of the document form
	 */
	public String getDocumentFormName()
	{
		// Checked in order portrait, landscape, legal; the first true check wins, and portrait is
		// the fallback.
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
