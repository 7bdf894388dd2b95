/*
 * Picks the form XML for the payment line-level report from the page orientation, either portrait,
 * landscape or legal, and falls back to the portrait form when none applies.
 */
package ingen.oasis.payments.gen.linelevel;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
	public DocumentGenerator(UserContext context) {
		super(context);
	}

	@Override
	public String getDocumentFormName() {
		if (isPortrait())
			return "RB_PaymentDetail.xml";
		else if (isLandscape())
			return "RB_PaymentDetail_Landscape.xml";
		else if (isLegal())
			return "RB_PaymentDetail_Legal.xml";
		else
			return "RB_PaymentDetail.xml";
	}
}
