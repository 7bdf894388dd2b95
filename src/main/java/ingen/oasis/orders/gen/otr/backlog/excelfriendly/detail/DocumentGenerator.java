/*
 * Picks the order detail template by page orientation, falling back to the portrait form when no
 * orientation matches; revisions always use one fixed form.
 */
package ingen.oasis.orders.gen.otr.backlog.excelfriendly.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{

	public DocumentGenerator(UserContext c)
	{
		super(c);
	}

	@Override
	public String getDocumentFormName()
	{
		if (isPortrait())
		{
			return "RB_OrderDetail.xml";
		}
		else if (isLandscape())
		{
			return "RB_OrderDetail_Landscape.xml";
		}
		else if (isLegal())
		{
			return "RB_OrderDetail_Legal.xml";
		}	
		return "RB_OrderDetail.xml";
	}

	@Override
	public String getRevisionFormName()
	{
		return "RB_OrderRevision.xml";
	}

}
