/*
 * Sets up the order backlog detail report. The constructor loads a field list that sits beside
 * this class, sets the report key to order, and then calls reset to apply the title. The document
 * generator is created lazily and reused on later calls.
 */
package ingen.oasis.orders.gen.otr.backlog.customerfacing.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{
  DocumentGenerator dgP;
  
  public OrderDetailGenerator(UserContext context) throws Exception
  {
    super(context);
    
    // getResource resolves the name relative to this class's package, so the field list must sit
    // in the same package folder.
    URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context, url);
    setFieldFactory(fact);
    
    setReportKeys("order");
    
    reset();
  }
  
  public void reset() throws Exception
  {
    super.reset();
    
    setReportTitle("Order Backlog");
  }
  
  public String getGeneratorDescription()
  {
    return "Order Backlog - one order per line.";
  }
  
  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    // Built on the first request from the current context and returned unchanged afterwards.
    if (dgP == null)
      dgP = new DocumentGenerator(getContext());
    return dgP;
  }
  
  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }
}
