/*
 * Sets up a detail-level report of written-off orders on top of the parent detail order generator.
 * The constructor loads this report's field list from an XML resource resolved against the runtime
 * class's package. It then keys the report on orders and calls reset, which sets the title after
 * the parent's reset. Form templates come from this package's document generator.
 */
package ingen.oasis.orders.gen.otr.writtenoff.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator{

    DocumentGenerator dgP;

    public OrderDetailGenerator(UserContext ucContext) throws Exception{
        super(ucContext);
    
    	URL uFields = getClass().getResource("OrderDetailGenerator_FieldList.xml");
    	FieldFactory fact = new FieldFactory(ucContext, uFields);
    	setFieldFactory(fact);
    	setReportKeys("order");
    	reset();
    }

    public void reset() throws Exception{
      super.reset();

      setReportTitle("Orders Written Off");
    }

    public String getGeneratorDescription(){
      return "Closed orders with balance due.";
    }
    
    
    
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator(){
		// Built on the first call and reused on every later call.
		if(dgP == null) dgP = new DocumentGenerator(getContext());
        return dgP;
    }

	public String getReportLoaderClass(){
	    return ReportBuilder_loader.class.getName();
	}
}
