package ingen.oasis.reports2.srb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.reports2.srb.cube.Sale;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.swing.PrinterJob;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The summary report builder's job: a cross-tab printed into a PDF, saved and reopened. */
class SummaryReportTest {
    static UserContext context;

    @BeforeAll
    static void signIn() throws Exception {
        context = TestData.open("summaryreport");
        SaleSummaryGenerator.sales = List.of(new Sale("East", "Ann", "2026-01", "100"),
            new Sale("West", "Bob", "2026-01", "40"), new Sale("East", "Cy", "2026-02", "250.50"),
            new Sale("East", "Ann", "2026-02", "10"));
    }

    @Test
    void crossTabPrintsGroupAndGrandTotals(@TempDir File dir) throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        File pdf = new File(dir, "summary.pdf");
        PrinterJob.print(null, context, "file:pdf:" + pdf, rg.getDocuments(null), false);
        String str = text(pdf).replaceAll("\\s+", " ");
        assertTrue(str.contains("Sales by Month"), str);
        // a column a month and a total column; a group total row a region, then the grand totals
        assertTrue(str.contains("2026-01 2026-02 Total"), str);
        assertTrue(str.matches(".* East \\S+ 100 260.5 360.5 West \\S+ 40 40 Grand Totals \\S+ 140 260.5 400.5 .*"), str);
        // a single group level has no subtotals of its own
        assertTrue(!str.contains("Subtotal:"), str);
    }

    @Test
    void outerGroupsGetSubtotalsAndTheInnermostNone(@TempDir File dir) throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        rg.addGroupByField(rg.getFieldFactory().getField("Rep"));
        File pdf = new File(dir, "subtotals.pdf");
        PrinterJob.print(null, context, "file:pdf:" + pdf, rg.getDocuments(null), false);
        String str = text(pdf).replaceAll("\\s+", " ");
        // East: Ann 100 | 10, Cy | 250.50; its subtotal sums both reps, month by month
        assertTrue(str.matches(".* East by Ann \\S+ 100 10 110 East by Cy \\S+ 250.5 250.5 Subtotal: East \\S+ 100 260.5 360.5 .*"), str);
        assertTrue(str.matches(".* West by Bob \\S+ 40 40 Subtotal: West \\S+ 40 40 Grand Totals .*"), str);
        assertEquals(2, str.split("Subtotal:", -1).length - 1, str);
    }

    @Test
    void savedReportReopensWithItsLayout() throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        rg.setReportTitle("Sales by Rep");
        rg.setColumnField(rg.getFieldFactory().getField("Rep"));
        rg.addGroupByField(rg.getFieldFactory().getField("Month"));
        assertTrue(rg.saveParameters(null));
        CHSC_REPORT rpt = rg.getReportDBO();

        SaleSummaryGenerator rg2 = new SaleSummaryGenerator(context);
        rg2.loadParameters(rpt);
        assertEquals("Sales by Rep", rg2.getReportTitle());
        assertEquals("Rep", rg2.getColumnField().getName());
        assertEquals("Region - full values, Month - full values", rg2.getGroupByFieldNames());
        assertEquals("Landscape", rg2.getReportLayoutOption());
        // the form the run laid out is saved with the report and read back
        rg.getDocuments(null);
        rg.saveParameters(null);
        rg2.loadParameters(rpt);
        assertTrue(rg2.getDocumentGenerator().getCustomFormXML().contains("Col_Ann_Amount"));
    }

    static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(Files.readAllBytes(pdf.toPath()));
        StringBuilder sb = new StringBuilder();
        for (int n = 1; n <= reader.getNumberOfPages(); n++) {
            sb.append(new PdfTextExtractor(reader).getTextFromPage(n)).append('\n');
        }
        return sb.toString();
    }
}
