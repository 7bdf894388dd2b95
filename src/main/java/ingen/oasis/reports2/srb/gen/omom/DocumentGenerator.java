/*
 * Gives the month-of-month document generator the SRB_OrderMOM.xml form; OrderMOMGenerator creates
 * this class and casts to it when formatting.
 */
package ingen.oasis.reports2.srb.gen.omom;

import ingen.oasis.reports2.srb.gen.dg.MOMDocumentGenerator;

import istad.chs.UserContext;

public class DocumentGenerator extends MOMDocumentGenerator
{
	public DocumentGenerator(UserContext context)
	{
		super(context);
	}
	public String getDocumentFormName()
	{
		return "SRB_OrderMOM.xml";
	}
}
