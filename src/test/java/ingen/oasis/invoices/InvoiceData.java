/*
 * Shared helpers for the invoice and order report tests. open loads a named in-memory database
 * from a SQL script. set loads one invoice and builds the transaction set that the field tests
 * evaluate. The save and print helpers store a report builder's parameters under a title, then run
 * the REPORT command to write that report to a file. cells and text turn the written file back
 * into plain text for assertions: cells joins a workbook's cells with '|' and text joins a PDF's
 * pages. A report must be saved before print can find it by name.
 */
package ingen.oasis.invoices;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.interapp.CLI;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.reports.CHSC_REPORT;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * The invoice and payment tests' data (InvoiceData.sql): a commissioned order invoiced twice
 * (C-1000 due 45 days ago, C-1001 due in 20 days, disputed), a resell order with the customer's
 * invoice S-2000 and the vendor's V-2001, and payments on them, in a database of the test's own.
 */
public class InvoiceData {
    /** Signs in to a new in-memory database holding the data. */
    public static UserContext open(String strName) throws Exception {
        return TestData.open(strName, "/ingen/oasis/invoices/InvoiceData.sql");
    }

    /**
     * Returns the invoice with the given INVOICEID in database "1", the DBID that every row in
     * these tests uses, as the transaction set that field values are computed from; tests call it
     * again for each value rather than keeping a set.
     */
    public static TransactionSet set(UserContext context, int nInvoiceID) throws Exception {
        CHSC_INVOICE invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context, "1", nInvoiceID);
        // The first argument is passed as null; field tests read the set whole or take single rows
        // from it through getRows.
        return TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
    }

    /** Saves the report under the title as its builder does; the saved report. */
    public static CHSC_REPORT save(ingen.oasis.genreports2.rb.ReportGenerator rg, String strTitle) throws Exception {
        rg.setReportTitle(strTitle);
        // The assertion fails the test at once if the builder cannot save, before any print goes
        // looking for the report by its title.
        assertTrue(rg.saveParameters(null));
        // The saved record, which callers pass on to a loader or to ReportPicker.print.
        return rg.getRpt();
    }

    /** Saves the report under the title as its builder does, then prints it (see print). */
    public static String saveAndPrint(ingen.oasis.genreports2.rb.ReportGenerator rg, String strTitle) throws Exception {
        rg.setReportTitle(strTitle);
        rg.saveParameters(null);
        return print(strTitle);
    }

    /**
     * Takes the same steps for the builder type of the reports2.srb package, which has its own
     * setReportTitle and saveParameters.
     */
    public static String saveAndPrint(ingen.oasis.reports2.srb.ReportGenerator rg, String strTitle) throws Exception {
        rg.setReportTitle(strTitle);
        rg.saveParameters(null);
        return print(strTitle);
    }

    /** Prints a saved report with the REPORT command into a workbook; its cells, a row a line. */
    public static String print(String strReport) throws Exception {
        // Each call gets a new temporary file, so one print never reads another's workbook; the
        // file is removed when the JVM exits.
        File file = File.createTempFile("report", ".xls");
        file.deleteOnExit();
        // The REPORT command takes its arguments as Name=value strings; route must report success
        // before the workbook is read.
        assertTrue(CLI.route(new String[] { "REPORT", "Report=" + strReport, "File=" + file.getPath() }));
        return cells(file);
    }

    /** The cells of the workbook's first sheet, a row a line. */
    public static String cells(File xls) throws Exception {
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the workbook once it has been read, and only the first sheet
        // is read.
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            for (Row row : wb.getSheetAt(0)) {
                for (Cell cell : row) {
                    // Every cell is read as text and followed by '|', so a row with the cells "A"
                    // and "B" gives "A|B|"; a blank cell shows as two pipes in a row, which is
                    // what tests match for empty totals.
                    sb.append(cell.getStringCellValue()).append('|');
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /** The text of the PDF's pages, a line after each page. */
    public static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(Files.readAllBytes(pdf.toPath()));
        StringBuilder sb = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 through the page count.
        for (int n = 1; n <= reader.getNumberOfPages(); n++) {
            // Callers strip all whitespace from this text before matching, so the newline added
            // after each page never affects their checks.
            sb.append(new PdfTextExtractor(reader).getTextFromPage(n)).append('\n');
        }
        return sb.toString();
    }
}
