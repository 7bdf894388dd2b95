/*
 * Runs the order report builders end to end on the order data. Each test configures a generator
 * and saves it under a title. It then prints the report through the CLI REPORT command,
 * ReportPicker.print or PrinterJob.print into a PDF, workbook or XML file, and checks the text
 * read back. The command finds a saved report by its title with underscores for spaces, so "Order
 * Listing" is printed as "Order_Listing". PDF text is compared with all whitespace removed, so
 * expected strings run their words together. All tests share one database and one output
 * directory.
 */
package ingen.oasis.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.CLI;
import ingen.oasis.invoices.InvoiceData;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.ReportPicker;
import istad.chs.swing.PrinterJob;
import istad.util.PreferencesXML;

import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The order report jobs: a report made by its generator, saved, and printed through its loader. */
class OrderReportJobsTest {
    static UserContext context;
    @TempDir
    static File dir;

    @BeforeAll
    static void boot() throws Exception {
        context = OrderData.load("orderjobs");
    }

    @Test
    void orderListingPrintsByReportCommand() throws Exception {
        // The returned record isn't needed here; the title alone lets the REPORT command find the
        // report.
        InvoiceData.save(new ingen.oasis.orders.gen.detail.OrderDetailGenerator(context), "Order Listing");
        File pdf = new File(dir, "listing.pdf");
        // route's result isn't checked here; the text read back from the file is what gets
        // asserted.
        CLI.route(new String[] { "REPORT", "Report=Order_Listing", "File=" + pdf });
        String str = InvoiceData.text(pdf).replaceAll("\\s+", "");
        assertTrue(str.contains("P-1001AcmeElectricLumenCo03/10/2026Open$500.00$50.00"), str);
        // 500 + 1,000 + 160 (P-1003's cancelled line left out) + 900; commission 50 + 16 + 80
        assertTrue(str.contains("GrandTotals:(4)$2,560.00$146.00"), str);
        // into Excel the lines of the PDF, each order once: P-1003 sells 2 x 80.00 with 2 x 8.00 commission
        str = InvoiceData.print("Order_Listing");
        // split with limit -1 keeps trailing empty pieces, so pieces less one is the number of
        // times P-1003 appears; 1 means its lines make a single row.
        assertEquals(1, str.split("P-1003", -1).length - 1, str);
        assertTrue(str.contains("P-1003|Acme Electric|Volt Inc|09/05/2026|Closed|$160.00|$16.00|3|Report Content|"), str);
    }

    @Test
    void groupedListingPrintsItsHeadingsAndTotalsIntoExcel() throws Exception {
        ingen.oasis.orders.gen.detail.OrderDetailGenerator rg = new ingen.oasis.orders.gen.detail.OrderDetailGenerator(context);
        // Adds a group level on the Customer field before saving, so the saved report prints one
        // group per customer.
        rg.addGroupBySelectedField(new ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField(rg.getFieldFactory().getField("Customer"), false, false));
        InvoiceData.save(rg, "Orders by Customer");
        String str = InvoiceData.print("Orders_by_Customer");
        // as the PDF prints them: each group's name, the column captions, and the grand totals
        // (sell 500 + 160 of Acme Electric and 1,000 + 900 of Brite Supply; commission 50 + 16 + 0 + 80)
        assertTrue(str.contains("\nAcme Electric|Group Heading|\n") && str.contains("\nBrite Supply|Group Heading|\n"), str);
        // Two groups each repeat the column captions; '|' is escaped because split takes a regular
        // expression.
        assertEquals(2, str.split("\nPO Number\\|Customer\\|Manufacturer\\|Entry Date\\|PO Status\\|Sell\\|Commission\\|", -1).length - 1, str);
        assertTrue(str.contains("\nGrand Totals: (4) |$2,560.00|$146.00|Grand Total|"), str);
    }

    @Test
    void percentInvoicedPrintsOnAHundredScaleWithNoTotal() throws Exception {
        ingen.oasis.orders.gen.detail.OrderDetailGenerator rg = new ingen.oasis.orders.gen.detail.OrderDetailGenerator(context);
        // the form with CuInv% in place of the commission column
        rg.getDocumentGenerator().setCustomFormXML(rg.getDocumentGenerator().getBaseDocumentXML().replace("Commission", "PercentCustomerInvoiced"));
        InvoiceData.save(rg, "Percent Invoiced");
        String str = InvoiceData.print("Percent_Invoiced");
        // P-1002 sells 1,000.00, all of it invoiced (INV-1: 5 x 200.00); a total of percents of orders is blank
        assertTrue(str.contains("P-1002|Brite Supply|Volt Inc|06/20/2026|Open|$1,000.00|100.00%|"), str);
        // Sell still totals 2,560.00, while the percent column's total cell is empty, hence the
        // two pipes in a row.
        assertTrue(str.contains("|$2,560.00|||Group Total|"), str);
    }

