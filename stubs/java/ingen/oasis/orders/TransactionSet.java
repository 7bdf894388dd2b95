// Stand-in for the host's order transaction set (ingen.oasis.orders.TransactionSet): one order with
// everything tied to it, read from the database. A commissioned order holds its own PO; the sell
// (customer) PO of a buy-sell pair holds its vendor (buy) POs too, each vendor line tied to the
// customer line that it was made from.
package ingen.oasis.orders;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.accounting.dc.salesaccounts.SalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.math.BDMath;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.function.Function;

public class TransactionSet implements ITransactionSet {
    protected final UserContext context;
    protected final Connection con;
    /** The PO that the set was built for. */
    protected final CHSC_PO po;
    protected CHSC_PO customerPO;
    /** The rows of each PO of the set, by "DBID/POID"; the customer PO first. */
    protected final LinkedHashMap<String, ArrayList<ITransactionSetRow>> hmRows = new LinkedHashMap<>();
    protected final LinkedHashMap<String, CHSC_PO> hmPOs = new LinkedHashMap<>();

    /** Reads the set of po with the connection given, or with the context's one when it is null. */
    public TransactionSet(Connection con, UserContext context, CHSC_PO po) throws SQLException {
        this.context = context;
        this.con = con != null ? con : context.getAnyConnection();
        this.po = po;
        load();
    }

    protected static String key(String strDBID, int nPOID) {
        return strDBID + "/" + nPOID;
    }

    protected static String key(CHSC_PO po) {
        return key(po.getDBID(), po.getPOID());
    }

    /** Makes the row of a line: a resell row for a line of a buy-sell order. */
    TransactionSetRow makeRow(CHSC_PO p, CHSC_POLINE line) {
        return p.isBuySell() ? new ingen.oasis.orders.resell.TransactionSetRow(this, p, line) : new TransactionSetRow(this, p, line);
    }

    protected void load() throws SQLException {
        customerPO = po;
        if (po.isBuy() && po.getParentType() == 2) {
            CHSC_PO parent = po.getParentPO(context);
            if (parent != null) {
                customerPO = parent;
            }
        }
        addPO(customerPO);
        if (customerPO.isSell()) {
            for (CHSC_PO vendorPO : CHSC_PO_Factory.getInstance().getMatchingRows(context, 2, customerPO.getDBID(), customerPO.getPOID())) {
                // the referenced PO keeps its own object, so that callers' comparisons hold
                addPO(key(vendorPO).equals(key(po)) ? po : vendorPO);
            }
        }
        if (!hmPOs.containsKey(key(po))) {
            addPO(po);
        }
        // Tie each line to the line that it was made from: a vendor line to its customer line
        // (a split when the customer line has several), a return (RMA) line to the line returned.
        ArrayList<ITransactionSetRow> alCustomer = hmRows.get(key(customerPO));
        for (ArrayList<ITransactionSetRow> al : hmRows.values()) {
            for (ITransactionSetRow r : al) {
                TransactionSetRow row = (TransactionSetRow) r;
                int nParentUID = row.line.getParentLineUID();
                if (nParentUID == 0) {
                    continue;
                }
                ArrayList<ITransactionSetRow> alParent = row.line.isRMA() || al == alCustomer ? al : alCustomer;
                for (ITransactionSetRow p : alParent) {
                    TransactionSetRow parent = (TransactionSetRow) p;
                    if (parent != row && parent.line.getLineUID() == nParentUID) {
                        if (row.line.isRMA()) {
                            parent.alRMAs.add(row);
                        } else {
                            row.parent = parent;
                            parent.alSplits.add(row);
                        }
                        break;
                    }
                }
            }
        }
    }

    void addPO(CHSC_PO p) throws SQLException {
        ArrayList<ITransactionSetRow> al = new ArrayList<>();
        for (int n = 0; n < p.getRowCount(); n++) {
            al.add(makeRow(p, p.getLine(n)));
        }
        hmPOs.put(key(p), p);
        hmRows.put(key(p), al);
    }

    /** The PO line of a row of the set. */
    protected static CHSC_POLINE lineOf(ITransactionSetRow row) {
        return ((TransactionSetRow) row).line;
    }

