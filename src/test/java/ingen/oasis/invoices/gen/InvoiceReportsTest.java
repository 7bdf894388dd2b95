/*
 * Builds the invoice detail and summary reports on the invoice data, saves and prints each into a
 * workbook, and checks the cell text for per-invoice amounts and group and grand totals.
 */
package ingen.oasis.invoices.gen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.invoices.gen.detail.InvoiceDetailGenerator;
import ingen.oasis.invoices.gen.summary.InvoiceGenerator;

import istad.chs.UserContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Invoice reports saved as the builders save them, then written by the REPORT command. */
class InvoiceReportsTest {
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        // Opened once for the whole class, so both tests print from the same database.
        context = InvoiceData.open("invoicereports");
    }

    @Test
    void detailListsEachInvoiceWithTotals() throws Exception {
        String str = InvoiceData.saveAndPrint(new InvoiceDetailGenerator(context), "Invoice listing");
        // C-1000 sells 300 of goods plus 25 of freight, giving 325.00.
        assertTrue(str.contains("C-1000|") && str.contains("|City Electric Supply|Acme Lighting|$325.00|"), str);
        // 300 + 25 freight, 600 + 30 tax, 1000 + 80 tax; the vendor's invoice sells nothing
        assertTrue(str.contains("S-2000|") && str.contains("|$1,080.00|$1,080.00|"), str);
        // The grand total 2,035.00 is 325 + 630 + 1,080, counted over four invoices, one of them
        // V-2001 at zero.
        assertTrue(str.contains("|$2,035.00|$2,035.00||Group Total||Totals: (4) |"), str);
    }

    @Test
    void summaryCrossTabsSellByManufacturer() throws Exception {
        String str = InvoiceData.saveAndPrint(new InvoiceGenerator(context), "Invoice summary");
        assertTrue(str.contains("Group Total|Acme Lighting|Sell|"), str);
        // A cell followed by '|' and a newline is the last cell of a row, so this matches a row
        // total: 955.00 is C-1000's 325 plus C-1001's 630.
        assertTrue(str.contains("|$955.00|\n") && str.contains("Grand Total|Grand Totals|Sell|"), str);
        assertTrue(str.contains("|$2,035.00|\n"), str);
    }
}
