// Stand-in for the host's order transaction set row (ingen.oasis.orders.TransactionSetRow): one line
// of a PO of the set, its prices per unit and what is tied to it, read from the database.
package ingen.oasis.orders;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_RMA_LINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class TransactionSetRow implements ITransactionSetRow {
    protected final TransactionSet tset;
    protected final CHSC_PO po;
    protected final CHSC_POLINE line;
    /** The rows of other POs of the set that were made from this one (vendor lines of a customer line). */
    protected final ArrayList<ITransactionSetRow> alSplits = new ArrayList<>();
    /** The return (RMA) rows made against this line. */
    protected final ArrayList<ITransactionSetRow> alRMAs = new ArrayList<>();
    /** The row that this one was made from, or null. */
    protected TransactionSetRow parent;

    public TransactionSetRow(TransactionSet tset, CHSC_PO po, CHSC_POLINE line) {
        this.tset = tset;
        this.po = po;
        this.line = line;
    }

    public TransactionSet getTransactionSet() {
        return tset;
    }

    /** The customer's row of this line: the row it was made from when that is on the customer PO (this is a vendor row), else this one. */
    TransactionSetRow customerRow() {
        return parent != null && parent.po != po ? parent.customerRow() : this;
    }

    /** The first vendor row made from this one; null when none. */
    TransactionSetRow vendorRow() {
        for (ITransactionSetRow row : alSplits) {
            if (((TransactionSetRow) row).po.isBuy()) {
                return (TransactionSetRow) row;
            }
        }
        return null;
    }

    /** The line of the first vendor row made from this one; null when none. */
    protected CHSC_POLINE vendorLine() {
        return vendorRow() == null ? null : vendorRow().line;
    }

    public CHSC_POLINE getCustomerPOLine() {
        return customerRow().line;
    }

    public boolean isCancelled() {
        return line.isCancelled();
    }

    public boolean isSplit() {
        return line.isSplit();
    }

    public boolean isLot() {
        return line.isLot();
    }

    public boolean isCharge() {
        return line.isCharge();
    }

    public boolean isProfit() {
        return line.isProfit();
    }

    public boolean isNote() {
        return line.isNote();
    }

    public boolean isINote() {
        return line.isINote();
    }

    public boolean isPart() {
        return line.isPart();
    }

    public String getType() {
        return line.getFixtureType();
    }

    public String getPartNumber() {
        return line.getPartNumber();
    }

    public String getDescription() {
        return line.getDescription();
    }

    public String getNote() {
        return line.getNote();
    }

    public String getINote() {
        return line.getINote();
    }

    public String getManufacturerID() {
        return line.getManufacturerID();
    }

    /** The manufacturer's display ID, or its ID when it has none or is not on file. */
    public String getManufacturerDisplayID() {
        try {
            CHSC_MANUFACTURERS mfg = getManufacturer();
            if (mfg != null && mfg.getDisplayID() != null && !mfg.getDisplayID().isBlank()) {
                return mfg.getDisplayID();
            }
        } catch (SQLException e) {
            // not on file: the ID stands for itself
        }
        return getManufacturerID();
    }

    public CHSC_MANUFACTURERS getManufacturer() throws SQLException {
        String strID = getManufacturerID();
        return strID == null ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(tset.getContext(), strID);
    }

    public String getMFGQuote() {
        return po.getMFGQuote();
    }

    public String getUnitQuantity() {
        return line.getUnitQuantity();
    }

    public int getQuantity() {
        return line.getQuantity();
    }

    public int getReleased() {
        return line.getReleased();
    }

    /** The units neither released nor canceled. */
    public int getHold() {
        return Math.max(0, line.getQuantity() - line.getReleased() - line.getCanceledQuantity());
    }

    /**
     * The quantity in the units that the prices are per: over the unit quantity (e.g. 500 at a
     * unit quantity of 100 gives 5). Note rows have no quantity and give null.
     */
    public BigDecimal getNetQuantity(int nQuantity) {
        if (isNote() || isINote()) {
            return null;
        }
        BigDecimal bd = BigDecimal.valueOf(nQuantity);
        BigDecimal bdUnit = null;
        try {
            String str = getUnitQuantity();
            bdUnit = str == null || str.isBlank() ? null : new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            // a unit that is not a number (e.g. "EA") counts each piece
        }
        if (bdUnit != null && bdUnit.signum() > 0 && bdUnit.compareTo(BigDecimal.ONE) != 0) {
            bd = bd.divide(bdUnit, 4, RoundingMode.HALF_UP);
        }
        return bd;
    }

    public BigDecimal getNetQuantity() {
        return getNetQuantity(getQuantity());
    }

    public BigDecimal getSellPrice() {
        return line.getSellPrice();
    }

    public BigDecimal getNetPrice() {
        return line.getNetPrice();
    }

    /** What the agency pays per unit: the net price of the vendor line, or of this line. */
    public BigDecimal getBuyPrice() {
        return vendorRow() == null ? line.getNetPrice() : vendorRow().getNetPrice();
    }

    /** Sell price less buy price, per unit. */
    public BigDecimal getMargin() {
        return BDMath.subtract(getSellPrice(), getBuyPrice());
    }

    public BigDecimal getOverage() {
        return line.getOverage();
    }

    /** The share of the overage that goes to the split (overage split over overage), in percent. */
    public BigDecimal getOveragePercent() {
        return BDMath.divide(BDMath.multiply(line.getOverageSplit(), BigDecimal.valueOf(100)), line.getOverage(), 4);
    }

    /** The commission per unit as a percent of the net price. */
    public BigDecimal getCommission() {
        return BDMath.divide(BDMath.multiply(line.getCommissionDollars(), BigDecimal.valueOf(100)), line.getNetPrice(), 4);
    }

    public BigDecimal getCommissionDollars() {
        return line.getCommissionDollars();
    }

    public ArrayList<ITransactionSetRow> getSplits() {
        return alSplits;
    }

    public ArrayList<ITransactionSetRow> getRMAs() {
        return alRMAs;
    }

    /** The responses to this return row. */
    public ArrayList<CHSC_PO_RMA_LINE> getRMAResponses() throws SQLException {
        return DBObject.select(tset.getConnection(), CHSC_PO_RMA_LINE::new,
            "SELECT * FROM CHSC_PO_RMA_LINE WHERE DBID = ? AND POID = ? AND LINEUID = ? ORDER BY RMAID",
            po.getDBID(), po.getPOID(), line.getLineUID());
    }

    /** The invoice lines billing this line itself. */
    ArrayList<CHSC_INVOICELINE> ownInvoices() throws SQLException {
        return DBObject.select(tset.getConnection(), CHSC_INVOICELINE::new,
            "SELECT il.* FROM CHSC_INVOICELINE il JOIN CHSC_INVOICE i ON i.DBID = il.DBID AND i.INVOICEID = il.INVOICEID"
                + " WHERE i.PARENTTYPE = 2 AND i.PARENTDBID = ? AND i.PARENTID = ? AND il.PARENTLINEUID = ?"
                + " ORDER BY i.INVOICEDATE, il.INVOICEID, il.LINEUID",
            po.getDBID(), po.getPOID(), line.getLineUID());
    }

    /** The invoice lines billing this line and the lines made from it (the vendors' invoices of a customer line). */
    public ArrayList<CHSC_INVOICELINE> getInvoices() throws SQLException {
        ArrayList<CHSC_INVOICELINE> al = ownInvoices();
        for (ITransactionSetRow row : alSplits) {
            al.addAll(row.getInvoices());
        }
        return al;
    }

    /** The shipment lines of this line and of the vendor lines made from it. */
    public ArrayList<CHSC_SHIPMENTLINE> getShipments() throws SQLException {
        ArrayList<CHSC_SHIPMENTLINE> al = DBObject.select(tset.getConnection(), CHSC_SHIPMENTLINE::new,
            "SELECT * FROM CHSC_SHIPMENTLINE WHERE DBID = ? AND POID = ? AND LINEUID = ? ORDER BY SHIPMENTID",
            po.getDBID(), po.getPOID(), line.getLineUID());
        for (ITransactionSetRow row : alSplits) {
            al.addAll(row.getShipments());
        }
        return al;
    }

    /** The date that the manufacturer last gave for shipping the line: the latest target (or schedule) date of its shipments; null when none. */
    public Date getEstimatedDate() throws SQLException {
        Date date = null;
        for (CHSC_SHIPMENTLINE sl : getShipments()) {
            Date d = sl.getCurrentTarget() != null ? sl.getCurrentTarget() : sl.getScheduleDate();
            if (d != null && (date == null || d.after(date))) {
                date = d;
            }
        }
        return date;
    }

    static BigDecimal totalOf(ArrayList<CHSC_INVOICELINE> al) {
        BigDecimal bd = null;
        for (CHSC_INVOICELINE il : al) {
            bd = BDMath.add(bd, il.getTotalPrice());
        }
        return bd;
    }

    /** What has been invoiced to the customer against the customer line; null when nothing. */
    public BigDecimal getTotalCustomerInvoiced() throws SQLException {
        TransactionSetRow row = customerRow();
        return row.po.isBuy() ? null : totalOf(row.ownInvoices());
    }

    /** What the vendors have invoiced against this line or the vendor lines made from it; null when nothing. */
    public BigDecimal getTotalVendorInvoiced() throws SQLException {
        BigDecimal bd = null;
        if (po.isBuy()) {
            bd = totalOf(ownInvoices());
        }
        for (ITransactionSetRow row : alSplits) {
            bd = BDMath.add(bd, row.getTotalVendorInvoiced());
        }
        return bd;
    }
}
