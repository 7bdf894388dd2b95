// Stand-in for the host's invoice transaction set row: one line of the invoice with the PO line
// that it bills (when it bills one), read from the database.
package ingen.oasis.invoices;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class TransactionSetRow implements ITransactionSetRow {
    final TransactionSet tset;
    final CHSC_INVOICELINE invoiceLine;
    /** The row of the PO line billed; null for a line of the invoice alone (tax, freight, ...). */
    final ingen.oasis.orders.TransactionSetRow poRow;
    final ArrayList<ITransactionSetRow> alSplits = new ArrayList<>();

    TransactionSetRow(TransactionSet tset, CHSC_INVOICELINE invoiceLine, ingen.oasis.orders.TransactionSetRow poRow) {
        this.tset = tset;
        this.invoiceLine = invoiceLine;
        this.poRow = poRow;
    }

    public TransactionSet getTransactionSet() {
        return tset;
    }

    /** The row's goods are on a customer's invoice (this one, or the customer's invoice of a vendor's line). */
    public boolean isCustomerInvoice() {
        return getCustomerInvoiceLine() != null;
    }

    /** The row's goods are on a vendor's invoice (this one, or the vendor's invoice of a customer's line). */
    public boolean isVendorInvoice() {
        return getVendorInvoiceLine() != null;
    }

    /** The customer's invoice line of the goods: this line on a customer's invoice, else the customer's line billing the customer PO line. */
    public CHSC_INVOICELINE getCustomerInvoiceLine() {
        return !tset.getReferencedInvoice().isBuy() ? invoiceLine : tset.getOtherInvoiceLine(getCustomerPOLine());
    }

    /** The vendor's invoice line of the goods: this line on a vendor's invoice, else the vendor's line billing the vendor PO line. */
    public CHSC_INVOICELINE getVendorInvoiceLine() {
        return tset.getReferencedInvoice().isBuy() ? invoiceLine : tset.getOtherInvoiceLine(getVendorPOLine());
    }

    /** The vendor PO line of the goods: the line itself on a vendor PO, else the one that buys the customer line; null when none. */
    public CHSC_POLINE getVendorPOLine() {
        return poRow instanceof ingen.oasis.orders.resell.TransactionSetRow ? ((ingen.oasis.orders.resell.TransactionSetRow) poRow).getVendorPOLine() : null;
    }

    public int getInvoiceQuantity() {
        return invoiceLine.getQuantity();
    }

    /** The line's amount on the invoice (price times quantity). */
    public BigDecimal getInvoiceSellPrice() {
        return invoiceLine.getTotalPrice();
    }

    /** The PO line's net price for the quantity invoiced; the line's amount when it bills no PO line. */
    public BigDecimal getInvoiceNetPrice() {
        return poRow == null ? invoiceLine.getTotalPrice() : BDMath.multiply(getNetPrice(), getNetQuantity(getInvoiceQuantity()));
    }

    /** The commission the agency expects on the line. */
    public BigDecimal getEstimatedCommission() {
        return invoiceLine.getExpectedPayment(tset.getReferencedPO());
    }

    public BigDecimal getCommissionDollars() {
        return poRow == null ? null : poRow.getCommissionDollars();
    }

    public boolean isTax() {
        return invoiceLine.isTax();
    }

    public boolean isFreight() {
        return invoiceLine.isFreight();
    }

    public boolean isMisc() {
        return invoiceLine.isMisc();
    }

    public boolean isRestock() {
        return invoiceLine.isRestock();
    }

    public boolean isDeposit() {
        return invoiceLine.isDeposit();
    }

    public CHSC_POLINE getCustomerPOLine() {
        return poRow == null ? null : poRow.getCustomerPOLine();
    }

    public boolean isCancelled() {
        return poRow != null && poRow.isCancelled();
    }

    public boolean isSplit() {
        return poRow != null && poRow.isSplit();
    }

    public boolean isLot() {
        return invoiceLine.isLot();
    }

    public boolean isCharge() {
        return invoiceLine.isCharge();
    }

    public boolean isProfit() {
        return poRow != null && poRow.isProfit();
    }

    public boolean isNote() {
        return poRow != null && poRow.isNote();
    }

    public boolean isINote() {
        return poRow != null && poRow.isINote();
    }

    public boolean isPart() {
        return invoiceLine.isPart();
    }

    public String getType() {
        return poRow == null ? null : poRow.getType();
    }

    public String getPartNumber() {
        return poRow == null ? null : poRow.getPartNumber();
    }

    public String getDescription() {
        return poRow == null ? null : poRow.getDescription();
    }

    public String getNote() {
        return poRow == null ? null : poRow.getNote();
    }

    public String getINote() {
        return poRow == null ? null : poRow.getINote();
    }

    public String getManufacturerID() {
        return poRow == null ? tset.getReferencedInvoice().getManufacturerID() : poRow.getManufacturerID();
    }

    public String getManufacturerDisplayID() {
        return poRow == null ? getManufacturerID() : poRow.getManufacturerDisplayID();
    }

    public CHSC_MANUFACTURERS getManufacturer() throws SQLException {
        return poRow == null ? null : poRow.getManufacturer();
    }

    public String getMFGQuote() {
        return tset.getReferencedPO().getMFGQuote();
    }

    public String getUnitQuantity() {
        return poRow == null ? null : poRow.getUnitQuantity();
    }

    public int getQuantity() {
        return poRow == null ? getInvoiceQuantity() : poRow.getQuantity();
    }

    public int getReleased() {
        return poRow == null ? 0 : poRow.getReleased();
    }

    public int getHold() {
        return poRow == null ? 0 : poRow.getHold();
    }

    public BigDecimal getNetQuantity(int nQuantity) {
        return poRow == null ? BigDecimal.valueOf(nQuantity) : poRow.getNetQuantity(nQuantity);
    }

    public BigDecimal getNetQuantity() {
        return getNetQuantity(getQuantity());
    }

    /** The per-unit prices of the PO line; a line that bills none has its invoice price. */
    public BigDecimal getSellPrice() {
        return poRow == null ? invoiceLine.getPrice() : poRow.getSellPrice();
    }

    public BigDecimal getBuyPrice() {
        return poRow == null ? invoiceLine.getPrice() : poRow.getBuyPrice();
    }

    public BigDecimal getNetPrice() {
        return poRow == null ? invoiceLine.getPrice() : poRow.getNetPrice();
    }

    public BigDecimal getMargin() {
        return poRow == null ? null : poRow.getMargin();
    }

    public BigDecimal getOverage() {
        return poRow == null ? null : poRow.getOverage();
    }

    public BigDecimal getOveragePercent() {
        return poRow == null ? null : poRow.getOveragePercent();
    }

    public BigDecimal getCommission() {
        return poRow == null ? null : poRow.getCommission();
    }

    /** The rows of this invoice that bill the splits of this row's PO line. */
    public ArrayList<ITransactionSetRow> getSplits() {
        return alSplits;
    }

    public ArrayList<ITransactionSetRow> getRMAs() {
        return poRow == null ? new ArrayList<>() : poRow.getRMAs();
    }

    public ArrayList<CHSC_INVOICELINE> getInvoices() throws SQLException {
        if (poRow == null) {
            ArrayList<CHSC_INVOICELINE> al = new ArrayList<>();
            al.add(invoiceLine);
            return al;
        }
        return poRow.getInvoices();
    }

    public ArrayList<CHSC_SHIPMENTLINE> getShipments() throws SQLException {
        return poRow == null ? new ArrayList<>() : poRow.getShipments();
    }

    public BigDecimal getTotalCustomerInvoiced() throws SQLException {
        return poRow == null ? null : poRow.getTotalCustomerInvoiced();
    }

    public BigDecimal getTotalVendorInvoiced() throws SQLException {
        return poRow == null ? null : poRow.getTotalVendorInvoiced();
    }
}
