/*
 * Checks the formatted values and splits of the order report fields on orders loaded by OrderData,
 * plus orders that single tests MERGE in. A field is read as a report reads it: getValue on an
 * order's ITransactionSet or on one of its rows, formatValue for the text, and getSplitList with
 * getSplitValue when one field divides another's value. The load method must first move the resell
 * invoice's due date relative to now and commit, and only then build the three shared sets. Some
 * tests add rows to orders 1, 2 and 3, which the shared sets also cover.
 */
package ingen.oasis.orders.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.orders.OrderData;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the order fields, on the orders of orders-data.sql. */
class OrderFieldRulesTest {
    /**
     * Set once in load; every query and field read in this class goes through it.
     */
    static UserContext context;
    /**
     * Orders 1, 2 and 3, built once after the due-date update and reused by many tests; canceled
     * is P-1003, which has a cancelled line.
     */
    static ITransactionSet commissioned, resell, canceled;

    @BeforeAll
    static void load() throws Exception {
        // Loads the data set named orderfields and returns the context whose connection every
        // statement here uses.
        context = OrderData.load("orderfields");
        // the resell order's invoice fell due 45 days ago
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
            "UPDATE CHSC_INVOICE SET DUEDATE = DATEADD(DAY, ?, CURRENT_TIMESTAMP) WHERE INVOICEID = 1")) {
            // An offset of −45 days from the current time keeps the invoice 45 days overdue on any
            // run, so the 30 to 60 day bucket always holds its open balance.
            ps.setInt(1, -45);
            ps.executeUpdate();
        }
        // Committed so the new due date is visible whichever connection the transaction sets read
        // through.
        context.commit();
        commissioned = set(1);
        resell = set(2);
        canceled = set(3);
    }

    /**
     * One order of DBID "1" by its POID, read through the context's connection.
     */
    static ITransactionSet set(int nPOID) throws Exception {
        return TransactionSet_Factory.getInstance().getTransactionSetForPO(context.getAnyConnection(), context, "1", nPOID);
    }

    /**
     * Works on an order set or a single row alike; an empty string is the formatted result
     * wherever a field has no value for the object.
     */
    static String value(IField field, Object o) throws Exception {
        return field.formatValue(context, field.getValue(context, o));
    }

    /**
     * Rows are taken in list order, zero based; row 1 of the canceled order is its cancelled line.
     */
    static ITransactionSetRow row(ITransactionSet tset, int n) {
        return tset.getRows().get(n);
    }

    @Test
    void amountsSplitIntoHeldReleasedInvoicedAndReceived() throws Exception {
        assertEquals("$300.00", value(new HoldSellPrice(), commissioned));
        assertEquals("$200.00", value(new ReleasedSellPrice(), commissioned));
        // Row 0 is P-1003's live 2 x 80.00 line; row 1 is its cancelled 3 x 10.00 line, for which
        // SellPrice gives no value.
        assertEquals("$160.00", value(new SellPrice(), row(canceled, 0)));
        assertEquals("", value(new SellPrice(), row(canceled, 1)));
        // The order's cancelled sell is exactly that line's 3 x 10.00 = 30.00.
        assertEquals("$30.00", value(new CanceledSellPrice(), canceled));
        assertEquals("$1,000.00", value(new CustomerInvoiced(), resell));
        assertEquals("$600.00", value(new Received(), resell));
        // Receivable is invoiced less received: 1000.00 − 600.00 = 400.00.
        assertEquals("$400.00", value(new Receivable(), resell));
    }

    @Test
    void orderAmountsAreTheSumOfTheirLinesLeavingCancelledLinesOut() throws Exception {
        // P-1003: 2 x 80.00 sell and 2 x 8.00 commission on 2 x 60.00 net; its cancelled 3 x 10.00 line left out
        assertEquals("$160.00", value(new SellPrice(), canceled));
        assertEquals("$16.00", value(new Commission(), canceled));
        assertEquals("$160.00", value(new Billable(), canceled));
        // The percentage divides commission by net, not sell: 16.00 / 120.00 = 13.33%, whereas
        // 16.00 / 160.00 would give 10%.
        assertEquals("13.33%", value(new CommissionPercentage(), canceled));
    }

    @Test
    void aLotInvoicedOrdersBillableStandsOnItsFirstLineOnly() throws Exception {
        // P-1005: lot invoiced, lines of 100, 200 and 300 of one manufacturer, nothing invoiced
        try (Statement st = context.getAnyConnection().createStatement()) {
            // MERGE keyed on the primary key inserts or overwrites, so reruns and test order leave
            // one copy of these rows.
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID, LOTINVOICED) KEY (DBID, POID)"
                + " VALUES ('1', 5, 'P-1005', 'C', 1, 'M1', 'Y')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 5, 1, 'P', 'N', 'M1', 1, 100), ('1', 5, 2, 'P', 'N', 'M1', 1, 200),"
                + " ('1', 5, 3, 'P', 'N', 'M1', 1, 300)");
        }
        ITransactionSet lot = set(5);
        // read a line after the other, as the line-level report does: the order's 600 on the first
        Billable billable = new Billable();
        List<String> al = new ArrayList<>();
        // Rows are read in order with one Billable instance, as a line-level report reads them.
        for (ITransactionSetRow row : lot.getRows()) {
            al.add(value(billable, row));
        }
        // The lot's whole 100 + 200 + 300 = 600 lands on the first line and the others give 0, so
        // summing the lines counts the order once.
        assertEquals(List.of("$600.00", "$0.00", "$0.00"), al);
    }

    @Test
    void parentManufacturerOfTwoThatNameEachOtherAsParent() throws Exception {
        // P-1008 of Nord Lights, whose parent company is Sud Lights, whose parent is Nord Lights again
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_MANUFACTURERS (MANUFACTURERID, MANUFACTURERNAME, DISPLAYID, PARENTCOMPANY) KEY (MANUFACTURERID)"
                + " VALUES ('M8', 'Nord Lights', 'NORD', 'M9'), ('M9', 'Sud Lights', 'SUD', 'M8')");
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 8, 'P-1008', 'C', 1, 'M8')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 8, 1, 'P', 'N', 'M8', 1, 100)");
        }
        ITransactionSet circle = set(8);
        // The timeout ends the test if the M8 → M9 → M8 loop is followed forever; the expected
        // answer is M8's direct parent.
        assertEquals("Sud Lights", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> value(new ParentManufacturer(), circle)));
    }

    @Test
    void manufacturerAndSellOfTwoThatNameEachOtherAsParentKeepsItsSellUnderTheirParent() throws Exception {
        // P-1011 of Nord Lights, 1 x 100, whose parent company is Sud Lights, whose parent is Nord Lights again
        try (Statement st = context.getAnyConnection().createStatement()) {
            // The same manufacturer rows as the test above; MERGE makes it harmless whichever test
            // runs first.
            st.execute("MERGE INTO CHSC_MANUFACTURERS (MANUFACTURERID, MANUFACTURERNAME, DISPLAYID, PARENTCOMPANY) KEY (MANUFACTURERID)"
                + " VALUES ('M8', 'Nord Lights', 'NORD', 'M9'), ('M9', 'Sud Lights', 'SUD', 'M8')");
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 11, 'P-1011', 'C', 1, 'M8')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 11, 1, 'P', 'N', 'M8', 1, 100)");
        }
        ITransactionSet circle = set(11);
        ManufacturerAndSell sell = new ManufacturerAndSell();
        List<String> al = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            Object oValue = sell.getValue(context, circle);
            List<String> alSplits = new ArrayList<>();
            // Each split's getValue is the parent's ID, which is why M9 rather than a name heads
            // the expected text.
            for (ISplit split : new ParentManufacturer().getSplitList(context, circle, null)) {
                alSplits.add(split.getValue() + " " + sell.formatValue(context, sell.getSplitValue(context, circle, oValue, split)));
            }
            return alSplits;
        });
        // the split is by ManufacturerUtil's parent, M9; the sell of Nord Lights stays under it
        assertEquals(List.of("M9 Nord Lights   $100.00"), al);
    }

    @Test
    void aBuyOrdersCanceledSellIsTheSumOfItsCanceledLines() throws Exception {
        // P-1006: a buy order, its second line of 2 x 40.00 cancelled
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 6, 'P-1006', 'B', 1, 'M1')");
            // The second line is flagged cancelled with both quantities at 2, so its cancelled
            // sell is 2 x 40.00 = 80.00.
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, CANCELEDQUANTITY, SELLPRICE, NETPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 6, 1, 'P', 'N', 'M1', 1, 0, 100, 80), ('1', 6, 2, 'P', 'Y', 'M1', 2, 2, 40, 30)");
        }
        ITransactionSet buy = set(6);
        assertEquals("$80.00", value(new CanceledSellPrice(), row(buy, 1)));
        // The order-level sum over its one cancelled line equals that line's value.
        assertEquals("$80.00", value(new CanceledSellPrice(), buy));
    }

    @Test
    void aLineChangedTwiceInOneMonthSplitsOnceIntoThatMonthAndYear() throws Exception {
        // P-1007: one line, changed on the 3rd and the 20th of April 2026
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID)"
                + " VALUES ('1', 7, 'P-1007', 'C', 1, 'M1')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 7, 1, 'P', 'N', 'M1', 1, 100)");
            // Two change records for one line, on different days of the same month.
            st.execute("MERGE INTO CHSC_POLINE_DELTA (DBID, POID, LINEUID, DELTAID, CHANGEDATE) KEY (DBID, POID, LINEUID, DELTAID)"
                + " VALUES ('1', 7, 1, 1, TIMESTAMP '2026-04-03 00:00:00'), ('1', 7, 1, 2, TIMESTAMP '2026-04-20 00:00:00')");
        }
        ITransactionSetRow line = row(set(7), 0);
        List<Object> al = new ArrayList<>();
        // The two-argument overload, splitting a single row.
        for (ISplit split : new DeltaMonth().getSplitList(context, line)) {
            al.add(split.getValue());
        }
        for (ISplit split : new DeltaYear().getSplitList(context, line)) {
            al.add(split.getValue());
        }
        // One month split and one year split, despite two changes within that month.
        assertEquals(List.of("2026-04", "2026"), al);
    }

    @Test
    void aSellOrdersVendorAmountsAreReadOnItsVendorOrders() throws Exception {
        // P-1020 sells what vendor PO P-1021 buys: 1 x 70.00 net, 10.00 commission, 5.00 overage split;
        // the vendor's invoice has 30.00 paid to the vendor and 4.00 received from it
        try (Statement st = context.getAnyConnection().createStatement()) {
            // P-1021 points to P-1020 through its parent columns, and its line's PARENTLINEUID 1
            // names P-1020's line; that link is how the sell order finds its vendor amounts.
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID, PARENTTYPE, PARENTDBID, PARENTID) KEY (DBID, POID)"
                + " VALUES ('1', 20, 'P-1020', 'S', 1, 'M1', 0, NULL, NULL), ('1', 21, 'P-1021', 'B', 1, 'M1', 2, '1', 20)");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, PARENTLINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE, NETPRICE, COMMISSIONDOLLARS, OVERAGESPLIT)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 20, 1, 0, 'P', 'N', 'M1', 1, 100, 70, 0, 0), ('1', 21, 1, 1, 'P', 'N', 'M1', 1, 100, 70, 10, 5)");
            st.execute("MERGE INTO CHSC_INVOICE (DBID, INVOICEID, INVOICENUMBER, BUYSELL, STATUS, PARENTTYPE, PARENTDBID, PARENTID, MANUFACTURERID)"
                + " KEY (DBID, INVOICEID) VALUES ('1', 21, 'INV-21', 'B', 1, 2, '1', 21, 'M1')");
            // Both payments link to INV-21 below; the assertion reads the 30.00 one as paid to the
            // vendor and the 4.00 one as received from it.
            st.execute("MERGE INTO CHSC_PAYMENT (DBID, PAYMENTID, CHECKNUMBER, CHECKAMOUNT, BUYSELL, POSTED) KEY (DBID, PAYMENTID)"
                + " VALUES ('1', 21, 'CHK-21', 30, 'V', 'Y'), ('1', 22, 'CHK-22', 4, 'B', 'Y')");
            st.execute("MERGE INTO CHSC_PAYMENTLINK (DBID, PAYMENTID, INVOICEID, AMOUNTPAID) KEY (DBID, PAYMENTID, INVOICEID)"
                + " VALUES ('1', 21, 21, 30), ('1', 22, 21, 4)");
        }
        ITransactionSet sell = set(20);
        assertEquals("$30.00 $4.00", value(new VendorPaid(), sell) + " " + value(new VendorReceived(), sell));
        // 70.00 cost less 30.00 paid; 5.00 + 10.00 earned less 4.00 received
        assertEquals("$40.00 $11.00", value(new VendorPayable(), sell) + " " + value(new VendorReceivable(), sell));
    }

    @Test
    void twoProblemsOfOneDayShareTheOrderOnce() throws Exception {
        // P-1022: 2 x 50.00, both released; two problems raised on 2026-05-04
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID) VALUES ('1', 22, 'P-1022', 'C', 1, 'M1')");
            // RELEASED equals QUANTITY, so the whole 2 x 50.00 = 100.00 is released.
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, RELEASED, SELLPRICE)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 22, 1, 'P', 'N', 'M1', 2, 2, 50)");
            // Same day, different hours; the date split must fold them into one day.
            st.execute("MERGE INTO CHSC_PO_PROBLEM (DBID, POID, PROBLEMID, DESCRIPTION, CREATEDATE) KEY (DBID, POID, PROBLEMID)"
                + " VALUES ('1', 22, 1, 'Late', TIMESTAMP '2026-05-04 09:00:00'), ('1', 22, 2, 'Damaged', TIMESTAMP '2026-05-04 15:00:00')");
        }
        ITransactionSet job = set(22);
        SellPrice sell = new SellPrice();
        ProblemDate date = new ProblemDate();
        List<String> al = new ArrayList<>();
        // The order and its only line are both split, to show the rule holds at either level.
        for (Object o : List.of(job, row(job, 0))) {
            Object oValue = sell.getValue(context, o);
            for (ISplit split : date.getSplitList(context, o)) {
                al.add(split.getValue() + " " + sell.formatValue(context, sell.getSplitValue(context, o, oValue, split)));
            }
        }
        // One split per level, each with the full 100.00; two problems on one day do not double
        // the amount.
        assertEquals(List.of("05/04/2026 $100.00", "05/04/2026 $100.00"), al);
    }

    @Test
    void projectVerticalMarketFilterReopensWithItsSavedMarkets() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PROJECTVERTICAL (NAME) KEY (NAME) VALUES ('Education'), ('Healthcare'), ('Retail')");
        }
        ProjectVerticalMarkets markets = new ProjectVerticalMarkets();
        // The panel is built from the saved list and getFilterList reads its selection back; the
        // round trip must return the same markets in the same order.
        assertEquals(List.of("Healthcare", "Retail"),
            markets.getFilterList(context, markets.getFilterPanel(context, new ArrayList<>(List.of("Healthcare", "Retail")))));
    }

    @Test
    void buyPriceIsNetTimesQuantityAndSkipsCanceledLinesUnlessAsked() throws Exception {
        assertEquals("$400.00", value(new BuyPrice(), row(commissioned, 0)));
        assertEquals("", value(new BuyPrice(), commissioned));
        assertEquals("$750.00", value(new BuyPrice(), resell));
        BuyPrice buy = new BuyPrice();
        assertEquals("", value(buy, row(canceled, 1)));
        // Changes this instance only; every other BuyPrice in the test still skips cancelled
        // lines.
        buy.setEvaluateCancelledLines();
        // With cancelled lines evaluated, the cancelled 3-unit line yields 21.00 instead of
        // nothing.
        assertEquals("$21.00", value(buy, row(canceled, 1)));
    }

    @Test
    void commissionSplitsByTheOrdersSalesAccounts() throws Exception {
        Commission commission = new Commission();
        assertEquals("$50.00", value(commission, commissioned));
        assertEquals("$30.00", value(new HoldCommission(), commissioned));
        // 50.00 commission over the 400.00 net shown above: 12.50%.
        assertEquals("12.50%", value(new CommissionPercentage(), commissioned));
        assertEquals("EAST 60.00%; WEST 40.00%", value(new SalesAccountList(), commissioned));
        SalesAccount account = new SalesAccount();
        Object oValue = commission.getValue(context, commissioned);
        List<String> al = new ArrayList<>();
        for (ISplit split : account.getSplitList(context, commissioned)) {
            // With a null value, SalesAccount's own split value is the account name; commission
            // splits as 50.00 x 60% = 30.00 and 50.00 x 40% = 20.00.
            al.add(account.getSplitValue(context, commissioned, null, split) + " "
                + commission.formatValue(context, commission.getSplitValue(context, commissioned, oValue, split)));
        }
        assertEquals(List.of("EAST $30.00", "WEST $20.00"), al);
    }

    @Test
    void specifierRolesShareTheOrderByTheInfluenceOfTheirNamedSpecifiers() throws Exception {
        // P-1003: architect Acme Electric 60 and an architect with neither name nor description 40, engineer Brite Supply 40
        try (Statement st = context.getAnyConnection().createStatement()) {
            // On P-1003, the canceled set: the second architect has no DISTRIBUTORID and no
            // description.
            st.execute("MERGE INTO CHSC_CUSTOMERROLE (DBID, PARENTTYPE, PARENTID, CUSTOMERNO, ROLE, DISTRIBUTORID, SALESINFLUENCE)"
                + " KEY (DBID, PARENTTYPE, PARENTID, CUSTOMERNO) VALUES ('1', 2, 3, 1, 'Architect', 'D1', 60), ('1', 2, 3, 2, 'Architect', NULL, 40),"
                + " ('1', 2, 3, 3, 'Engineer', 'D2', 40)");
        }
        // the unnamed architect counts in neither the total nor the role: P-1003's 160.00 sell splits 60 / 40
        SellPrice sell = new SellPrice();
        Object oValue = sell.getValue(context, canceled);
        List<String> al = new ArrayList<>();
        // Named influence totals 60 + 40 = 100, so Architect gets 160.00 x 60 / 100 = 96.00 and
        // Engineer 160.00 x 40 / 100 = 64.00.
        for (ISplit split : new SpecifierRoleAll().getSplitList(context, canceled)) {
            al.add(split.getValue() + " " + sell.formatValue(context, sell.getSplitValue(context, canceled, oValue, split)));
        }
        assertEquals(List.of("Architect $96.00", "Engineer $64.00"), al);
    }

    @Test
    void architectsShareTheWholeOrderWhenOtherSpecifiersHoldInfluenceOrHaveNoRole() throws Exception {
        // P-1010 (100.00 sell): architect Acme Electric 30, engineer Brite Supply 10 and a lighting designer entered with no role
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID) VALUES ('1', 10, 'P-1010', 'C', 1, 'M1')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, PARTNUMBER, DESCRIPTION, QUANTITY, SELLPRICE, NETPRICE, COMMISSIONDOLLARS)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 10, 1, 'P', 'N', 'M1', 'LED-100', 'LED panel', 1, 100, 80, 10)");
            st.execute("MERGE INTO CHSC_CUSTOMERROLE (DBID, PARENTTYPE, PARENTID, CUSTOMERNO, ROLE, DISTRIBUTORID, FREEFORMDESCRIPTION, SALESINFLUENCE)"
                + " KEY (DBID, PARENTTYPE, PARENTID, CUSTOMERNO) VALUES ('1', 2, 10, 1, 'Architect', 'D1', NULL, 30), ('1', 2, 10, 2, 'Engineer', 'D2', NULL, 10),"
                + " ('1', 2, 10, 3, NULL, NULL, 'Lighting Designer', 0)");
        }
        // split by architect, the role-less entry stops nothing and the engineer's influence takes no share: Acme gets all of it
        ITransactionSet job = set(10);
        Architect architect = new Architect();
        SellPrice sell = new SellPrice();
        Object oValue = sell.getValue(context, job);
        List<String> al = new ArrayList<>();
        // Only Acme Electric yields a split; the engineer's 10 does not reduce its share, so it
        // carries the full 100.00.
        for (ISplit split : architect.getSplitList(context, job)) {
            al.add(architect.formatValue(context, split.getValue()) + " " + sell.formatValue(context, sell.getSplitValue(context, job, oValue, split)));
        }
        assertEquals(List.of("Acme Electric $100.00"), al);
    }

    @Test
    void aLineSplitByItsPartKeepsItsOwnPercentage() throws Exception {
        // P-1009: a panel of 100 sell, 80 net, 10 commission and a switch of 100 sell, 50 net, 20 commission
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID) KEY (DBID, POID) VALUES ('1', 9, 'P-1009', 'C', 1, 'M1')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, PARTNUMBER, DESCRIPTION, QUANTITY, SELLPRICE, NETPRICE, COMMISSIONDOLLARS)"
                + " KEY (DBID, POID, LINEUID) VALUES ('1', 9, 1, 'P', 'N', 'M1', 'LED-100', 'LED panel', 1, 100, 80, 10),"
                + " ('1', 9, 2, 'P', 'N', 'M1', 'SW-200', 'Switch', 1, 100, 50, 20)");
        }
        // the panel's line, in a line-level report grouped by part: 10 of 80
        ITransactionSetRow panel = row(set(9), 0);
        // The value is taken from the panel's row alone, so the switch's 20 / 50 does not enter
        // it.
        CommissionPercentage pct = new CommissionPercentage();
        Object oValue = pct.getValue(context, panel);
        List<String> al = new ArrayList<>();
        for (IField field : List.of(new PartNumberAndDescription(), new PartNumber())) {
            // The first split of each part field is used; the percentage must survive either split
            // unchanged.
            ISplit split = field.getSplitList(context, panel)[0];
            al.add(pct.formatValue(context, pct.getSplitValue(context, panel, oValue, split)));
        }
        // 10 / 80 = 12.50%, not the order-wide 30 / 130.
        assertEquals(List.of("12.50%", "12.50%"), al);
    }

    @Test
    void manufacturerSplitNarrowsTextOnceAndKeepsCodesWhole() throws Exception {
        // The three-argument overload with a null third argument; P-1003 has one manufacturer, so
        // one split.
        ISplit[] splits = new Manufacturer().getSplitList(context, canceled, null);
        assertEquals(1, splits.length);
        PONumber number = new PONumber();
        // A text field passes through the split whole; it is not cut down a second time.
        assertEquals("P-1003", number.getSplitValue(context, canceled, number.getValue(context, canceled), splits[0]));
        Status status = new Status();
        // A coded field keeps its raw Integer value through the split rather than being turned
        // into text.
        assertEquals(2, status.getSplitValue(context, canceled, status.getValue(context, canceled), splits[0]));
    }

    @Test
    void oneDateColumnListsEachOrdersOwnDatesWhenTheySharedADay() throws Exception {
        // P-1001 and P-1002 are scheduled, targeted and shipped on the same day
        try (Statement st = context.getAnyConnection().createStatement()) {
            // Each order gets a date-type 1 row carrying schedule and target dates and a date-type
            // 2 row carrying the ship date, all on one day.
            st.execute("MERGE INTO CHSC_SHIPMENTLINE (DBID, POID, LINEUID, SHIPMENTID, DATETYPE, SCHEDULEDATE, CURRENTTARGET, DATESHIPPED)"
                + " KEY (DBID, POID, LINEUID, SHIPMENTID) VALUES ('1', 1, 1, 1, 1, TIMESTAMP '2026-05-04 00:00:00', TIMESTAMP '2026-05-04 00:00:00', NULL),"
                + " ('1', 1, 1, 2, 2, NULL, NULL, TIMESTAMP '2026-05-04 00:00:00'), ('1', 2, 1, 1, 1, TIMESTAMP '2026-05-04 00:00:00', TIMESTAMP '2026-05-04 00:00:00', NULL),"
                + " ('1', 2, 1, 2, 2, NULL, NULL, TIMESTAMP '2026-05-04 00:00:00')");
        }
        // one field of each, as a report reads them, order after order
        ScheduleDate schedule = new ScheduleDate();
        ShipDate ship = new ShipDate();
        TargetDate target = new TargetDate();
        List<String> al = new ArrayList<>();
        // The same three field instances read both orders in turn; each order must show its own
        // dates, not ones carried over from the previous order.
        for (ITransactionSet tset : List.of(commissioned, resell)) {
            al.add(value(schedule, tset) + " " + value(ship, tset) + " " + value(target, row(tset, 0)));
        }
        // Three dates per order, ship date included, though it comes from the other shipment row.
        assertEquals(List.of("05/04/2026 05/04/2026 05/04/2026", "05/04/2026 05/04/2026 05/04/2026"), al);
    }

    @Test
    void datesGiveMonthsAndAgingBuckets() throws Exception {
        // Entry month is read on the order; release month on a line.
        assertEquals("2026-03", value(new EntryMonth(), commissioned));
        assertEquals("2026-04", value(new ReleaseMonth(), row(commissioned, 0)));
        // The canceled order gives no release month.
        assertEquals("", value(new ReleaseMonth(), canceled));
        // due 45 days ago: only the 30 to 60 day bucket holds the open 400
        assertEquals("$0.00", value(new InvoiceReceivable30(), resell));
        // Only this bucket holds the 400.00 receivable; the other three give 0.00, not an empty
        // string.
        assertEquals("$400.00", value(new InvoiceReceivable3060(), resell));
        assertEquals("$0.00", value(new InvoiceReceivable6090(), resell));
        assertEquals("$0.00", value(new InvoiceReceivable90(), resell));
    }

    @Test
    void statusesOfOrdersAndLines() throws Exception {
        assertEquals("Open", value(new Status(), commissioned));
        assertEquals("Closed", value(new Status(), canceled));
        // HPR reads Partial on the commissioned order, Hold on the canceled one, and Canceled on
        // its cancelled line.
        assertEquals("Partial", value(new HPR(), commissioned));
        assertEquals("Hold", value(new HPR(), canceled));
        assertEquals("Canceled", value(new HPR(), row(canceled, 1)));
        // Has Canceled on an order with any cancelled line, Not Canceled on a live line.
        assertEquals("Has Canceled", value(new Canceled(), canceled));
        assertEquals("Not Canceled", value(new Canceled(), row(canceled, 0)));
        assertEquals("Commissioned", value(new OrderKind(), commissioned));
        assertEquals("Customer - Sell", value(new OrderKind(), resell));
        // The canceled order's receivable reads closed as Y.
        assertEquals("Y", value(new CloseReceivable(), canceled));
    }
}
