// Stand-in for the host's ITransactionSetRow: one line of a transaction set, with its prices per
// unit, quantities and what is tied to the line (invoice lines, shipments, splits, RMAs).
package ingen.oasis.interapp.orders;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public interface ITransactionSetRow {
    ITransactionSet getTransactionSet();

    /** The line of the customer PO that this row stands for. */
    CHSC_POLINE getCustomerPOLine();

    boolean isCancelled();

    boolean isSplit();

    boolean isLot();

    boolean isCharge();

    boolean isProfit();

    boolean isNote();

    boolean isINote();

    boolean isPart();

    String getType();

    String getPartNumber();

    String getDescription();

    String getNote();

    String getINote();

    String getManufacturerID();

    String getManufacturerDisplayID();

    CHSC_MANUFACTURERS getManufacturer() throws SQLException;

    String getMFGQuote();

    String getUnitQuantity();

    int getQuantity();

    int getReleased();

    int getHold();

    /** A quantity in the units that the prices are per (the quantity over the unit quantity). */
    BigDecimal getNetQuantity(int nQuantity);

    BigDecimal getNetQuantity();

    BigDecimal getSellPrice();

    BigDecimal getBuyPrice();

    BigDecimal getNetPrice();

    BigDecimal getMargin();

    BigDecimal getOverage();

    BigDecimal getOveragePercent();

    BigDecimal getCommission();

    ArrayList<ITransactionSetRow> getSplits();

    ArrayList<ITransactionSetRow> getRMAs();

    ArrayList<CHSC_INVOICELINE> getInvoices() throws SQLException;

    ArrayList<CHSC_SHIPMENTLINE> getShipments() throws SQLException;

    BigDecimal getTotalCustomerInvoiced() throws SQLException;

    BigDecimal getTotalVendorInvoiced() throws SQLException;
}
