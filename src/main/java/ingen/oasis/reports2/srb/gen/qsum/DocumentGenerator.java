/*
 * Gives the shared summary document generator the SRB_QuoteSummary.xml form; everything else is
 * inherited from SummaryDocumentGenerator.
 */
package ingen.oasis.reports2.srb.gen.qsum;

import ingen.oasis.reports2.srb.gen.dg.SummaryDocumentGenerator;

import istad.chs.UserContext;

public class DocumentGenerator extends SummaryDocumentGenerator
{
	public DocumentGenerator(UserContext context)
	{
		super(context);
	}
	public String getDocumentFormName()
	{
		return "SRB_QuoteSummary.xml";
	}
}
