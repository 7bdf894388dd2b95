package ingen.oasis.invoices.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;

import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The invoice fields on InvoiceData: C-1000 (commissioned, 300 goods + 25 freight, due 45 days
 * ago, 30 received), C-1001 (600 goods + 30 tax, due in 20 days, its payment not posted), S-2000
 * (the customer's resell invoice, 1000 + 80 tax, due 70 days ago, 1000 received) and V-2001 (the
 * vendor's, 750, paid).
 */
class InvoiceFieldsTest {
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        context = InvoiceData.open("invoicefields");
    }

    static String value(IField field, int nInvoiceID) throws Exception {
        TransactionSet tset = InvoiceData.set(context, nInvoiceID);
        return field.formatValue(context, field.getValue(context, tset));
    }

    /** The field's value on each split that the other field makes of the invoice, each followed by a space. */
    static String splitValues(IField field, IField by, int nInvoiceID) throws Exception {
        TransactionSet tset = InvoiceData.set(context, nInvoiceID);
        Object oValue = field.getValue(context, tset);
        StringBuilder sb = new StringBuilder();
        for (ISplit split : by.getSplitList(context, tset, null)) {
            sb.append(field.formatValue(context, field.getSplitValue(context, tset, oValue, split))).append(' ');
        }
        return sb.toString();
    }

    @Test
    void invoicedAmountsAddFreightAndTaxToTheGoods() throws Exception {
        assertEquals("$300.00", value(new MaterialSell(), 1000));
        assertEquals("$325.00", value(new InvoiceSellAmount(), 1000));
        assertEquals("$630.00", value(new InvoiceSellAmount(), 1001));
        // a vendor's invoice sells nothing
        assertEquals("$0.00", value(new InvoiceSellAmount(), 2001));
        // aged by the due date: C-1000 falls due between 30 and 60 days ago
        assertEquals("$325.00", value(new InvoiceSellAmount3060(), 1000));
        assertEquals("$0.00", value(new InvoiceSellAmount30(), 1000));
    }

    @Test
    void receivedCountsPostedPaymentsOnly() throws Exception {
        assertEquals("$30.00", value(new Received(), 1000));
        assertEquals("$0.00", value(new Received(), 1001));
        // the 30 received covers the territory's earnings credit (10.75), so all its 3.25
        // commission credit is received
        assertEquals("$3.25", value(new ReceivedCommission(), 1000));
        assertEquals("279.07%", value(new ReceivedPercentage(), 1000));
    }

    @Test
    void receivableIsEarningsOrSellLessReceivedInItsAgingBucket() throws Exception {
        // commissioned: earnings credit 10.75 less 30 received; resell customer: 1080 sold less 1000
        assertEquals("-$19.25", value(new InvoiceReceivable(), 1000));
        assertEquals("$80.00", value(new InvoiceReceivable(), 2000));
        assertEquals("-$19.25", value(new Receivable3060(), 1000));
        assertEquals("", value(new Receivable30(), 1000));
        // C-1001: the territory's 10% of 63.00 commission and 50% of the rep's half of 4 x 5.00 overage
        assertEquals("$11.30", value(new Receivable30(), 1001));
        assertEquals("$80.00", value(new Receivable6190(), 2000));
        assertEquals("45", value(new DaysAged(), 1000));
        assertEquals("", value(new DaysAged(), 1001));
    }

    @Test
    void aLineIsAgedAsItsInvoice() throws Exception {
        DaysAged days = new DaysAged();
        // C-1000 fell due 45 days ago; C-1001 is not yet due
        assertEquals("45", days.formatValue(context, days.getValue(context, InvoiceData.set(context, 1000).getRows().get(0))));
        assertEquals("", days.formatValue(context, days.getValue(context, InvoiceData.set(context, 1001).getRows().get(0))));
    }

    @Test
    void aLineIsPaidAndReceivedAsItsShareOfItsInvoice() throws Exception {
        // V-2001's one line is its whole 750.00 cost, paid in full
        PaidPercentage paid = new PaidPercentage();
        assertEquals("100.00%", paid.formatValue(context, paid.getValue(context, InvoiceData.set(context, 2001).getRows().get(0))));
        // S-2000's 1000.00 line of 1080.00 sold, 1000.00 received on the invoice
        ReceivedPercentage received = new ReceivedPercentage();
        assertEquals("92.59%", received.formatValue(context, received.getValue(context, InvoiceData.set(context, 2000).getRows().get(0))));
    }

    @Test
    void commissionAndEarningsSplitByTerritory() throws Exception {
        assertEquals("$32.50", value(new Commission(), 1000));
        // PO-100 credits the territory 10% of the commission: 3.25, and 50% of the rep's 15.00
        // share of the overage: 7.50
        assertEquals("$3.25", value(new TerritoryCommissionCredit(), 1000));
        assertEquals("$7.50", value(new TerritoryOverageCredit(), 1000));
        assertEquals("$10.75", value(new TerritoryEarningsCredit(), 1000));
        // EAST 60%, WEST 40%
        assertEquals("$1.95 $1.30 ", splitValues(new TerritoryCommissionCredit(), new SalesAccount(), 1000));
    }

    @Test
    void manufacturerAndSellUnderAManufacturerListsItsSellOnce() throws Exception {
        // C-3000: Acme 6 x 100 and 30 tax (the invoice's manufacturer), Luma 2 x 100
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 300, 'PO-300', 'C', 1, 'ACME')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 300, 1, 'P', 'N', 'ACME', 6, 100), ('1', 300, 2, 'P', 'N', 'LUMA', 2, 100)");
            st.execute("MERGE INTO CHSC_INVOICE (DBID, INVOICEID, INVOICENUMBER, BUYSELL, STATUS, PARENTTYPE, PARENTDBID, PARENTID,"
                + " MANUFACTURERID) KEY (DBID, INVOICEID) VALUES ('1', 3000, 'C-3000', 'C', 1, 2, '1', 300, 'ACME')");
            st.execute("MERGE INTO CHSC_INVOICELINE (DBID, INVOICEID, LINEUID, PARENTLINEUID, LINETYPE, QUANTITY, PRICE)"
                + " KEY (DBID, INVOICEID, LINEUID) VALUES ('1', 3000, 1, 1, 'P', 6, 100), ('1', 3000, 2, 2, 'P', 2, 100),"
                + " ('1', 3000, 3, 0, 'X', 1, 30)");
        }
        assertEquals("Acme Lighting   $630.00 Luma Controls   $200.00 ", splitValues(new ManufacturerAndSell(), new Manufacturer(), 3000));
    }

    @Test
    void aRolesSpecifierFieldSplitsTheWholeAmountByThatRolesInfluence() throws Exception {
        // PO 100: the architect Studio North 30, Harbor the engineer 60 and an architect too 10
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_CUSTOMERROLE (DBID, PARENTTYPE, PARENTID, CUSTOMERNO, ROLE, DISTRIBUTORID, FREEFORMDESCRIPTION,"
                + " SALESINFLUENCE) KEY (DBID, PARENTTYPE, PARENTID, CUSTOMERNO) VALUES ('1', 2, 100, 1, 'Architect', NULL,"
                + " 'Studio North Architects', 30), ('1', 2, 100, 2, 'Engineer', 'HARBOR', NULL, 60), ('1', 2, 100, 3, 'Architect', 'HARBOR', NULL, 10)");
        }
        Specifier_ architects = new Specifier_();
        architects.setName("Architect");
        // C-1000's 325.00 by the architects' 30 and 10
        assertEquals("$243.75 $81.25 ", splitValues(new InvoiceSellAmount(), architects, 1000));
    }

    @Test
    void aSpecifierWithNoRoleLeavesTheSpecifierSplitsWhole() throws Exception {
        // C-4600: 4 x 100 on PO-460, whose specifiers are City Electric with no role (10) and the
        // architect Studio North (30)
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 460, 'PO-460', 'C', 1, 'ACME')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 460, 1, 'P', 'N', 'ACME', 4, 100)");
            st.execute("MERGE INTO CHSC_INVOICE (DBID, INVOICEID, INVOICENUMBER, BUYSELL, STATUS, PARENTTYPE, PARENTDBID, PARENTID,"
                + " MANUFACTURERID) KEY (DBID, INVOICEID) VALUES ('1', 4600, 'C-4600', 'C', 1, 2, '1', 460, 'ACME')");
            st.execute("MERGE INTO CHSC_INVOICELINE (DBID, INVOICEID, LINEUID, PARENTLINEUID, LINETYPE, QUANTITY, PRICE)"
                + " KEY (DBID, INVOICEID, LINEUID) VALUES ('1', 4600, 1, 1, 'P', 4, 100)");
            st.execute("MERGE INTO CHSC_CUSTOMERROLE (DBID, PARENTTYPE, PARENTID, CUSTOMERNO, ROLE, DISTRIBUTORID, FREEFORMDESCRIPTION,"
                + " SALESINFLUENCE) KEY (DBID, PARENTTYPE, PARENTID, CUSTOMERNO) VALUES ('1', 2, 460, 1, NULL, 'CITYEL', NULL, 10),"
                + " ('1', 2, 460, 2, 'Architect', NULL, 'Studio North Architects', 30)");
        }
        Specifier_ architects = new Specifier_();
        architects.setName("Architect");
        // every specifier by its influence; the architect's roles take the whole 400.00
        assertEquals("$100.00 $300.00 ", splitValues(new InvoiceSellAmount(), new Specifiers(), 4600));
        assertEquals("$400.00 ", splitValues(new InvoiceSellAmount(), new Architect(), 4600));
        assertEquals("$400.00 ", splitValues(new InvoiceSellAmount(), architects, 4600));
        assertEquals("$400.00 ", splitValues(new InvoiceSellAmount(), new SpecifierRole(), 4600));
        // no contractor: the whole 400.00 stays on the one split of none
        assertEquals("$400.00 ", splitValues(new InvoiceSellAmount(), new Contractor(), 4600));
    }

    @Test
    void manufacturersThatAreEachOthersParentGroupUnderOne() throws Exception {
        // C-4100: 5 x 100 of Nova, whose parent is Orbit, whose parent is Nova
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_MANUFACTURERS (MANUFACTURERID, MANUFACTURERNAME, DISPLAYID, PARENTCOMPANY) KEY (MANUFACTURERID)"
                + " VALUES ('NOVA', 'Nova Lamps', 'NOVA', 'ORBIT'), ('ORBIT', 'Orbit Group', 'ORBIT', 'NOVA')");
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 410, 'PO-410', 'C', 1, 'NOVA')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 410, 1, 'P', 'N', 'NOVA', 5, 100)");
            st.execute("MERGE INTO CHSC_INVOICE (DBID, INVOICEID, INVOICENUMBER, BUYSELL, STATUS, PARENTTYPE, PARENTDBID, PARENTID,"
                + " MANUFACTURERID) KEY (DBID, INVOICEID) VALUES ('1', 4100, 'C-4100', 'C', 1, 2, '1', 410, 'NOVA')");
            st.execute("MERGE INTO CHSC_INVOICELINE (DBID, INVOICEID, LINEUID, PARENTLINEUID, LINETYPE, QUANTITY, PRICE)"
                + " KEY (DBID, INVOICEID, LINEUID) VALUES ('1', 4100, 1, 1, 'P', 5, 100)");
        }
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            assertEquals("Orbit Group", value(new ParentManufacturer(), 4100));
            assertEquals("$500.00 ", splitValues(new InvoiceSellAmount(), new ParentManufacturer(), 4100));
            assertEquals("Nova Lamps   $500.00 ", splitValues(new ManufacturerAndSell(), new ParentManufacturer(), 4100));
        });
    }

    @Test
    void aLotLineIsProRatedByBrandAsItsInvoice() throws Exception {
        // C-4300 bills a lot of 200 on lot-invoiced PO-430: Acme 3 x 100, Luma 1 x 100
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID, LOTINVOICED) KEY (DBID, POID)"
                + " VALUES ('1', 430, 'PO-430', 'C', 1, 'ACME', 'Y')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 430, 1, 'P', 'N', 'ACME', 3, 100), ('1', 430, 2, 'P', 'N', 'LUMA', 1, 100)");
            st.execute("MERGE INTO CHSC_INVOICE (DBID, INVOICEID, INVOICENUMBER, BUYSELL, STATUS, PARENTTYPE, PARENTDBID, PARENTID)"
                + " KEY (DBID, INVOICEID) VALUES ('1', 4300, 'C-4300', 'C', 1, 2, '1', 430)");
            st.execute("MERGE INTO CHSC_INVOICELINE (DBID, INVOICEID, LINEUID, PARENTLINEUID, LINETYPE, QUANTITY, PRICE)"
                + " KEY (DBID, INVOICEID, LINEUID) VALUES ('1', 4300, 1, 0, 'L', 1, 200)");
        }
        ManufacturerAndSellLIPR field = new ManufacturerAndSellLIPR();
        assertEquals("Acme Lighting   $150.00\nLuma Controls    $50.00", value(field, 4300));
        TransactionSet tset = InvoiceData.set(context, 4300);
        assertEquals("Acme Lighting   $150.00\nLuma Controls    $50.00", field.formatValue(context, field.getValue(context, tset.getRows().get(0))));
    }

    @Test
    void overageSplitOfAnInvoiceIsTheRepsShare() throws Exception {
        // C-1000 bills 6 units at 5.00 overage, of which the rep's split is 2.50 a unit
        assertEquals("$30.00", value(new Overage(), 1000));
        assertEquals("$15.00", value(new OverageSplit(), 1000));
        // commission 32.50 plus 15.00
        assertEquals("$47.50", value(new Earnings(), 1000));
    }

    @Test
    void theVerticalMarketFilterPanelShowsTheSavedMarkets() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PROJECTVERTICAL (NAME) KEY (NAME) VALUES ('Education'), ('Healthcare'), ('Retail')");
        }
        VerticalMarket field = new VerticalMarket();
        ArrayList<Object> alSaved = new ArrayList<>(List.of("Healthcare", "Retail"));
        assertEquals(alSaved, field.getFilterList(context, field.getFilterPanel(context, alSaved)));
    }

    @Test
    void resellCustomerAndVendorSides() throws Exception {
        // the customer's invoice: landed at the vendor's cost, profit the margin
        assertEquals("$750.00", value(new Landed(), 2000));
        assertEquals("$250.00", value(new Profit(), 2000));
        assertEquals("", value(new MaterialCost(), 2000));
        // the vendor's invoice: cost, paid in full, nothing left to pay
        assertEquals("$750.00", value(new MaterialCost(), 2001));
        assertEquals("$750.00", value(new Paid(), 2001));
        assertEquals("100.00%", value(new PaidPercentage(), 2001));
        assertEquals("$0.00", value(new Payable(), 2001));
        assertEquals("", value(new Profit(), 2001));
    }
}
