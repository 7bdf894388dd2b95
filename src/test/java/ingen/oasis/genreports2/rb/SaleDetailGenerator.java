/*
 * A detail report generator on the tests' own Sale fields, used by the report builder tests. Its
 * document generator reads the RB_Sales.xml form. It returns no documents, names the orders
 * module's loader class, and leaves selection editing, find settings and the count estimate empty.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.reports2.srb.cube.Sale;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.Document;

import java.awt.Component;
import java.util.ArrayList;

/** A detail report of the tests' own sales for the report builder, on the form RB_Sales.xml. */
public class SaleDetailGenerator extends ReportGenerator_Detail {
    DocumentGenerator dg;

    public SaleDetailGenerator(UserContext context) throws Exception {
        super(context);
        // The Sale field factory is set before reset runs.
        setFieldFactory(Sale.newFieldFactory(context));
        reset();
    }

    public String getGeneratorDescription() {
        return "Sales of the tests.";
    }

    public void editSelection(Component cmp) {
    }

    public long getCountEstimate() {
        return 0;
    }

    public DocumentGenerator getDocumentGenerator() {
        // Made once and then kept, so a custom form set through it is still there when the report
        // is saved.
        if (dg == null) {
            dg = new DocumentGenerator(getContext()) {
                public String getDocumentFormName() {
                    return "/ingen/oasis/genreports2/rb/RB_Sales.xml";
                }
            };
        }
        return dg;
    }

    public ArrayList<Document> getDocuments(IGeneratorStatus gs) {
        // An empty list, so this generator produces no documents of its own.
        return new ArrayList<>();
    }

    public void setFindSettings(String strFindName, String strFindXML) {
    }

    public String getReportLoaderClass() {
        return "ingen.oasis.orders.feature.detail.ReportBuilder_loader";
    }
}
