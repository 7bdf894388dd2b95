/*
 * Defines the line-level backlog report over the shared line-level generator. The constructor
 * installs a field list read from this package, keys the report by order and resets it, and reset
 * applies the title. Document output uses a lazily built DocumentGenerator from this package.
 */
package ingen.oasis.orders.gen.otr.backlog.manufacturerfacing.linelevel;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

/**
 * Backlog Line Level Report.
 */
public class OrderDetailGenerator extends ingen.oasis.orders.gen.linelevel.OrderDetailGenerator
{

    DocumentGenerator dgP;
    
    public OrderDetailGenerator(UserContext context) throws Exception
    {
        super(context);

        // A relative resource name is looked up in this class's own package, so the field list
        // next to this class is the one loaded.
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");

        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
		setReportKeys("order");
		reset();
    }

    public void reset() throws Exception
    {
        super.reset();
        
        setReportTitle("Order Backlog - Line Level");
    }

    public String getGeneratorDescription() {
        return "Order Backlog - one order line per line.";
    }

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		// The instance is made once and kept in dgP, so callers share the same generator and its
		// settings.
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