    @Test
    void aSavedFormReopenedAndResetPrintsAsSaved() throws Exception {
        ingen.oasis.orders.gen.detail.OrderDetailGenerator rg = new ingen.oasis.orders.gen.detail.OrderDetailGenerator(context);
        rg.addGroupBySelectedField(new ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField(rg.getFieldFactory().getField("Status"), false, false));
        // a layout change makes the design form the report's own form
        rg.getDocumentGenerator().setCustomFormXML(rg.getDocumentGenerator().getBaseDocumentXML());
        CHSC_REPORT rpt = InvoiceData.save(rg, "Orders by Status");
        // opened for editing, as its loader does, then reset and printed twice
        ingen.oasis.orders.gen.detail.OrderDetailGenerator rg2 = new ingen.oasis.orders.gen.detail.OrderDetailGenerator(context);
        // Marks the new generator as opened from the editor before loadParameters reads the saved
        // report into it.
        rg2.setLoadedFromEdit(true);
        rg2.loadParameters(null, rpt);
        File pdf = new File(dir, "bystatus.pdf");
        // Running twice shows that a second resetReport before printing adds neither a second
        // grouping header nor extra totals.
        for (int n = 0; n < 2; n++) {
            rg2.resetReport();
            CLI.route(new String[] { "REPORT", "Report=Orders_by_Status", "File=" + pdf });
            String str = InvoiceData.text(pdf).replaceAll("\\s+", "");
            // one grouping header; one total a status (Open, Closed) and the grand total
            assertEquals(1, str.split("(?i)group(ed)?by:", -1).length - 1, str);
            assertEquals(3, str.split("Totals:\\(", -1).length - 1, str);
        }
    }

    @Test
    void lineLevelListingPrintsOneLineARowIntoExcel() throws Exception {
        ingen.oasis.orders.gen.linelevel.OrderDetailGenerator rg = new ingen.oasis.orders.gen.linelevel.OrderDetailGenerator(context);
        // The selection is an empty element with no criteria in it, and the visual text is empty.
        rg.setSelection("<X></X>", "");
        CHSC_REPORT rpt = InvoiceData.save(rg, "Order Lines");
        File xls = new File(dir, "lines.xls");
        // The "file:excel:" prefix before the path asks for a workbook; the same form with
        // "file:pdf:" writes a PDF.
        ReportPicker.print(context, null, "file:excel:" + xls, rpt);
        String str = InvoiceData.cells(xls);
        // One row per order line: SW-300 with quantity 2, sell 2 x 80.00 = 160.00 and commission 2
        // x 8.00 = 16.00.
        assertTrue(str.contains("P-1003|SW-300|Volt Inc|2|$160.00|$16.00|"), str);
        assertTrue(str.contains("P-1003|SW-301|Volt Inc|3|"), str);
    }

    @Test
    void orderSummaryCrossTabsMonthsByManufacturer() throws Exception {
        ingen.oasis.orders.gen.summary.OrderGenerator rg = new ingen.oasis.orders.gen.summary.OrderGenerator(context);
        rg.setSelection("<X></X>", "");
        rg.setReportTitle("Order Summary");
        // Saved directly rather than through InvoiceData.save, with the same check on the result.
        assertTrue(rg.saveParameters(null));
        File xml = new File(dir, "summary.xml");
        CLI.route(new String[] { "REPORT", "Report=Order_Summary", "File=" + xml });
        String str = Files.readString(xml.toPath());
        // One row per manufacturer: the SUBTOTAL cell names it, each Col_ cell holds one month's
        // sell, and RowTotal is 900 + 500 = 1,400.00.
        assertTrue(str.contains("<Cell Name=\"SUBTOTAL\">Lumen Co</Cell><Cell Name=\"Showing_SellPrice\">Sell</Cell>"
            + "<Cell Name=\"Col_2025-11_SellPrice\">$900.00</Cell><Cell Name=\"Col_2026-03_SellPrice\">$500.00</Cell>"
            + "<Cell Name=\"RowTotal_SellPrice\">$1,400.00</Cell>"), str);
    }

