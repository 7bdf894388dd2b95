/*
 * Chooses the bid-board form XML from the page setting, checking portrait, then landscape, then
 * legal, and using the portrait form when none applies.
 */
package ingen.oasis.quotes.gen.bidboard;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator 
{
	public DocumentGenerator(UserContext context)
	{
		super(context);
	}
	
	@Override
	public String getDocumentFormName()
	{
		if (this.isPortrait())
			return "RB_QuoteBidBoard.xml";
		if (this.isLandscape())
			return "RB_QuoteBidBoard_Landscape.xml";
		if (this.isLegal())
			return "RB_QuoteBidBoard_Legal.xml";
		return "RB_QuoteBidBoard.xml";
	}	

}
