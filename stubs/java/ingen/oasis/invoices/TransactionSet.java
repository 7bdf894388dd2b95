// Stand-in for the host's invoice transaction set: one invoice with its lines and the set of the
// order that it bills (the PO, its customer PO and vendor POs), read from the database.
package ingen.oasis.invoices;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TransactionSet extends ingen.oasis.orders.TransactionSet {
    protected final CHSC_INVOICE invoice;
    protected final ArrayList<ITransactionSetRow> alInvoiceRows = new ArrayList<>();
    /** On an invoice of a buy-sell order, the other side's invoices (the vendors' of a customer's invoice, the customer's of a vendor's) and their lines. */
    protected final ArrayList<CHSC_INVOICE> alOtherInvoices = new ArrayList<>();
    final LinkedHashMap<CHSC_INVOICELINE, CHSC_INVOICE> hmOtherLines = new LinkedHashMap<>();

    /** Reads the set of the invoice, whose PO is po. */
    public TransactionSet(Connection con, UserContext context, CHSC_INVOICE invoice, CHSC_PO po) throws SQLException {
        super(con, context, po);
        this.invoice = invoice;
        for (CHSC_INVOICELINE il : linesOf(invoice)) {
            alInvoiceRows.add(makeInvoiceRow(il));
        }
        if (customerPO.isSell()) {
            alOtherInvoices.addAll(invoice.isBuy() ? getCustomerInvoices() : getVendorInvoices());
            for (CHSC_INVOICE other : alOtherInvoices) {
                for (CHSC_INVOICELINE il : linesOf(other)) {
                    hmOtherLines.put(il, other);
                }
            }
        }
        // A row billing a split of a PO line is a split of the row billing that PO line.
        for (ITransactionSetRow r : alInvoiceRows) {
            TransactionSetRow row = (TransactionSetRow) r;
            if (row.poRow != null) {
                for (ITransactionSetRow s : alInvoiceRows) {
                    TransactionSetRow split = (TransactionSetRow) s;
                    if (split.poRow != null && row.poRow.getSplits().contains(split.poRow)) {
                        row.alSplits.add(split);
                    }
                }
            }
        }
    }

    TransactionSetRow makeInvoiceRow(CHSC_INVOICELINE il) {
        for (ITransactionSetRow row : getRowsForTransaction(po)) {
            CHSC_POLINE line = lineOf(row);
            if (il.getParentLineUID() != 0 && line.getLineUID() == il.getParentLineUID()) {
                return new TransactionSetRow(this, il, (ingen.oasis.orders.TransactionSetRow) row);
            }
        }
        return new TransactionSetRow(this, il, null);
    }

    public CHSC_INVOICE getReferencedInvoice() {
        return invoice;
    }

    /** The rows of the invoice. */
    @Override
    public ArrayList<ITransactionSetRow> getRows() {
        return alInvoiceRows;
    }

    /** The invoice when it is the customer's (not a vendor's), else null. */
    public CHSC_INVOICE getCustomerInvoice() {
        return invoice.isBuy() ? null : invoice;
    }

    /** The other side's invoice line that bills a PO line; null when none. */
    CHSC_INVOICELINE getOtherInvoiceLine(CHSC_POLINE poLine) {
        for (Map.Entry<CHSC_INVOICELINE, CHSC_INVOICE> e : hmOtherLines.entrySet()) {
            if (poLine != null && e.getKey().getParentLineUID() == poLine.getLineUID()
                    && e.getValue().getParentID() == poLine.getPO().getPOID() && e.getValue().getParentDBID().equals(poLine.getPO().getDBID())) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Sums an amount over the material (goods) rows of the invoice: not tax, freight, misc, restock or deposit. */
    BigDecimal material(java.util.function.Function<TransactionSetRow, BigDecimal> amount) {
        BigDecimal bd = BigDecimal.ZERO;
        for (ITransactionSetRow r : alInvoiceRows) {
            TransactionSetRow row = (TransactionSetRow) r;
            if (!row.isTax() && !row.isFreight() && !row.isMisc() && !row.isRestock() && !row.isDeposit()) {
                bd = BDMath.add(bd, amount.apply(row));
            }
        }
        return bd;
    }

    /** What the goods on the invoice sell for. */
    public BigDecimal getTotalMaterialSellPrice(CHSC_INVOICE inv) throws SQLException {
        return material(TransactionSetRow::getInvoiceSellPrice);
    }

    /** What the goods on the invoice cost the agency: buy price times the quantity invoiced. */
    public BigDecimal getTotalMaterialBuyPrice(CHSC_INVOICE inv) throws SQLException {
        return material(row -> BDMath.multiply(row.getBuyPrice(), row.getNetQuantity(row.getInvoiceQuantity())));
    }

    public BigDecimal getTotalMargin(CHSC_INVOICE inv) throws SQLException {
        return BDMath.subtract(getTotalMaterialSellPrice(inv), getTotalMaterialBuyPrice(inv));
    }

    /** The overage on the goods invoiced, or (bFull false) the rep's share of it: its percent of each line's overage. */
    public BigDecimal getTotalOverage(CHSC_INVOICE inv, boolean bFull) throws SQLException {
        return material(row -> BDMath.multiply(bFull ? row.getOverage()
            : BDMath.multiply(row.getOverage(), BDMath.multiply(row.getOveragePercent(), Constants.bdP100, 4)),
            row.getNetQuantity(row.getInvoiceQuantity())));
    }

    /** The commission the agency expects on the invoice: the sum over its lines. */
    public BigDecimal getTotalCommission(CHSC_INVOICE inv) throws SQLException {
        BigDecimal bd = null;
        for (ITransactionSetRow r : alInvoiceRows) {
            bd = BDMath.add(bd, ((TransactionSetRow) r).getEstimatedCommission());
        }
        return bd;
    }

    public BigDecimal getTotalTax(CHSC_INVOICE inv) throws SQLException {
        return taxOf(inv);
    }

    /** What has been received on the invoice (posted payments). */
    public BigDecimal getTotalReceived(CHSC_INVOICE inv, boolean bIncludeCanceledLines) throws SQLException {
        return payments(inv, false);
    }

    /** What the agency has paid on the (vendor's) invoice (posted payments). */
    public BigDecimal getTotalPaid(CHSC_INVOICE inv, boolean bIncludeCanceledLines) throws SQLException {
        return payments(inv, true);
    }
}
