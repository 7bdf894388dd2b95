/*
 * Document generator for the payment summary, supplying the XML form names for the summary
 * document and for its revision form.
 */
package ingen.oasis.payments.gen.summary;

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
		// Portrait, landscape and any other layout all return the same summary form.
		if(isPortrait())
		{
			return "RB_PaymentSummary.xml";
		}
		else if(isLandscape())
		{
			return "RB_PaymentSummary.xml";
		}
		else
		{
			return "RB_PaymentSummary.xml";
		}
	}

	public String getRevisionFormName()
	{
		return "RB_PaymentRevision.xml";
	}
}
