/*
 * Picks the invoice detail form file for the page layout chosen on the inherited report document
 * generator.
 */
package ingen.oasis.invoices.gen.detail;

import istad.chs.UserContext;

public class DocumentGenerator extends ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {

    public DocumentGenerator(UserContext context) {
        super(context);
    }

    @Override
    public String getDocumentFormName() {
        // Portrait is checked before landscape and legal; when none of the three holds, the
        // portrait form is the fallback.
        if (isPortrait()) return "RB_InvoiceDetail.xml";
        if (isLandscape()) return "RB_InvoiceDetail_Landscape.xml";
        if (isLegal()) return "RB_InvoiceDetail_Legal.xml";
        return "RB_InvoiceDetail.xml";
    }
}
