/*
 * Configures an order detail report titled for orders without invoices. The constructor loads a
 * field list resource found next to this class, keys the report on orders and runs reset.
 * Documents use the form names of this package's document generator, which is created once on
 * first request.
 */
package ingen.oasis.orders.gen.otr.withoutinvoices.excelfriendly.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{

  DocumentGenerator dgP;

  public OrderDetailGenerator(UserContext ucc)
  throws Exception
  {
    super(ucc);
    URL url =  getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(ucc,url);
    this.setFieldFactory(fact);
    setReportKeys("order");
    // Runs after the field factory and report keys are set, so reset works against the configured
    // fields.
    this.reset();
  }

  public void reset()
  throws Exception
  {
  	// The base reset runs first, so the title set after it is the one that takes effect.
  	super.reset();
    setReportTitle("Orders w/o Invoices");
  }

  public String getGeneratorDescription()
  {
    return("Orders without invoices.");
  }

  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    // Created lazily and cached in dgP, so every caller gets the same generator instance.
    if(dgP == null)
    {
      dgP = new DocumentGenerator(getContext());
    }
    return(dgP);
  }

  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }


}
