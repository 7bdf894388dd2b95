/*
 * Report generator for an order backlog with one order per line. It is built on the shared order
 * detail generator but laid out through this package's own DocumentGenerator and field list. The
 * constructor loads the fields and report keys, then reset sets the title.
 */
package ingen.oasis.orders.gen.otr.backlog.manufacturerfacing.excelfriendly.detail;

import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator {

    @Override
    public String getGeneratorDescription() {
        return "Order Backlog - one order per line.";
    }

    DocumentGenerator dgP;

    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        // Created on first use and then kept, so every later call returns the same instance bound
        // to the context.
        if (dgP == null)
            dgP = new DocumentGenerator(getContext());
        return dgP;
    }

    public OrderDetailGenerator(UserContext context) throws Exception {
        super(context);

        // The field list is read from a resource that sits beside this class.
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        ingen.oasis.interapp.reports.FieldFactory fact = new ingen.oasis.interapp.reports.FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");

        reset();
    }

    @Override
    public void reset() throws Exception {
        super.reset();
        setReportTitle("Order Backlog");
    }

    @Override
    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }


}
