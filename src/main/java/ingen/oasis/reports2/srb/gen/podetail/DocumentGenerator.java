/*
 * Binds the shared detail document generator to the SRB_PODetail.xml form by overriding only the
 * form name.
 */
package ingen.oasis.reports2.srb.gen.podetail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{
	public DocumentGenerator(UserContext context)
	{
		super(context);
	}
	public String getDocumentFormName()
	{
		return "SRB_PODetail.xml";
	}
}
