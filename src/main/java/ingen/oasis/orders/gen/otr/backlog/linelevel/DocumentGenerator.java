/*
 * Chooses the form file for line-level backlog documents by paper orientation, checked as
 * portrait, then landscape, then legal.
 */
package ingen.oasis.orders.gen.otr.backlog.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{

	public DocumentGenerator(UserContext context)
	{
		super(context);
	}

	public String getDocumentFormName()
	{
		if(isPortrait())
		{
			return "RB_OrderDetail.xml";
		}
		else if(isLandscape())
		{
			return "RB_OrderDetail_Landscape.xml";
		}
		else if(isLegal())
		{
			return "RB_OrderDetail_Legal.xml";
		}
		// Reached when no orientation check holds, so the portrait form is also the fallback.
		return "RB_OrderDetail.xml";
	}
	
	public String getRevisionFormName()
	{
		return "RB_OrderRevision.xml";
	}
	
}