    @Test
    void orderSummaryShortensALongSelectionSplitOnlyAtItsANDs() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            // HIGHLAND, an account whose ID contains "AND", is added and committed before the
            // report run reads the accounts.
            st.execute("MERGE INTO CHSC_ACCOUNT (ACCOUNTID, PERCENTOFCOMMISSION) KEY (ACCOUNTID) VALUES ('HIGHLAND', 100)");
        }
        context.commit();
        PreferencesXML x = new PreferencesXML();
        x.set("Manufacturer", "M1");
        x.set("Parent Manufacturer", "M1");
        // Semicolons separate the three accounts within one value.
        x.set("Sales_Account", "EAST;HIGHLAND;WEST");
        ingen.oasis.orders.gen.summary.OrderGenerator rg = new ingen.oasis.orders.gen.summary.OrderGenerator(context);
        rg.setSelection(x.getXML(), "");
        rg.setReportTitle("Selected accounts");
        assertTrue(rg.saveParameters(null));
        File xml = new File(dir, "selection.xml");
        CLI.route(new String[] { "REPORT", "Report=Selected_accounts", "File=" + xml });
        String str = Files.readString(xml.toPath());
        // over 90 characters, the last list gives way; the account HIGHLAND is not split at its AND
        assertTrue(str.contains(">Manufacturer IN ('M1') AND Parent Manufacturer IN ('M1') AND Sales_Account IN (...)<"), str);
    }

    @Test
    void monthOverMonthComparesThisYearWithLast() throws Exception {
        ingen.oasis.reports2.srb.gen.omom.OrderMOMGenerator rg = new ingen.oasis.reports2.srb.gen.omom.OrderMOMGenerator(context);
        // saved, it prints through its loader with no status window (for the current month)
        rg.setReportTitle("Month over month");
        assertTrue(rg.saveParameters(null));
        File pdf = new File(dir, "mom.pdf");
        CLI.route(new String[] { "REPORT", "Report=Month_over_month", "File=" + pdf });
        assertTrue(InvoiceData.text(pdf).replaceAll("\\s+", "").contains("ManufacturerMonthTYMonthLY"));
        // Sets the month and year for the comparison, then prints straight from getDocuments
        // without saving again.
        rg.setMonthAndYear(3, 2026);
        // The status callback ignores its text and count; the first argument is passed as null.
        PrinterJob.print(null, context, "file:pdf:" + pdf, rg.getDocuments((strStatus, nCount) -> { }), false);
        String str = InvoiceData.text(pdf).replaceAll("\\s+", "");
        // Lumen Co: 500 in March and to date (none in 2025 by March), 500 all this year against 900 all last year;
        // Volt Inc: 1,000 + 160 this year (P-1003's cancelled line left out)
        assertTrue(str.contains("LumenCo$500.00$500.00$500.00$900.00VoltInc$1,160.00"), str);
        // In the totals row, 1,660.00 for this year is 500 + 1,160, against 900.00 for last year.
        assertTrue(str.contains("Totals$500.00$500.00$1,660.00$900.00"), str);
    }

    @Test
    void backlogKeepsOrdersWithUnitsLeftToRelease() throws Exception {
        ingen.oasis.orders.gen.otr.backlog.detail.OrderDetailGenerator rg = new ingen.oasis.orders.gen.otr.backlog.detail.OrderDetailGenerator(context);
        // as the order transaction reports dialog sets up its backlog style
        POFindPanel find = new POFindPanel();
        // Checks the Backlog box on a new find panel; the panel's XML and visual text then become
        // the report's selection.
        find.getFindComponents().getCheckBoxControl("Backlog").setValue("Y");
        rg.setSelection(find.getXML(), find.getVisualParameters(context));
        CHSC_REPORT rpt = InvoiceData.save(rg, "Backlog");
        File pdf = new File(dir, "backlog.pdf");
        ReportPicker.print(context, null, "file:pdf:" + pdf, rpt);
        String str = InvoiceData.text(pdf).replaceAll("\\s+", "");
        assertTrue(str.contains("P-1001") && str.contains("P-1003"), str);
        // P-1002 and P-0901 are expected to drop out, being orders with no units left to release.
        assertFalse(str.contains("P-1002") || str.contains("P-0901"), str);
    }
}
