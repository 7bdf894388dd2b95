/*
 * Sets up a canceled-orders detail report on top of the base order detail generator. The
 * constructor loads a field list resource found next to this class, keys the report on "order" and
 * then calls reset, which restores the base defaults and applies the title. The document generator
 * is built on first request and reused after that, and report loading goes through the order
 * report builder loader.
 */
package ingen.oasis.orders.gen.otr.canceled.excelfriendly.detail;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;

import istad.chs.UserContext;

import java.net.URL;

public class OrderDetailGenerator extends ingen.oasis.orders.gen.detail.OrderDetailGenerator {
    /**
     * Starts null and is filled by getDocumentGenerator on first call.
     */
    DocumentGenerator dgP;

    public OrderDetailGenerator(UserContext context) throws Exception {
        super(context);
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");
        reset();
    }

    public void reset() throws Exception {
        super.reset();
        setReportTitle("Canceled Orders");
    }

    public String getGeneratorDescription() {
        return "Orders that are canceled";
    }

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        if (this.dgP == null)
            this.dgP = new DocumentGenerator(getContext());
        return this.dgP;
    }

    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }
}
