/*
 * Builds each payment report through its generator on the invoice data, saves and prints it with
 * InvoiceData.saveAndPrint, and checks the pipe-separated output text for its rows and totals;
 * every assertion passes the whole output as its message, so a failure shows what was printed.
 */
package ingen.oasis.payments.gen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.payments.gen.detail.PaymentDetailGenerator;
import ingen.oasis.payments.gen.summary.PaymentGenerator;

import istad.chs.UserContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Payment reports saved as the builders save them, then written by the REPORT command. */
class PaymentReportsTest {
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        context = InvoiceData.open("paymentreports");
    }

    @Test
    void detailListsEachLinkWithTotals() throws Exception {
        String str = InvoiceData.saveAndPrint(new PaymentDetailGenerator(context), "Payment listing");
        // reconciled: paid plus the discounts (1000 + 20 cash discount)
        assertTrue(str.contains("CHK-501|") && str.contains("|S-2000|Harbor Builders|Luma Controls|$1,020.00|$1,000.00|"), str);
        // Over the four links 1,840.00 is reconciled against 1,820.00 paid, the 20.00 gap being
        // the cash discount on CHK-501.
        assertTrue(str.contains("|$1,840.00|$1,820.00|||Group Total||Totals: (4) |"), str);
    }

    @Test
    void detailTotalsEachPaymentLevelColumn() throws Exception {
        PaymentDetailGenerator rg = new PaymentDetailGenerator(context);
        // the listing's form with the check amount and the difference in place of reconciled and paid
        rg.getDocumentGenerator().setCustomFormXML(rg.getDocumentGenerator().getBaseDocumentXML()
            .replace("ReconciledAmount", "CheckAmount").replace("Paid\"", "Difference\""));
        // Re-reads the content fields after the form changes and before the report is saved.
        rg.initReportContentFields();
        String str = InvoiceData.saveAndPrint(rg, "Payment checks");
        assertTrue(str.contains("|$1,820.00|$60.00|||Group Total||Totals: (4) |"), str);
    }

    @Test
    void lineLevelGroupsThisWeeksLinksByPayment() throws Exception {
        String str = InvoiceData.saveAndPrint(
            new ingen.oasis.payments.gen.linelevel.PaymentDetailGenerator(context), "Payment lines");
        assertTrue(str.contains("CHK-503|") && str.contains("|C-1001|City Electric Supply|Acme Lighting|$40.00|$40.00|503|503;1001|"), str);
        assertTrue(str.contains("Group Total|503|Totals: (1) |"), str);
    }

    @Test
    void summaryCrossTabsReconciledByManufacturer() throws Exception {
        String str = InvoiceData.saveAndPrint(new PaymentGenerator(context), "Payment summary");
        // a payment counts what it reconciled on the manufacturer's invoices: 1020 of CHK-501 (1000
        // paid and a 20 cash discount) and 750 of CHK-502
        assertTrue(str.contains("Group Total|Luma Controls|Reconcld Amt|") && str.contains("|$1,770.00|\n"), str);
        // The grand total adds the other manufacturer's 30 + 40 = 70 to the 1,770.00: 1,840.00.
        assertTrue(str.contains("Grand Total|Grand Totals|Reconcld Amt|") && str.contains("|$1,840.00|\n"), str);
    }
}
