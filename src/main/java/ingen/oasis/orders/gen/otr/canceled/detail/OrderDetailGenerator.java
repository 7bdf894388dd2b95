/*
 * Configures the canceled-orders detail report: it binds this package's field list, uses the order
 * as the report key and sets its title and description. Document output goes through a document
 * generator that is created lazily and then cached.
 */
package ingen.oasis.orders.gen.otr.canceled.detail;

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
        // The field list resource is found beside this class, in the same package.
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");
        // Called only after the factory and keys are in place.
        reset();
    }
    
    public void reset() throws Exception
    { 
    	super.reset();
        // Applied after the base reset so this title is the one that stays.
        setReportTitle("Canceled Orders");
    }
    
    public String getGeneratorDescription()
    {
        return "Orders that are canceled";
    }
    
    
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    {
        // Created once and then shared by later calls.
        if (dgP == null) 
            dgP = new DocumentGenerator(getContext());
        return dgP;
    }
    
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}
    
}
