package ingen.oasis.quotes.grp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.QuoteData;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the quote fields, on the quotes of QuoteData.sql. */
class QuoteFieldRulesTest {
    static UserContext context;

    @BeforeAll
    static void open() throws Exception {
        context = QuoteData.open("quotefields");
    }

    static String value(IField field, int nQuoteID) throws Exception {
        return field.formatValue(context, field.getValue(context, QuoteData.set(context, nQuoteID)));
    }

    /** Puts the quotes' sell by the groups of the field into hm, as a detail report's cube totals it. */
    static void sellBy(TreeMap<String, String> hm, String strField, int... quoteIDs) throws Exception {
        FieldFactory fact = new FieldFactory(context, QuoteDetailGenerator.class.getResource("QuoteDetailGenerator_FieldList.xml"));
        Cube cube = new Cube(context, fact);
        cube.addField(strField);
        cube.addField("Sell");
        ArrayList<IField> al = new ArrayList<>();
        al.add(fact.getField(strField));
        cube.addGroups(al);
        for (int nQuoteID : quoteIDs) {
            cube.addRow(QuoteData.set(context, nQuoteID));
        }
        for (String strKey : cube.getTableKeys()) {
            Table t = cube.getTableForKey(strKey);
            hm.put(t.getValueFormatted(0, 0), fact.getField("Sell").formatValue(context, t.getTotal(1)));
        }
    }

    @Test
    void pricesMarginsAndCommissionsByLevel() throws Exception {
        // Level 1 net is the lower total: OBase 1,150 under Level 1 1,400; Level 1 3,000 under OBase 3,200
        assertEquals("$1,150.00", value(new L1NetPrice(), 1001));
        assertEquals("$3,000.00", value(new L1NetPrice(), 1002));
        // commission on OBase when the price is above it: 10 x 10% of 100 + 5 x 8% of 30 = 112 of 1,400
        assertEquals("8.00%", value(new L1CommissionPercentage(), 1001));
        // a resold quote earns no commission but its markup: 2,900 - 1,800 of 2,900
        assertEquals("", value(new L1CommissionPercentage(), 1002));
        assertEquals("37.93%", value(new SellGrossProfitPercentage(), 1002));
        // commission 112 + overage 250 less the split half of the troffer's overage of 200
        assertEquals("$262.00", value(new L1Earnings(), 1001));
        // this agency's 80 percent of the ordered quote's net of 2,400
        assertEquals("$1,920.00", value(new SellTerritoryNet(), 1003));
    }

    @Test
    void customerRolesAndSpecifiers() throws Exception {
        assertEquals("TECH; SPARK", value(new DirectCustomers(), 1001));
        // the contractor that Tech Electric quotes on to
        assertEquals("MOSS", value(new IndirectCustomers(), 1001));
        assertEquals("None Selected", value(new IndirectCustomers(), 1002));
        assertEquals("Arch Studio; Volt Engineering", value(new Specifiers(), 1001));
        assertEquals("Architect", value(new SpecifierRole(), 1003));
    }

    @Test
    void competitionAndWinLoss() throws Exception {
        assertEquals("Won", value(new WinLossStatus(), 1003));
        assertEquals("Lost", value(new WinLossStatus(), 1004));
        assertEquals("Unknown", value(new WinLossStatus(), 1001));
        assertEquals("Other Agency", value(new WinningCompetitor(), 1004));
        assertEquals("None Selected", value(new WinningCompetitor(), 1003));
        // the customer marked as the winner; the lost quote's only customer lost
        assertEquals("Tech Electric", value(new WinningCustomer(), 1001));
        assertEquals("None Selected", value(new WinningCustomer(), 1004));
    }

