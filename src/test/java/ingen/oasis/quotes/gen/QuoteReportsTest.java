/*
 * Saves each quote report's builder as that builder saves itself, prints it through the REPORT
 * command, and checks the printed text for pipe-separated cells. All tests share one database
 * opened once for the class, so each check depends on the QuoteData.sql rows and on nothing the
 * others add. The expected sums are worked from the quantities and prices of those rows.
 */
package ingen.oasis.quotes.gen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.quotes.QuoteData;
import ingen.oasis.quotes.gen.bidboard.QuoteBidBoardGenerator;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;
import ingen.oasis.quotes.gen.projectprofitability.ProjectProfitabilityGenerator;
import ingen.oasis.quotes.gen.projectsbystatus.ProjectByStatusGenerator;
import ingen.oasis.quotes.gen.summary.QuoteGenerator;

import istad.chs.UserContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Quote reports saved as their builders save them, then written by the REPORT command. */
class QuoteReportsTest {
    /**
     * Shared by every test of the class; it is set once before any of them runs.
     */
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        // A database name of its own keeps these rows apart from the other test classes'
        // databases.
        context = QuoteData.open("quotereports");
    }

    @Test
    void detailListsThisMonthsOpenQuotes() throws Exception {
        String str = InvoiceData.saveAndPrint(new QuoteDetailGenerator(context), "Open quotes");
        // 10 x 125 + 5 x 42; the option line of Q1002 (2 x 790) is left out of its sell
        assertTrue(str.contains("Q1001|Riverside School|") && str.contains("|Quoted|Administrator|$1,460.00|"), str);
        // Q1002's sell of 2,900, next to Q1001's 1,460 in the line above.
        assertTrue(str.contains("|Submitted|Jane Doe|$2,900.00|"), str);
        // The group total is 1,460 + 2,900 = 4,360 over the two open quotes; the ordered Q1003
        // must not appear at all.
        assertTrue(str.contains("|$4,360.00||Group Total||Totals: (2) |") && !str.contains("Q1003"), str);
    }

    @Test
    void summaryCrossTabsSellByManufacturer() throws Exception {
        String str = InvoiceData.saveAndPrint(new QuoteGenerator(context), "Quote summary");
        // Acme: 1,250 of Q1001 + Q1003 + Q1004; Brite: the sensor of Q1001 and the panel of Q1002
        assertTrue(str.contains("Group Total|Acme Lighting|Sell|$7,250.00|$7,250.00|"), str);
        // Of the 10,360 grand total, 10,360 - 7,250 = 3,110 falls outside Acme's group.
        assertTrue(str.contains("Grand Total|Grand Totals|Sell|") && str.contains("|$10,360.00|"), str);
    }

    @Test
    void lineLevelListsEveryLineByQuote() throws Exception {
        // A report class with the same simple name as the detail generator, so it is written out
        // in full.
        String str = InvoiceData.saveAndPrint(new ingen.oasis.quotes.gen.linelevel.QuoteDetailGenerator(context), "Quote lines");
        assertTrue(str.contains("Q1002|Riverside School|PANEL-4|Brite Controls|2|$790.00|$1,580.00|"), str);
        // The line-level report lists the option line as well, so Q1002's group total is its 2,900
        // sell plus the 1,580 of PANEL-4.
        assertTrue(str.contains("|$4,480.00||||Group Total|1002|Totals: (2) |"), str);
    }

    @Test
    void bidBoardShowsTheQuotesOnTheBoard() throws Exception {
        String str = InvoiceData.saveAndPrint(new QuoteBidBoardGenerator(context), "Board");
        // Q1003 is ordered, so its sell is taken with option lines: 40 x 78
        assertTrue(str.contains("|Harbor Hospital|Savannah|Administrator|Ordered|$3,120.00|"), str);
        // No quote of the lost status is on the board.
        assertTrue(!str.contains("Lost"), str);
    }

    @Test
    void projectsByStatusShowAwardsAndSearchKeys() throws Exception {
        String str = InvoiceData.saveAndPrint(new ProjectByStatusGenerator(context), "By status");
        // GC, EC and low distributor of the bid package ("awarded" once awarded), then the search keys
        assertTrue(str.contains("|Hot|Administrator|$1,460.00|MOSS|MOSS  awarded||TECH  awarded|Region: North Metro "), str);
        // An empty EC cell and no "awarded" tag when the bid package has no EC and no award.
        assertTrue(str.contains("|Warm|Jane Doe|$2,900.00|MOSS|||SPARK|Report Content|"), str);
    }

    @Test
    void profitabilityComparesQuoteWithOrders() throws Exception {
        String str = InvoiceData.saveAndPrint(new ProjectProfitabilityGenerator(context), "Profit");
        // PO-5001 sells 40 x 78 on a net of 40 x 60
        assertTrue(str.contains("Harbor Hospital|Ordered|$3,120.00|$2,000.00||$3,120.00|$720.00|"), str);
    }
}
