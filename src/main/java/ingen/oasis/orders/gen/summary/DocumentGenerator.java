/*
 * Supplies fixed form names for the order summary report: one summary form whatever the
 * orientation, plus the shared revision form.
 */
package ingen.oasis.orders.gen.summary;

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
    return "RB_OrderSummary.xml";
  }


  public String getRevisionFormName()
  {
    return "RB_OrderRevision.xml";
  }
}
