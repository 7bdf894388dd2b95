/*
 * Exercises the report builder end to end on a test database: a SaleDetailGenerator is configured
 * and saved, then a fresh generator reopens the saved CHSC_REPORT with loadParameters so every
 * setting is checked as read back. All tests build their own generators over the one UserContext
 * set in signIn, which must run first. The cancel test runs the plain view's and the print
 * preview's update threads synchronously, then drains the Swing event queue before reading the
 * labels they set.
 */
package ingen.oasis.genreports2.rb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.genreports2.rb.dc.ReportView;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportView_UpdateThread;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.invoices.InvoiceData;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.print.templates.Document;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The report builder's report: its design form, group-by, sort and filter, saved and reopened. */
class ReportGeneratorTest {
    /**
     * Shared by every test; the reports they save all go into the one database this context opens.
     */
    static UserContext context;

    @BeforeAll
    static void signIn() throws Exception {
        context = TestData.open("reportgenerator");
    }

    @Test
    void designGroupSortAndFilterAreSavedAndReopened() throws Exception {
        // The field factory comes from this generator, so every field handed to the selected-field
        // constructors below is resolved by the same generator.
        SaleDetailGenerator rg = new SaleDetailGenerator(context);
        FieldFactory fact = rg.getFieldFactory();
        // the design form's content line gives the report's columns
        assertEquals("Region, Rep", rg.getReportFieldNames());
        // Adding to the list alone leaves the form as it was; setReportContent on the next line
        // rebuilds the content line from the list, which is why the reopened report lists Amount
        // third.
        rg.getReportFields().add(new ingen.oasis.genreports2.rb.dc.rf.util.SelectedField(fact.getField("Amount"), 50, 3));
        rg.setReportContent();
        // Read back as "Region - full values" with getPageBreak true, as asserted after reopening.
        rg.addGroupBySelectedField(new SelectedField(fact.getField("Region"), false, true));
        rg.getSortFields().add(new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fact.getField("Amount"), false, true));
        FilterEntry entry = new FilterEntry(fact.getField("Rep"), null);
        entry.setFilterValues(new ArrayList<>(List.of("Ann", "Bob")));
        rg.getFieldFilters().put("Rep", entry);
        // Returns the saved report row, which rg2 loads from below instead of from rg.
        CHSC_REPORT rpt = InvoiceData.save(rg, "Sales by Region");

        SaleDetailGenerator rg2 = new SaleDetailGenerator(context);
        rg2.loadParameters(null, rpt);
        assertEquals("Sales by Region", rg2.getReportTitle());
        assertEquals("Region, Rep, Amount", rg2.getReportFieldNames());
        assertEquals("Region - full values", rg2.getGroupByFieldNames());
        assertTrue(rg2.getGroupBySelectedFields().get(0).getPageBreak());
        assertEquals("Amount - Desc", rg2.getSortFieldNames());
        assertEquals(List.of("Ann", "Bob"), rg2.getFieldFilters().get("Rep").getFilterValues());
        // the amount is totalled on the group total line of the saved form
        assertTrue(rg2.getDocumentGenerator().getCustomFormXML().matches("(?s).*LineType=\"Group Total\".*Data=\"Amount\".*"));
    }

    @Test
    void aFormOfVersion30IsConvertedAndWrittenBackWhenLoaded() throws Exception {
        SaleDetailGenerator rg = new SaleDetailGenerator(context);
        rg.setReportTitle("Old Sales");
        // The base form carries Version="3.2"; rewriting it to 3.0 saves an old form, so loading
        // it has to convert it.
        rg.getDocumentGenerator().setCustomFormXML(rg.getDocumentGenerator().getBaseDocumentXML()
            .replace("Version=\"3.2\"", "Version=\"3.0\""));
        assertTrue(rg.saveParameters(null));
        CHSC_REPORT rpt = rg.getRpt();

        SaleDetailGenerator rg2 = new SaleDetailGenerator(context);
        rg2.loadParameters(null, rpt);
        // The form is read back from the database, not from rg2, so the asserts prove the
        // converted form was written back on load.
        CHSC_REPORT_ATTACHMENTS attach = CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm(context,
            rpt.getDBID(), rpt.getReportID());
        String strSaved = new String(attach.getAttachment(context));
        assertTrue(strSaved.contains("Version=\"3.1\""), strSaved);
        // the grouping line goes in after the filter line of the header
        assertTrue(strSaved.matches("(?s).*Text=\"Filter:\".*Data=\"Grouping\".*Text=\"Group By:\".*<Content.*"), strSaved);
        assertEquals("Region, Rep", rg2.getReportFieldNames());
    }

    @Test
    void cancelOnTheProgressPanelStopsTheViewsAndThePreviewsBuild() throws Exception {
        List<Boolean> stopSeen = new ArrayList<>();
        // getDocuments is overridden to press Cancel mid-gather and record isStop at that moment,
        // once for each update thread that calls it.
        SaleDetailGenerator rg = new SaleDetailGenerator(context) {
            public ArrayList<Document> getDocuments(IGeneratorStatus gs) {
                // the user presses Cancel on the progress panel while the documents are gathered
                ((ReportViewStatus) gs).performCancel();
                stopSeen.add(isStop());
                return new ArrayList<>();
            }
        };
        // A minimal view whose only job is to hand rg to the update thread.
        ReportView view = new ReportView() {
            public ReportGenerator getReportGenerator() {
                return rg;
            }
        };
        // run() is called on the test thread, not start(), so the update finishes before the next
        // line.
        new ReportView_UpdateThread(view).run();
        // the view's next update is not stopped at once
        assertFalse(rg.isStop());
        ingen.oasis.genreports2.rb.dc.rv.printpreview.ReportView preview = new ingen.oasis.genreports2.rb.dc.rv.printpreview.ReportView();
        preview.bind(context, rg);
        new ingen.oasis.genreports2.rb.dc.rv.printpreview.ReportView_UpdateThread(preview, context).run();
        // An empty task queued behind the label updates; waiting for it ensures they have been
        // applied before the labels are read.
        SwingUtilities.invokeAndWait(() -> { });

        // One entry per update thread, so both the view and the preview saw the stop flag set
        // right after Cancel.
        assertEquals(List.of(true, true), stopSeen);
        assertEquals("Report update stopped by user", ((JLabel) view.getComponent(0)).getText());
        assertEquals("Report update stopped by user", ((JLabel) preview.getComponent(0)).getText());
    }
}
