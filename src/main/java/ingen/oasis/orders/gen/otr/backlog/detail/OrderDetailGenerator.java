/*
 * Sets up the one-order-per-line backlog generator on top of the detail generator. The constructor
 * loads the field list XML stored beside this class, installs it as the field factory and keys the
 * report by order. It then calls reset, which sets the title after the parent's defaults.
 * getDocumentGenerator lazily supplies this package's DocumentGenerator.
 */
package ingen.oasis.orders.gen.otr.backlog.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator {
    DocumentGenerator dgP;

    public OrderDetailGenerator(UserContext context) throws Exception {
        super(context);

        // A relative resource name resolves against this class's package, so the field list comes
        // from this package.
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");
        reset();
    }

    @Override
    public void reset() throws Exception {
        super.reset();

        setReportTitle("Order Backlog");
    }

    /** return "Order Backlog - one order per line." */
    @Override
    public String getGeneratorDescription() {
        return "Order Backlog - one order per line.";
    }

    /** return DocumentGenerator */
    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        // Created on the first call and cached in dgP, so later calls share one instance.
        if (dgP == null) { dgP = new DocumentGenerator(getContext()); }
        return dgP;
    }

    @Override
    public String getReportLoaderClass() {
      return ReportBuilder_loader.class.getName();
    }
}
