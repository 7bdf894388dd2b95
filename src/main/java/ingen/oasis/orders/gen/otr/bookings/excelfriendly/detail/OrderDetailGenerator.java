/*
 * Sets up the order bookings report generator. The constructor loads a field list stored next to
 * the class, sets the report keys to order and calls reset, which applies the title after the
 * parent's reset. The document generator is created on first request and reused afterward.
 */
package ingen.oasis.orders.gen.otr.bookings.excelfriendly.detail;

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

        // getResource resolves the name against this class's package, so the XML must be in the
        // same package directory.
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");

        FieldFactory fact = new FieldFactory(context,url);

        setFieldFactory(fact);

        setReportKeys("order");

        reset();
    }

    @Override
    public void reset() throws Exception
    {
        // The title is set after super.reset so that anything the parent's reset assigns cannot
        // replace it.
        super.reset();

        setReportTitle("Order Bookings");
    }

    @Override
    public String getGeneratorDescription()
    {
        return "All Orders.";
    }

    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    {
        if(dgP==null){
            dgP = new DocumentGenerator(getContext());
        }

        return dgP;
    }

    @Override
    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }
}
