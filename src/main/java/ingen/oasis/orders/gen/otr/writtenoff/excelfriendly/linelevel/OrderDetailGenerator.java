/*
 * Configures the written-off line-level order report on top of the generic line-level generator.
 * The constructor loads field definitions from an XML resource beside this class, keys the report
 * by order and calls reset, which sets the title. The matching form chooser is created lazily on
 * first request.
 */
package ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.linelevel;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.linelevel.OrderDetailGenerator
{
  DocumentGenerator documentGenerator;

  public OrderDetailGenerator(UserContext context) throws Exception
  {
    super(context);
    URL url = getClass().
      getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context, url);
    setFieldFactory(fact);
    setReportKeys("order");
    // reset runs last so it sees the field factory and report keys installed above.
    reset();
  }

  public void reset() throws Exception
  {
    super.reset();
    // Set after super.reset() so this title wins over any title the parent's reset applies.
    setReportTitle("Orders Written Off - Line Level");
  }

  public String getGeneratorDescription()
  {
    return "Closed orders with balance due.";
  }

  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    // Created once on first request and then reused, so settings made on it persist between calls.
    if (documentGenerator == null)
    {
      documentGenerator = new DocumentGenerator(getContext());
    }
    return documentGenerator;
  }

  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }
}
