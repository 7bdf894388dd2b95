/*
 * Sets up the one-order-per-line backlog report. The constructor loads the field list from a
 * resource beside the class, keys the report on orders, then calls reset so the title is applied.
 * The document generator is created on first use and reused after that, and the report loader is
 * named by class.
 */
package ingen.oasis.orders.gen.otr.backlog.excelfriendly.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{

	DocumentGenerator dgP;

	public OrderDetailGenerator(UserContext c) throws Exception
	{
		super(c);

		URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
		FieldFactory ff = new FieldFactory(c, url);
		setFieldFactory(ff);

		setReportKeys("order");

		reset();
	}

	@Override
	public void reset() throws Exception
	{
		super.reset();
		setReportTitle("Order Backlog");
	}

	@Override
	public String getGeneratorDescription()
	{
		return "Order Backlog - one order per line.";
	}

	@Override
	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		// Created on the first call; every later call returns the same instance.
		if (dgP == null)
		{
			dgP = new DocumentGenerator(getContext());
		}
		return dgP;
	}

	@Override
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}

}
