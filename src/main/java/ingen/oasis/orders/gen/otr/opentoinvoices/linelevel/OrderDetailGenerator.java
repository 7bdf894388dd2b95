/*
 * Configures the open-to-invoice line-level order report. The constructor installs a field list
 * from this package and keys the report on orders. It then calls reset(), which applies the report
 * title after the parent's reset. The document generator is this package's form picker, created on
 * first use and then shared.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.linelevel;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.linelevel.OrderDetailGenerator
{
  DocumentGenerator dgP = null;

  public OrderDetailGenerator(UserContext context) throws Exception
  {
    super(context);
    
    // The relative name makes the field list load from this class's own package.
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
    setReportTitle("Orders Open To Invoices - Line Level");
  }
 
  @Override
  public String getGeneratorDescription()
  {
    return "Orders open to invoice.";
  }
  
  @Override
  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    // Lazily created on the first call and reused afterwards, so every caller shares one
    // generator.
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