    @Test
    void lostQuoteWithNoCompetitorNamed() throws Exception {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
            "INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER, STATUS, LOSTTO) VALUES (?, ?, ?, ?, ?)")) {
            ps.setString(1, "1");
            ps.setInt(2, 1005);
            ps.setString(3, "Q1005");
            // Lost
            ps.setInt(4, 6);
            ps.setNull(5, Types.VARCHAR);
            ps.executeUpdate();
        }
        assertEquals("No Winning Competitor Selected", value(new WinningCompetitor(), 1005));
    }

    @Test
    void parentlessQuotesKeepTheirOwnOriginalBidDate() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER, QUOTETYPE, PARENTID, BIDDATE) VALUES"
                + " ('1', 2001, 'D2001', 'D', 0, TIMESTAMP '2026-03-02 00:00:00'), ('1', 2002, 'D2002', 'D', 0, TIMESTAMP '2026-07-15 00:00:00')");
        }
        // one field for the report's rows: each quote without a parent prints its own bid date
        OriginalBidDate field = new OriginalBidDate();
        assertEquals("03/02/2026", value(field, 2001));
        assertEquals("07/15/2026", value(field, 2002));
    }

    @Test
    void specStatusSharesOfCodesWithGaps() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_QUOTE_SPECIFIER_STATUS KEY (CODE) VALUES (1, 'Basis of Design'), (3, 'Approved Equal')");
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2004, 'Q2004')");
            st.execute("INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEUID, LINETYPE, SPECSTAT, QUANTITY) VALUES"
                + " ('1', 2004, 1, 'P', 1, 1), ('1', 2004, 2, 'P', 3, 1), ('1', 2004, 3, 'P', 3, 1), ('1', 2004, 4, 'P', 3, 1)");
        }
        // one line of code 1 and three of code 3, none of code 2
        assertEquals("Basis of Design: 25.0%, Approved Equal: 75.0%", value(new PercentSpecified(), 2004));
        assertEquals("Basis of Design: 25.0%, Approved Equal: 75.0%", value(new SpecificationStatus(), 2004));
    }

    @Test
    void netPricesOfLinesWithoutOBase() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2005, 'Q2005')");
            st.execute("INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEUID, LINETYPE, QUANTITY, LEVEL1, LEVEL2, LEVEL3, OBASE) VALUES"
                + " ('1', 2005, 1, 'P', 2, 100, 90, 80, NULL)");
        }
        assertEquals("$200.00", value(new L1NetPrice(), 2005));
        assertEquals("$180.00", value(new L2NetPrice(), 2005));
        assertEquals("$160.00", value(new L3NetPrice(), 2005));
    }

    @Test
    void specifierRoleSplitLeavesOutUnnamedSpecifiers() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2006, 'Q2006')");
            st.execute("INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEUID, LINETYPE, QUANTITY, SELLPRICE) VALUES ('1', 2006, 1, 'P', 10, 100)");
            st.execute("INSERT INTO CHSC_CUSTOMERROLE (DBID, PARENTTYPE, PARENTID, CUSTOMERNO, ROLE, DISTRIBUTORID, SALESINFLUENCE) VALUES"
                + " ('1', 1, 2006, 1, 'Architect', 'ARCH', 60), ('1', 1, 2006, 2, 'Architect', NULL, 50), ('1', 1, 2006, 3, 'Engineer', 'VOLT', 40)");
        }
        TreeMap<String, String> hm = new TreeMap<>();
        sellBy(hm, "SpecifierRoleAll", 2006);
        // the 1,000 sell goes 60/40 to the named specifiers' roles; the unnamed architect has no share
        assertEquals("{Architect=$600.00, Engineer=$400.00}", hm.toString());
    }

    @Test
    void allSpecifiersSplitLeavesOutSpecifiersWithNoRole() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2412, 'Q2412')");
            st.execute("INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEUID, LINETYPE, QUANTITY, SELLPRICE) VALUES ('1', 2412, 1, 'P', 10, 100)");
            st.execute("INSERT INTO CHSC_CUSTOMERROLE (DBID, PARENTTYPE, PARENTID, CUSTOMERNO, ROLE, DISTRIBUTORID, SALESINFLUENCE) VALUES"
                + " ('1', 1, 2412, 1, 'Architect', 'ARCH', 60), ('1', 1, 2412, 2, 'Engineer', 'VOLT', 40), ('1', 1, 2412, 3, NULL, 'MOSS', 100)");
        }
        TreeMap<String, String> hm = new TreeMap<>();
        sellBy(hm, "SpecifiersAll", 2412);
        // the 1,000 sell goes 60/40 to the listed specifiers; Moss, with no role, is not listed and has no share
        assertEquals("{Arch Studio=$600.00, Volt Engineering=$400.00}", hm.toString());
    }

    @Test
    void allSpecifiersWithAssignedToFilterOnDistributorAndAccountOrNames() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("MERGE INTO CHSC_ACCOUNT KEY (ACCOUNTID) VALUES ('JDOE', 100, 100, 100)");
        }
        SpecifiersAllWithAssignedTo field = new SpecifiersAllWithAssignedTo();
        // Q1001's engineer, Volt Engineering, whose sales user is JDOE
        Object oVolt = field.getSpecifiers(context, QuoteData.set(context, 1001)).get(1);
        // the distributor Volt together with JDOE's account keeps it
        ArrayList<Object> al = new ArrayList<>();
        al.add(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, "VOLT"));
        al.add(CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, "JDOE"));
        assertEquals(true, field.isInFilter(context, oVolt, al));
        // so does its name typed after another one
        al.clear();
        al.add("Arch Studio");
        al.add("Volt Engineering");
        assertEquals(true, field.isInFilter(context, oVolt, al));
    }

    @Test
    void architectAndEngineerSplitsShareTheWholeSell() throws Exception {
        TreeMap<String, String> hm = new TreeMap<>();
        sellBy(hm, "Architect", 1001);
        sellBy(hm, "Engineer", 1001);
        // Q1001's architect (influence 60) and engineer (40) each take the whole 1,460 under their own role
        assertEquals("{Arch Studio=$1,460.00, Volt Engineering=$1,460.00}", hm.toString());
    }

    @Test
    void lastSubmittalDateIsTheLatestSubmitted() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2007, 'Q2007')");
            // the second submittal was created later but submitted earlier than the third
            st.execute("INSERT INTO CHSC_SUBMITTAL (DBID, SUBMITTALID, PARENTTYPE, PARENTDBID, PARENTID, CREATEDATE, SUBMITEDON) VALUES"
                + " ('1', 1, 1, '1', 2007, TIMESTAMP '2026-01-05 00:00:00', TIMESTAMP '2026-01-10 00:00:00'),"
                + " ('1', 2, 1, '1', 2007, TIMESTAMP '2026-03-01 00:00:00', TIMESTAMP '2026-03-02 00:00:00'),"
                + " ('1', 3, 1, '1', 2007, TIMESTAMP '2026-02-01 00:00:00', TIMESTAMP '2026-04-20 00:00:00')");
        }
        assertEquals("04/20/2026", value(new LastSubmittalDate(), 2007));
    }

    @Test
    void customerDisplayIDOfARepresentative() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2003, 'Q2003')");
            st.execute("INSERT INTO CHSC_QUOTECUSTOMER (DBID, QUOTEID, CUSTOMERNO, DISTRIBUTORID, REPRESENTATIVEID) VALUES"
                + " ('1', 2003, 1, 'TECH', NULL), ('1', 2003, 2, NULL, 'REP1')");
        }
        assertEquals("TECH; REP1", value(new CustomerDisplayID(), 2003));
    }

    @Test
    void tagAttachmentsAreNotCounted() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2410, 'Q2410')");
            st.execute("INSERT INTO CHSC_QUOTE_ATTACHMENTS (DBID, QUOTEID, ATTACHMENTID, FILENAME, TYPE) VALUES"
                + " ('1', 2410, 1, 'plan.pdf', 'Drawing'), ('1', 2410, 2, NULL, 'Tag')");
        }
        // the tag read from the database is another String than the literal "Tag"
        assertEquals("1", value(new AttachmentCount(), 2410));
    }

    @Test
    void contractorsOfOneQuoteOnly() throws Exception {
        // one field for the report's rows: the quote after Q1001 lists none of Q1001's contractors
        Contractor field = new Contractor();
        assertEquals("Moss Contractors", value(field, 1001));
        assertEquals("", value(field, 1002));
    }

    @Test
    void contractorsContactListsTheContractors() throws Exception {
        // the contractor under Tech Electric on Q1001; Q1002 has none
        assertEquals("MOSS", value(new ContractorsContact(), 1001));
        assertEquals("", value(new ContractorsContact(), 1002));
    }

    @Test
    void manufacturerAndSellOfAQuoteAndOfItsLine() throws Exception {
        ManufacturerAndSell field = new ManufacturerAndSell();
        // Q1003's commissioned downlights 40 x 78; Q1002's resold panel 2 x 1,450 (its option line left out)
        assertEquals("Acme Lighting   $3,120.00", value(field, 1003));
        assertEquals("Brite Controls   $2,900.00", value(field, 1002));
        // Q1001's troffer line gives Acme's sell on the quote, 10 x 125
        Object oRow = QuoteData.set(context, 1001).getRows().get(0);
        assertEquals("Acme Lighting   $1,250.00", field.formatValue(context, field.getValue(context, oRow)));
    }

    @Test
    void verticalMarketFilterPanelShowsTheChosenVerticals() throws Exception {
        VerticalMarket field = new VerticalMarket();
        ArrayList<Object> al = new ArrayList<>();
        al.add("Healthcare");
        assertEquals(al, field.getFilterList(context, field.getFilterPanel(context, al)));
    }

    @Test
    void lineShippedPercentCountsOnlyShippedQuantities() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2413, 'Q2413')");
            st.execute("INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEUID, LINETYPE, PARTNUMBER, QUANTITY) VALUES ('1', 2413, 1, 'P', 'SENS-1', 30)");
            st.execute("INSERT INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, PARENTTYPE, PARENTDBID, PARENTID) VALUES ('1', 5413, 'PO-5413', 'S', 1, '1', 2413)");
            st.execute("INSERT INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, SOURCEHINT, PARTNUMBER, QUANTITY) VALUES ('1', 5413, 1, 'P', 'N', 1, 'SENS-1', 30)");
            // 10 shipped (date type 2) and 20 only scheduled (date type 1)
            st.execute("INSERT INTO CHSC_SHIPMENTLINE (DBID, POID, LINEUID, SHIPMENTID, DATETYPE, QUANTITYSHIPPED) VALUES"
                + " ('1', 5413, 1, 1, 2, 10), ('1', 5413, 1, 2, 1, 20)");
        }
        PercentShipped field = new PercentShipped();
        IQuoteTransactionSet tset = QuoteData.set(context, 2413);
        // the quote's value loads its order data; its line then counts the same shipments
        assertEquals("33.33%", field.formatValue(context, field.getValue(context, tset)));
        assertEquals("33.33%", field.formatValue(context, field.getValue(context, tset.getRows().get(0))));
    }

    @Test
    void committedCustomersFilterOnEachOfThem() throws Exception {
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_QUOTE (DBID, QUOTEID, QUOTENUMBER) VALUES ('1', 2411, 'Q2411')");
            st.execute("INSERT INTO CHSC_QUOTECUSTOMER (DBID, QUOTEID, CUSTOMERNO, DISTRIBUTORID) VALUES"
                + " ('1', 2411, 1, 'TECH'), ('1', 2411, 2, 'SPARK')");
            st.execute("INSERT INTO CHSC_QUOTEDISTRIBUTOR (DBID, QUOTEID, DISTRIBUTORID, COMMITTED) VALUES"
                + " ('1', 2411, 'TECH', 'Y'), ('1', 2411, 'SPARK', 'Y')");
        }
        CustomersCommitted field = new CustomersCommitted();
        Object oValue = field.getValue(context, QuoteData.set(context, 2411));
        assertEquals("TECH; SPARK", oValue);
        // a filter on either customer (e.g. a summary's group picked to print its quotes) keeps the quote
        ArrayList<Object> al = new ArrayList<>();
        al.add("SPARK");
        assertEquals(true, field.isInFilter(context, oValue, al));
    }

    @Test
    void datesAndStatuses() throws Exception {
        assertEquals("Ordered", value(new Status(), 1003));
        // all quotes are bid today; Q1001 expires in 60 days, Q1002 has no expiration
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy-MM")), value(new BidMonth(), 1001));
        assertEquals(today.plusDays(60).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), value(new ExpirationDate(), 1001));
        assertEquals("", value(new ExpirationDate(), 1002));
    }

    @Test
    void salesAccountsSplitTheSell() throws Exception {
        TreeMap<String, String> hm = new TreeMap<>();
        sellBy(hm, "SalesAccount", 1001, 1002);
        // Q1001's 1,460 goes 60/40 to its accounts; Q1002 has no sales account
        assertEquals("{NORTH=$876.00, None Selected=$2,900.00, SOUTH=$584.00}", hm.toString());
    }
}
