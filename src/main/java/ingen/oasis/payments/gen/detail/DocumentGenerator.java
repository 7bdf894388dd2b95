package ingen.oasis.payments.gen.detail;

import istad.chs.UserContext;

/**
 * DocumentGenerator:
 *
 * Pick the form to use for the paper size and orientation.
 *
 */
public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator
{
	/** Creates a new instance of DocumentGenerator
	 * @param context UserContext */
	public DocumentGenerator(UserContext context)
	{
		super(context);
	}

	/** getDocumentFormName */
	@Override public String getDocumentFormName()
	{
		// Portrait is checked first, so it wins if several flags hold. Any other layout falls back
		// to the portrait form.
		if(isPortrait())
		{
			return "RB_PaymentDetail.xml";
		}
		else if(isLandscape())
		{
			return "RB_PaymentDetail_Landscape.xml";
		}
		else if(isLegal())
		{
			return "RB_PaymentDetail_Legal.xml";
		}

		return "RB_PaymentDetail.xml";
	}
}
