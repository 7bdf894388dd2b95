/*
 * Chooses the quote detail form XML from the page setting, checking portrait, then landscape, then
 * legal, and using the portrait form when none applies.
 */
package ingen.oasis.quotes.gen.detail;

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
			return "RB_QuoteDetail.xml";
		if (this.isLandscape())
			return "RB_QuoteDetail_Landscape.xml";
		if (this.isLegal())
			return "RB_QuoteDetail_Legal.xml";
		return "RB_QuoteDetail.xml";
	}	

}
