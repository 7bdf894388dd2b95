// Stand-in for the host's quote transaction set (ingen.oasis.quotes2.QuoteTransactionSet): one quote
// with its lines, the customers it was given to (CHSC_QUOTECUSTOMER: PARENTCUSTOMERNO 0 for a
// customer of the quote, else the number of the customer that quotes on to it; with their counts
// per line in CHSC_QUOTECUSTOMERCOUNT and contacts in CHSC_QUOTECUSTOMERCONTACT), its specifiers,
// project phase and the orders made from it, read from the database.
package ingen.oasis.quotes2;

import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.orders.CustomerWithRole;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class QuoteTransactionSet implements IQuoteTransactionSet {
    final UserContext context;
    final Connection con;
    final QUOTE quote;
    final ArrayList<QuoteTransactionSetRow> alRows = new ArrayList<>();
    final ArrayList<IQuoteCustomer> alCustomers = new ArrayList<>();
    ArrayList<IQTSPO> alPOs = new ArrayList<>();

    /** Reads the set of the quote with the connection given, or with the context's one when it is null. */
    public QuoteTransactionSet(Connection con, UserContext context, QUOTE quote) throws SQLException {
        this.context = context;
        this.con = con != null ? con : context.getAnyConnection();
        this.quote = quote;
        for (QUOTELINE line : quote.getLines()) {
            alRows.add(new QuoteTransactionSetRow(this, line));
        }
        LinkedHashMap<Integer, Customer> hmCustomers = new LinkedHashMap<>();
        for (Customer c : DBObject.select(this.con, Customer::new,
                "SELECT * FROM CHSC_QUOTECUSTOMER WHERE DBID = ? AND QUOTEID = ? ORDER BY CUSTOMERNO", quote.getDBID(), quote.getQuoteID())) {
            c.tset = this;
            c.counts = new Counts(this, c.getInt("CUSTOMERNO"));
            hmCustomers.put(c.getInt("CUSTOMERNO"), c);
        }
        for (Customer c : hmCustomers.values()) {
            Customer parent = hmCustomers.get(c.getInt("PARENTCUSTOMERNO"));
            if (c.getInt("PARENTCUSTOMERNO") == 0) {
                alCustomers.add(c);
            } else if (parent != null) {
                c.parent = parent;
                parent.alCustomers.add(c);
            }
        }
    }

    public QUOTE getQuote() {
        return quote;
    }

    public UserContext getContext() {
        return context;
    }

    public Connection getConnection() {
        return con;
    }

    public ArrayList<IQuoteTransactionSetRow> getRows() {
        return new ArrayList<>(alRows);
    }

    public ArrayList<IQuoteCustomer> getCustomerList() {
        return alCustomers;
    }

    public ArrayList<ICustomerWithRole> getSpecifiers() throws SQLException {
        return CustomerWithRole.getFor(con, 1, quote.getDBID(), quote.getQuoteID());
    }

    /** The manufacturers of the quote's lines, in their order, each with the order made for it. */
    public ArrayList<IQuoteManufacturer> getManufacturerList() throws SQLException {
        LinkedHashSet<String> hs = new LinkedHashSet<>();
        for (QuoteTransactionSetRow row : alRows) {
            if (row.getManufacturerID() != null && !row.getManufacturerID().isBlank()) {
                hs.add(row.getManufacturerID());
            }
        }
        ArrayList<IQuoteManufacturer> al = new ArrayList<>();
        CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, quote.getDBID(), quote.getQuoteID());
        for (String strID : hs) {
            String strPONumber = null;
            for (CHSC_PO po : pos) {
                if (strID.equals(po.getManufacturerID())) {
                    strPONumber = po.getPONumber();
                }
            }
            al.add(new Manufacturer(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strID), strPONumber));
        }
        return al;
    }

    public ArrayList<ISalesAccountCredit> getSalesAccounts(_CHSC_QUOTE q) throws SQLException {
        ArrayList<ISalesAccountCredit> al = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(
                "SELECT ACCOUNTID, PERCENTOFCOMMISSION FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QUOTEID = ? ORDER BY SPLITID")) {
            ps.setString(1, q.getDBID());
            ps.setInt(2, q.getQuoteID());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    al.add(new SalesAccountCredit(rs.getString(1), rs.getBigDecimal(2)));
                }
            }
        }
        return al;
    }

    public IPhaseTransactionSet getPhaseTransactionSet() throws SQLException {
        return getPhaseTransactionSet(context);
    }

    /** The project phase that the quote bids (parent type 12); null for any other quote or a phase not on file. */
    public IPhaseTransactionSet getPhaseTransactionSet(UserContext uc) throws SQLException {
        if (quote.getParentType() != 12) {
            return null;
        }
        CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(uc.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
        return phase == null ? null : new Phase(uc, phase, quote);
    }

    public void loadOrderData(int nLevels) throws SQLException {
        alPOs = new ArrayList<>();
        ArrayList<CHSC_PO> alLevel = new ArrayList<>();
        for (CHSC_PO po : CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, quote.getDBID(), quote.getQuoteID())) {
            alLevel.add(po);
        }
        for (int nLevel = 0; nLevel <= nLevels && !alLevel.isEmpty(); nLevel++) {
            ArrayList<CHSC_PO> alNext = new ArrayList<>();
            for (CHSC_PO po : alLevel) {
                alPOs.add(new PO(this, po));
                for (CHSC_PO child : CHSC_PO_Factory.getInstance().getMatchingRows(context, 2, po.getDBID(), po.getPOID())) {
                    alNext.add(child);
                }
            }
            alLevel = alNext;
        }
    }

    public ArrayList<IQTSPO> getPOData() {
        return alPOs;
    }

    CHSC_QUOTE_STATUS getStatus() {
        return CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
    }

    /** The quote's status is the one named Order Pending. */
    public boolean isOrderPending() {
        CHSC_QUOTE_STATUS status = getStatus();
        return status != null && "Order Pending".equalsIgnoreCase(status.getName());
    }

    /** Orders have been made from the quote. */
    public boolean isOrdered() throws SQLException {
        return CHSC_PO_Factory.getInstance().getMatchingRows(context, 1, quote.getDBID(), quote.getQuoteID()).length > 0;
    }

    /** The quote's status counts as a win. */
    public boolean isWinOption() {
        CHSC_QUOTE_STATUS status = getStatus();
        return status != null && status.isCalculateAsWin();
    }

    /** An order made from the quote, with its transaction set read when first asked for. */
    static class PO implements IQTSPO {
        final QuoteTransactionSet tset;
        final CHSC_PO po;
        ingen.oasis.orders.TransactionSet orderSet;

        PO(QuoteTransactionSet tset, CHSC_PO po) {
            this.tset = tset;
            this.po = po;
        }

        public CHSC_PO getPO() {
            return po;
        }

        ingen.oasis.orders.TransactionSet getOrderSet() throws SQLException {
            if (orderSet == null) {
                orderSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(tset.con, tset.context, po);
            }
            return orderSet;
        }
    }

    static class Manufacturer implements IQuoteManufacturer {
        final CHSC_MANUFACTURERS mfg;
        final String strPONumber;

        Manufacturer(CHSC_MANUFACTURERS mfg, String strPONumber) {
            this.mfg = mfg;
            this.strPONumber = strPONumber;
        }

        public CHSC_MANUFACTURERS getManufacturer() {
            return mfg;
        }

        public String getPONumber() {
            return strPONumber;
        }
    }

    static class Phase implements IPhaseTransactionSet {
        final UserContext context;
        final CHSC_PROJECTBIDPACKAGE phase;
        final QUOTE quote;

        Phase(UserContext context, CHSC_PROJECTBIDPACKAGE phase, QUOTE quote) {
            this.context = context;
            this.phase = phase;
            this.quote = quote;
        }

        public CHSC_PROJECTBIDPACKAGE getPhase() {
            return phase;
        }

        /** The vertical market of the phase's project. */
        public String getVertical() throws SQLException {
            CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
            return project == null ? null : project.getVerticalMarket();
        }
    }

    /** How many of each line a customer takes (CHSC_QUOTECUSTOMERCOUNT); a customer with none recorded takes the line's quantity. */
    static class Counts implements IQuoteCustomerCounts {
        final HashMap<Integer, BigDecimal> hmCounts = new HashMap<>();

        Counts(QuoteTransactionSet tset, int nCustomerNo) throws SQLException {
            try (PreparedStatement ps = tset.con.prepareStatement(
                    "SELECT LINEUID, QUANTITY FROM CHSC_QUOTECUSTOMERCOUNT WHERE DBID = ? AND QUOTEID = ? AND CUSTOMERNO = ?")) {
                ps.setString(1, tset.quote.getDBID());
                ps.setInt(2, tset.quote.getQuoteID());
                ps.setInt(3, nCustomerNo);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        hmCounts.put(rs.getInt(1), rs.getBigDecimal(2));
                    }
                }
            }
        }

        public BigDecimal getCount(QUOTELINE line) {
            if (hmCounts.isEmpty()) {
                return line.getBigDecimal("QUANTITY");
            }
            BigDecimal bd = hmCounts.get(line.getLineUID());
            return bd == null ? BigDecimal.ZERO : bd;
        }
    }

    /** A customer of the quote, or (with a parent) a customer that one of them quotes on to. */
    static class Customer extends DBObject implements IQuoteCustomer, IQuoteCustomerCustomer {
        static final String[] COLUMNS = {
            "DBID", "QUOTEID", "CUSTOMERNO", "PARENTCUSTOMERNO", "DISTRIBUTORID", "REPRESENTATIVEID",
            "WINLOSS", "PRICECOLUMN", "REVISION", "LOTPRICE" };
        QuoteTransactionSet tset;
        Customer parent;
        Counts counts;
        final ArrayList<IQuoteCustomerCustomer> alCustomers = new ArrayList<>();

        Customer() {
            super("CHSC_QUOTECUSTOMER", COLUMNS, 3);
        }

        public IQuoteCustomer getQuotingCustomer() {
            return parent;
        }

        public String getDistributorID() {
            return getString("DISTRIBUTORID");
        }

        public CHSC_DISTRIBUTORS getCustomer() throws SQLException {
            return getDistributorID() == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(tset.context, getDistributorID());
        }

        public String getCompanyName() throws SQLException {
            CHSC_DISTRIBUTORS dist = getCustomer();
            return dist == null ? null : dist.getCompanyName();
        }

        public String getRepresentativeID() {
            return getString("REPRESENTATIVEID");
        }

        public int getWinLoss() {
            return getInt("WINLOSS");
        }

        /** The customer's price column; one quoted on to gets its quoting customer's. */
        public int getColumn() {
            return parent != null ? parent.getColumn() : getInt("PRICECOLUMN");
        }

        public String getRevision() {
            return getString("REVISION");
        }

        public BigDecimal getLotPrice() {
            return getBigDecimal("LOTPRICE");
        }

        public ArrayList<IQuoteCustomerCustomer> getCustomerList() {
            return alCustomers;
        }

        public ArrayList<CHSC_CONTACTS> getContactList() throws SQLException {
            ArrayList<CHSC_CONTACTS> al = new ArrayList<>();
            try (PreparedStatement ps = tset.con.prepareStatement(
                    "SELECT CONTACTDBID, CONTACTID FROM CHSC_QUOTECUSTOMERCONTACT WHERE DBID = ? AND QUOTEID = ? AND CUSTOMERNO = ?")) {
                ps.setString(1, getDBID());
                ps.setInt(2, getInt("QUOTEID"));
                ps.setInt(3, getInt("CUSTOMERNO"));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(tset.context, rs.getString(1), rs.getInt(2));
                        if (contact != null) {
                            al.add(contact);
                        }
                    }
                }
            }
            return al;
        }

        /** The customer's counts; one quoted on to with none recorded takes its quoting customer's. */
        public IQuoteCustomerCounts getCounts() {
            return parent != null && counts.hmCounts.isEmpty() ? parent.getCounts() : counts;
        }

        public Recalculate getTotals(boolean bLotPrice) throws SQLException {
            Customer lot = parent != null ? parent : this;
            return new Recalculate(tset.quote, getColumn(), getCounts(), bLotPrice ? lot.getLotPrice() : null);
        }
    }
}
