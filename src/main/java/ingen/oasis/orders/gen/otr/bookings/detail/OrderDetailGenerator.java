/*
 * Sets up the Order Bookings report on the shared detail generator. The constructor loads the
 * field list kept in this package, sets the report key to order and resets, and reset sets the
 * title. Documents are printed through one DocumentGenerator from this package, created on first
 * use.
 */
package ingen.oasis.orders.gen.otr.bookings.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

/**
 * Order Bookings Report.
 */
public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{

    DocumentGenerator dgP;
    
    public OrderDetailGenerator(UserContext context) throws Exception
    {
        super(context);

        // The resource is resolved relative to this class's package, so this report loads its own
        // field list.
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");

        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
		setReportKeys("order");
		reset();
    }

    public void reset() throws Exception
    {
        super.reset();
        
        setReportTitle("Order Bookings");
    }

    public String getGeneratorDescription() {
        return "All Orders.";
    }

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		// The generator is built on the first call and reused, so every caller gets the same
		// instance.
		if (dgP == null)
		{
			dgP = new DocumentGenerator(getContext());
		}
		return dgP;
	}

	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}

}
