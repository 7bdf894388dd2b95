/*
 * Sets up the line-level order backlog report over the base line-level order detail generator. It
 * loads a field list stored beside this class, keys the report on orders, and sets the title in
 * reset.
 */
package ingen.oasis.orders.gen.otr.backlog.linelevel;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.linelevel.OrderDetailGenerator
{
	DocumentGenerator dgP;
	
	public OrderDetailGenerator(UserContext context) throws Exception
	{
		super(context);

		URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);
		setFieldFactory(fact);
		setReportKeys("order");
		// Runs last in the constructor, once the field factory and keys exist, so the title is
		// applied.
		reset();
	}


	public void reset() throws Exception
	{
		super.reset();
		
		setReportTitle("Order Backlog - Line Level");
	}

	public String getGeneratorDescription()
	{
		return "Order Backlog - one order line per line.";
	}


	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		// Built lazily on first call and then cached in dgP for later calls.
		if(dgP == null)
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
