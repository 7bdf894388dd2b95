/*
 * Configures the orders-without-invoices detail report on the order detail generator. The
 * constructor loads this package's field list, keys the report on orders and resets. reset() keeps
 * the parent's reset and then sets the title. The local form picker is created once on demand and
 * reused.
 */
package ingen.oasis.orders.gen.otr.withoutinvoices.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{
  DocumentGenerator dgP = null;

  public OrderDetailGenerator(UserContext context) throws Exception
  {
    super(context);
    
    // The name is resolved relative to this class, so the XML must sit in the same package.
    URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context, url);
    setFieldFactory(fact);
    
    setReportKeys("order");
    
    reset();
  }
  
  @Override
  public void reset() throws Exception
  {
    super.reset();
    setReportTitle("Orders w/o Invoices");
  }
 
  @Override
  public String getGeneratorDescription()
  {
    return "Orders without invoices.";
  }
  
  @Override
  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    // The generator is built on the first request only; later requests get the same object.
    if (dgP == null)
      dgP = new DocumentGenerator(getContext());
    return dgP;
  }
  
  @Override
  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }
}
