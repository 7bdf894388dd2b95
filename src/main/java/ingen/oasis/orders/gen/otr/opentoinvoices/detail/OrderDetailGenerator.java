/*
 * Configures the open-to-invoice order report on the shared order detail generator. Its field list
 * comes from the XML next to this class and is wrapped in a FieldFactory, and the report is keyed
 * on "order". reset reapplies the parent defaults and then sets the title. The same-package
 * DocumentGenerator is created from the user context on first request and reused after that.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator {
	/**
	 * Null until getDocumentGenerator first builds it; after that it holds the one shared
	 * instance.
	 */
	DocumentGenerator documentGenerator;

	public OrderDetailGenerator(UserContext context) throws Exception {
		super(context);

		URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);

		setFieldFactory(fact);
		setReportKeys("order");

		// Last constructor step, so the title set in reset is the one in effect afterwards.
		reset();
	}

	public void reset() throws Exception {
		super.reset();
		setReportTitle("Orders Open To Invoice ");
	}

	/**
	 *  @return String description
	 */
	public String getGeneratorDescription() {
		return "Orders open to invoice.";
	}

	/**
	 *  the document generator is created on first use and reused afterwards
	 * 
	 *  @return DocumentGenerator
	 */
	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
		if (documentGenerator == null) {
			documentGenerator = new DocumentGenerator(getContext());
		}
		return documentGenerator;
	}

	/**
	 *  @return String 
	 */
	public String getReportLoaderClass() {
		return ReportBuilder_loader.class.getName();
	}
}
