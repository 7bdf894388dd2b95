/*
 * Supplies the invoice summary's form file names to the shared summary document generator, one for
 * the summary and one for revisions.
 */
package ingen.oasis.invoices.gen.summary;

import ingen.oasis.reports2.srb.gen.dg.SummaryDocumentGenerator;

import istad.chs.UserContext;

public class DocumentGenerator extends SummaryDocumentGenerator {
  
  public DocumentGenerator (UserContext context) {
    super(context);
  }
    
  /**
   * Every branch returns the same file, so orientation does not change the form.
   */
  public String getDocumentFormName() {
    if (isPortrait())
      return "RB_InvoiceSummary.xml";
    else if (isLandscape())
      return "RB_InvoiceSummary.xml";
    else
      return "RB_InvoiceSummary.xml";
  }
   
  public String getRevisionFormName () {
    return "RB_InvoiceRevision.xml";
  }
}