    protected UserContext getContext() {
        return context;
    }

    public Connection getConnection() {
        return con;
    }

    public CHSC_PO getReferencedPO() {
        return po;
    }

    public CHSC_PO getCustomerPO() {
        return customerPO;
    }

    public boolean isCommissioned() {
        return po.isCommissioned();
    }

    public CHSC_DISTRIBUTORS getDistributor() throws SQLException {
        String strID = customerPO.getDistributorID();
        return strID == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID);
    }

    /** The rows of the referenced PO (a customer row with the vendor rows made from it as its splits). */
    public ArrayList<ITransactionSetRow> getRows() {
        return hmRows.get(key(po));
    }

    /** The rows of one PO of the set; empty for a PO that is not in it. */
    public ArrayList<ITransactionSetRow> getRowsForTransaction(CHSC_PO p) {
        ArrayList<ITransactionSetRow> al = p == null ? null : hmRows.get(key(p));
        return al != null ? al : new ArrayList<>();
    }

    /** The rows of the customer PO (the whole order) for one manufacturer. */
    public ArrayList<ITransactionSetRow> getRowsForManufacturer(String strManufacturerID) {
        ArrayList<ITransactionSetRow> al = new ArrayList<>();
        for (ITransactionSetRow row : getRowsForTransaction(customerPO)) {
            if (Objects.equals(row.getManufacturerID(), strManufacturerID)) {
                al.add(row);
            }
        }
        return al;
    }

    public ArrayList<ICustomerWithRole> getSpecifiers() throws SQLException {
        return CustomerWithRole.getFor(con, 2, customerPO.getDBID(), customerPO.getPOID());
    }

    public ArrayList<ISalesAccountCredit> getSalesAccounts(CHSC_PO p) throws SQLException {
        ArrayList<ISalesAccountCredit> al = new ArrayList<>();
        if (p != null) {
            for (CHSC_POSPLIT split : CHSC_POSPLIT.getAllForPO(context, p)) {
                al.add(new SalesAccountCredit(split.getAccountID(), split.getPercentOfCommission()));
            }
        }
        return al;
    }

    public ArrayList<IAssignedRepresentative> getRepresentatives(CHSC_PO p) throws SQLException {
        return AssignedRepresentative.getFor(con, p.getDBID(), p.getPOID());
    }

    /** The PO of the set that the invoice was made against, or that PO read from the database. */
    public CHSC_PO translate(CHSC_INVOICE invoice) throws SQLException {
        CHSC_PO p = hmPOs.get(key(invoice.getParentDBID(), invoice.getParentID()));
        return p != null ? p : CHSC_PO_Factory.getInstance().getPO(context, invoice.getParentDBID(), invoice.getParentID());
    }

    /** One value of each shipment line of the rows (of one manufacturer, unless blank), each once, blanks left out. */
    String[] getShipmentValues(String strManufacturerID, Function<CHSC_SHIPMENTLINE, String> value) throws SQLException {
        LinkedHashSet<String> hs = new LinkedHashSet<>();
        for (ITransactionSetRow row : getRows()) {
            if (strManufacturerID == null || strManufacturerID.isBlank() || strManufacturerID.equals(row.getManufacturerID())) {
                for (CHSC_SHIPMENTLINE sl : row.getShipments()) {
                    String str = value.apply(sl);
                    if (str != null && !str.isBlank()) {
                        hs.add(str);
                    }
                }
            }
        }
        return hs.toArray(new String[0]);
    }

    /** The manufacturer's sales order numbers of the shipments. */
    public String[] getSONumbers(String strManufacturerID) throws SQLException {
        return getShipmentValues(strManufacturerID, CHSC_SHIPMENTLINE::getMFGOrder);
    }

    /** The warehouses that the shipments left from. */
    public String[] getShipLocations(String strManufacturerID) throws SQLException {
        return getShipmentValues(strManufacturerID, CHSC_SHIPMENTLINE::getMFGWHSEID);
    }

    /**
     * Sums a per-unit amount over the rows of a PO: times the net quantity, a lot or profit row
     * once, a note row not at all; rounded to cents. bCanceled sums the canceled units instead:
     * all of a cancelled line (only when bIncludeCanceledLines) and the canceled quantity of
     * the others. Without bCanceled, cancelled lines count only when bIncludeCanceledLines.
     */
    BigDecimal total(CHSC_PO p, boolean bIncludeCanceledLines, boolean bCanceled, Function<TransactionSetRow, BigDecimal> unit) {
        BigDecimal bd = BigDecimal.ZERO;
        for (ITransactionSetRow r : getRowsForTransaction(p)) {
            TransactionSetRow row = (TransactionSetRow) r;
            int nQty;
            if (bCanceled) {
                nQty = row.isCancelled() ? (bIncludeCanceledLines ? row.getQuantity() : 0) : row.line.getCanceledQuantity();
            } else {
                nQty = row.isCancelled() && !bIncludeCanceledLines ? 0 : row.getQuantity();
            }
            if (nQty == 0 || row.isNote() || row.isINote()) {
                continue;
            }
            BigDecimal bdUnit = unit.apply(row);
            if (row.isLot() || row.isProfit()) {
                bd = BDMath.add(bd, bdUnit);
            } else {
                bd = BDMath.add(bd, BDMath.multiply(bdUnit, row.getNetQuantity(nQty)));
            }
        }
        return bd.setScale(2, RoundingMode.HALF_UP);
    }

    // An order's amount is the sum of what its field gives each line, cancelled lines left out:
    // the flag that the module passes (always true) does not bring them in.
    public BigDecimal getTotalSellPrice(CHSC_PO p, boolean bIncludeCanceledLines) {
        return total(p, false, false, TransactionSetRow::getSellPrice);
    }

    public BigDecimal getTotalBuyPrice(CHSC_PO p) {
        return total(p, false, false, TransactionSetRow::getBuyPrice);
    }

    public BigDecimal getTotalMargin(CHSC_PO p) {
        return total(p, false, false, TransactionSetRow::getMargin);
    }

    public BigDecimal getTotalCommission(CHSC_PO p, boolean bIncludeCanceledLines) {
        return total(p, false, false, TransactionSetRow::getCommissionDollars);
    }

    public BigDecimal getTotalOverage(CHSC_PO p, boolean bIncludeCanceledLines) {
        return total(p, false, false, TransactionSetRow::getOverage);
    }

    public BigDecimal getTotalCanceledSellPrice(CHSC_PO p, boolean bIncludeCanceledLines) {
        return total(p, bIncludeCanceledLines, true, TransactionSetRow::getSellPrice);
    }

    public BigDecimal getTotalCanceledBuyPrice(CHSC_PO p) {
        return total(p, true, true, TransactionSetRow::getBuyPrice);
    }

    public BigDecimal getTotalCanceledMargin(CHSC_PO p) {
        return total(p, true, true, TransactionSetRow::getMargin);
    }

    public BigDecimal getTotalCanceledCommission(CHSC_PO p, boolean bIncludeCanceledLines) {
        return total(p, bIncludeCanceledLines, true, TransactionSetRow::getCommissionDollars);
    }

    public BigDecimal getTotalCanceledOverage(CHSC_PO p, boolean bIncludeCanceledLines) {
        return total(p, bIncludeCanceledLines, true, TransactionSetRow::getOverage);
    }

    /** What the agency lost on the referenced PO's canceled units: commission plus its share of the overage. */
    public BigDecimal getTotalCanceledEarnings() {
        return total(po, true, true, row -> BDMath.add(row.getCommissionDollars(), row.line.getOverageSplit()));
    }

    /** The invoices of a PO, of the vendors (bVendor) or of the customer. */
    ArrayList<CHSC_INVOICE> invoices(CHSC_PO p, boolean bVendor) throws SQLException {
        ArrayList<CHSC_INVOICE> al = new ArrayList<>();
        for (CHSC_INVOICE invoice : CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, p.getDBID(), p.getPOID())) {
            if (invoice.isBuy() == bVendor) {
                al.add(invoice);
            }
        }
        return al;
    }

    BigDecimal invoiced(CHSC_PO p, boolean bVendor) throws SQLException {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_INVOICE invoice : invoices(p, bVendor)) {
            bd = BDMath.add(bd, invoice.getTotalPrice());
        }
        return bd;
    }

    /** The invoices to the customer of the customer PO. */
    public ArrayList<CHSC_INVOICE> getCustomerInvoices() throws SQLException {
        return invoices(customerPO, false);
    }

    /** The invoices of the vendors on the vendor POs of the set. */
    public ArrayList<CHSC_INVOICE> getVendorInvoices() throws SQLException {
        ArrayList<CHSC_INVOICE> al = new ArrayList<>();
        for (CHSC_PO vendorPO : vendorPOs(customerPO)) {
            if (vendorPO.isBuy()) {
                al.addAll(invoices(vendorPO, true));
            }
        }
        return al;
    }

    /** The tax billed to the customer on the PO's invoices. */
    public BigDecimal getTotalTax(CHSC_PO p) throws SQLException {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_INVOICE invoice : invoices(p, false)) {
            bd = bd.add(taxOf(invoice));
        }
        return bd;
    }

    /** The invoice's lines. */
    protected ArrayList<CHSC_INVOICELINE> linesOf(CHSC_INVOICE invoice) throws SQLException {
        return DBObject.select(con, CHSC_INVOICELINE::new,
            "SELECT * FROM CHSC_INVOICELINE WHERE DBID = ? AND INVOICEID = ? ORDER BY LINEUID", invoice.getDBID(), invoice.getInvoiceID());
    }

    protected BigDecimal taxOf(CHSC_INVOICE invoice) throws SQLException {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_INVOICELINE il : linesOf(invoice)) {
            if (il.isTax()) {
                bd = BDMath.add(bd, il.getTotalPrice());
            }
        }
        return bd;
    }

    /** The vendor POs of the set for a customer PO, or the PO itself. */
    ArrayList<CHSC_PO> vendorPOs(CHSC_PO p) {
        ArrayList<CHSC_PO> al = new ArrayList<>();
        if (p.isSell() && key(p).equals(key(customerPO))) {
            for (CHSC_PO vendorPO : hmPOs.values()) {
                if (vendorPO.isBuy()) {
                    al.add(vendorPO);
                }
            }
        } else {
            al.add(p);
        }
        return al;
    }

    public BigDecimal getTotalCustomerInvoiced(CHSC_PO p) throws SQLException {
        return invoiced(p, false);
    }

    /** What the vendors invoiced: on a buy PO its own invoices, on a customer PO those of its vendor POs. */
    public BigDecimal getTotalVendorInvoiced(CHSC_PO p) throws SQLException {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_PO vendorPO : vendorPOs(p)) {
            bd = bd.add(invoiced(vendorPO, true));
        }
        return bd;
    }

    /** The posted payments applied to an invoice, to vendors (V) or from others. */
    protected BigDecimal payments(CHSC_INVOICE invoice, boolean bToVendor) throws SQLException {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_PAYMENT payment : invoice.getPayments(context)) {
            if (payment.isPosted() && "V".equalsIgnoreCase(payment.getBuySell()) == bToVendor) {
                CHSC_PAYMENTLINK link = CHSC_PAYMENTLINK.getLink(con, payment, invoice);
                if (link != null) {
                    bd = BDMath.add(bd, link.getAmountPaid());
                }
            }
        }
        return bd;
    }

    /** The posted payments applied to a PO's invoices, to vendors (V) or from others. */
    BigDecimal payments(CHSC_PO p, boolean bToVendor) throws SQLException {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_INVOICE invoice : CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, p.getDBID(), p.getPOID())) {
            bd = bd.add(payments(invoice, bToVendor));
        }
        return bd;
    }

    /** What the agency has paid to the vendor on the PO's invoices (posted payments). */
    public BigDecimal getTotalPaid(CHSC_PO p, boolean bIncludeCanceledLines) throws SQLException {
        return payments(p, true);
    }

    /** What the agency has received on the PO's invoices (posted payments). */
    public BigDecimal getTotalReceived(CHSC_PO p, boolean bIncludeCanceledLines) throws SQLException {
        return payments(p, false);
    }
}
