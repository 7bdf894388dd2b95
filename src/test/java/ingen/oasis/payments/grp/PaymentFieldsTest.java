/*
 * Checks payment fields on payments and on their links to invoices, by reading single field values
 * and by printing the payment reports after adding rows. A payment is read by ID in database '1',
 * and a link is found from its payment and invoice, both loaded first. All tests share one
 * context, so rows one test MERGEs stay for the next; addCheck504 writes keyed rows, so calling it
 * again in another test rewrites the same check rather than adding a second one.
 */
package ingen.oasis.payments.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.payments.gen.detail.PaymentDetailGenerator;
import ingen.oasis.payments.gen.summary.PaymentGenerator;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.sql.Statement;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The payment fields on InvoiceData: CHK-500 (Acme's 30 on C-1000, whose order credits a
 * destination rep 5 + 1 % and a specification rep 3 + 1 %), CHK-501 (Harbor's 1000 check on
 * S-2000 with a 20 cash discount and 40 + 20 deducted; its order credits an order rep 4 %).
 */
class PaymentFieldsTest {
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        context = InvoiceData.open("paymentfields");
    }

    static CHSC_PAYMENT payment(int nPaymentID) throws Exception {
        return CHSC_PAYMENT.getPayment(context, "1", nPaymentID);
    }

    static CHSC_PAYMENTLINK link(int nPaymentID, int nInvoiceID) throws Exception {
        CHSC_INVOICE invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context, "1", nInvoiceID);
        // The link is looked up by the loaded payment and invoice together, one link per pair.
        return CHSC_PAYMENTLINK.getLink(context.getAnyConnection(), payment(nPaymentID), invoice);
    }

    static String value(IField field, Object oSource) throws Exception {
        return field.formatValue(context, field.getValue(context, oSource));
    }

    @Test
    void reconciledAdjustedAndDifferenceAmounts() throws Exception {
        // a link reconciles what it paid with its discounts; a payment what its links paid
        assertEquals("$1,020.00", value(new ReconciledAmount(), link(501, 2000)));
        assertEquals("$1,000.00", value(new ReconciledAmount(), payment(501)));
        // deductions are shown negative, on the payment and on each of its links
        assertEquals("-$60.00", value(new AdjustmentAmount(), payment(501)));
        assertEquals("-$60.00", value(new AdjustmentAmount(), link(501, 2000)));
        assertEquals("$0.00", value(new AdjustmentAmount(), payment(500)));
        // The deduction descriptions are joined with a comma and a space.
        assertEquals("Damaged fixture, Freight claim", value(new AdjustmentDescription(), payment(501)));
        // check 1000 less 1000 reconciled less the -60 adjusted
        assertEquals("$60.00", value(new Difference(), payment(501)));
    }

    @Test
    void salesAccountWorkgroupIsTheInvoicesOrders() throws Exception {
        // offered by the payment listing; no account of the orders' splits is a user, so each
        // gives its order's territory: PO-100's EAST, PO-200's WEST
        IField field = new PaymentDetailGenerator(context).getFieldFactory().getField("SalesAccountWorkGroup");
        assertEquals("EAST", value(field, link(500, 1000)));
        assertEquals("WEST", value(field, link(501, 2000)));
    }

    /** CHK-504, received today, pays 12 on Acme's C-1000 and 100 on Luma's S-2000. */
    static void addCheck504() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            // CURRENT_DATE puts the check in the current month, the column named by
            // YearMonth.now() below, and its 112 is 12 + 100 over the two links.
            st.execute("MERGE INTO CHSC_PAYMENT (DBID, PAYMENTID, CHECKNUMBER, DATERECEIVED, CHECKAMOUNT, BUYSELL, POSTED) KEY (DBID, PAYMENTID)"
                + " VALUES ('1', 504, 'CHK-504', CURRENT_DATE, 112, 'N', 'Y')");
            // No discounts, so each link reconciles exactly what it paid.
            st.execute("MERGE INTO CHSC_PAYMENTLINK (DBID, PAYMENTID, INVOICEID, AMOUNTPAID, CASHDISCOUNT, MISCDISCOUNT) KEY (DBID, PAYMENTID, INVOICEID)"
                + " VALUES ('1', 504, 1000, 12, 0, 0), ('1', 504, 2000, 100, 0, 0)");
        }
    }

    @Test
    void paymentOverTwoManufacturersInvoicesSplitsBetweenThem() throws Exception {
        addCheck504();
        String str = InvoiceData.saveAndPrint(new PaymentGenerator(context), "Payments by manufacturer");
        // a column a month received (CHK-504's this month), a row a manufacturer ending with its
        // total: Acme 30 (CHK-500) + 40 (CHK-503) + 12; Luma 1,020 (CHK-501) + 750 (CHK-502) + 100
        assertTrue(str.contains("|Col_" + YearMonth.now() + "_ReconciledAmount|"), str);
        // Each pattern needs the amount as the last cell of its group-total line: 30 + 40 + 12 =
        // 82.00, 1,020 + 750 + 100 = 1,870.00, and 82 + 1,870 = 1,952.00 in all.
        assertTrue(str.matches("(?s).*\nGroup Total\\|Acme Lighting\\|[^\n]*\\|\\$82\\.00\\|\n.*"), str);
        assertTrue(str.matches("(?s).*\nGroup Total\\|Luma Controls\\|[^\n]*\\|\\$1,870\\.00\\|\n.*"), str);
        assertTrue(str.matches("(?s).*\nGrand Total\\|Grand Totals\\|[^\n]*\\|\\$1,952\\.00\\|\n.*"), str);
    }

    @Test
    void paymentOverTwoManufacturersInvoicesSplitsBetweenTheirIDs() throws Exception {
        addCheck504();
        PaymentGenerator rg = new PaymentGenerator(context);
        // Clears the generator's default grouping so the rows group by manufacturer ID alone.
        rg.getGroupBySelectedFields().clear();
        rg.addGroupByField(rg.getFieldFactory().getField("ManufacturerID"));
        String str = InvoiceData.saveAndPrint(rg, "Payments by manufacturer ID");
        // as by manufacturer: CHK-504's 12 on C-1000 counts for ACME, its 100 on S-2000 for LUMA
        assertTrue(str.matches("(?s).*\nGroup Total\\|ACME\\|[^\n]*\\|\\$82\\.00\\|\n.*"), str);
        assertTrue(str.matches("(?s).*\nGroup Total\\|LUMA\\|[^\n]*\\|\\$1,870\\.00\\|\n.*"), str);
    }

    @Test
    void filterOnZipMatchesAnyInvoicesZip() throws Exception {
        addCheck504();
        // CHK-504's invoices ship to Albany (12201) and Boston (02110)
        ShipZIP field = new ShipZIP();
        Object oValue = field.getValue(context, payment(504));
        // The value holds the ZIP of every invoice the payment pays, so a match on either is
        // enough, and a trailing * matches a prefix.
        assertTrue(field.isInFilter(context, oValue, new ArrayList<Object>(List.of("02110"))));
        assertTrue(field.isInFilter(context, oValue, new ArrayList<Object>(List.of("021*"))));
    }

    @Test
    void linkOfAnInvoiceWithNoParentManufacturerKeepsItsAmount() throws Exception {
        // last year's CHK-505 pays 20 on C-3000 of NOVA, a manufacturer with no record and so no parent
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, ORDERTYPE, RELEASESTATUS, PARENTTYPE, PARENTID,"
                + " MANUFACTURERID, ENTRYDATE, CREATEDATE) KEY (DBID, POID)"
                + " VALUES ('1', 300, 'PO-300', 'C', 1, 1, 'R', 0, 0, 'NOVA', CURRENT_DATE, CURRENT_DATE)");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, PARENTLINEUID, LINETYPE, CANCELLED, MANUFACTURERID, PARTNUMBER,"
                + " QUANTITY, RELEASED, SELLPRICE, NETPRICE, OVERAGE, OVERAGESPLIT, COMMISSIONDOLLARS) KEY (DBID, POID, LINEUID)"
                + " VALUES ('1', 300, 1, 0, 'P', 'N', 'NOVA', 'N-1', 2, 2, 100, 100, 0, 0, 10)");
            // PARENTTYPE 2 with PARENTID 300 ties the invoice to order 300, and its line's
            // PARENTLINEUID 1 to that order's line.
            st.execute("MERGE INTO CHSC_INVOICE (DBID, INVOICEID, INVOICENUMBER, BUYSELL, STATUS, PARENTTYPE, PARENTDBID, PARENTID,"
                + " DISTRIBUTORID, MANUFACTURERID, INVOICEDATE, CREATEDATE) KEY (DBID, INVOICEID)"
                + " VALUES ('1', 3000, 'C-3000', 'C', 1, 2, '1', 300, 'CITYEL', 'NOVA', CURRENT_DATE, CURRENT_DATE)");
            st.execute("MERGE INTO CHSC_INVOICELINE (DBID, INVOICEID, LINEUID, PARENTLINEUID, LINETYPE, QUANTITY, PRICE) KEY (DBID, INVOICEID, LINEUID)"
                + " VALUES ('1', 3000, 1, 1, 'P', 2, 100)");
            st.execute("MERGE INTO CHSC_PAYMENT (DBID, PAYMENTID, CHECKNUMBER, DATERECEIVED, CHECKAMOUNT, BUYSELL, POSTED) KEY (DBID, PAYMENTID)"
                + " VALUES ('1', 505, 'CHK-505', DATEADD('YEAR', -1, CURRENT_DATE), 20, 'N', 'Y')");
            st.execute("MERGE INTO CHSC_PAYMENTLINK (DBID, PAYMENTID, INVOICEID, AMOUNTPAID, CASHDISCOUNT, MISCDISCOUNT) KEY (DBID, PAYMENTID, INVOICEID)"
                + " VALUES ('1', 505, 3000, 20, 0, 0)");
        }
        // grouped by parent manufacturer, the link lands in the split with no ID ("None Selected")
        // with the whole amount that it paid
        CHSC_PAYMENTLINK pmtLink = link(505, 3000);
        ISplit[] splits = new ParentManufacturer().getSplitList(context, pmtLink, null);
        assertEquals(1, splits.length);
        Paid paid = new Paid();
        // The split value takes the link's full paid value and the one split; 20.00 means the
        // amount survives the missing parent.
        assertEquals("$20.00", paid.formatValue(context, paid.getSplitValue(context, pmtLink, paid.getValue(context, pmtLink), splits[0])));
    }

    @Test
    void listingMergesAPaymentsRowsListingEachInvoice() throws Exception {
        addCheck504();
        String str = InvoiceData.saveAndPrint(new PaymentDetailGenerator(context), "Payment listing");
        // CHK-504's two links make one row: both invoices, both customers, 12 + 100 reconciled and paid
        assertTrue(str.contains("CHK-504|") && str.contains("|C-1000; S-2000|City Electric Supply; Harbor Builders|"
            + "Acme Lighting; Luma Controls|$112.00|$112.00|504|"), str);
    }

    @Test
    void territoryEarningsTakeHalfTheRepsPercentages() throws Exception {
        // C-1000 earns 47.50 (commission 32.50, the rep's 15.00 of the overage): 47.50 x 6 / 200 and 47.50 x 4 / 200
        assertEquals("$1.43", value(new TerritoryDestEarnings(), link(500, 1000)));
        assertEquals("$0.95", value(new TerritorySpecEarnings(), link(500, 1000)));
        // C-1000's order credits no order rep, so its order earnings are 0.00.
        assertEquals("$0.00", value(new TerritoryOrderEarnings(), link(500, 1000)));
        // S-2000 earns 250: 250 x 4 / 200
        assertEquals("$5.00", value(new TerritoryOrderEarnings(), link(501, 2000)));
    }
}
