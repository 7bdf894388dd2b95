// Stand-in for the host's ITransactionSet: one order (or invoice) with everything tied to it, as
// the report fields read it. Totals are computed from the rows of the PO that is passed.
package ingen.oasis.interapp.orders;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public interface ITransactionSet {
    /** The PO that the set was built for. */
    CHSC_PO getReferencedPO();

    /** The customer side: the sell PO of a buy-sell pair, else the PO itself. */
    CHSC_PO getCustomerPO();

    boolean isCommissioned();

    Connection getConnection();

    CHSC_DISTRIBUTORS getDistributor() throws SQLException;

    ArrayList<ITransactionSetRow> getRows();

    /** The rows of one PO of the set (the customer PO or one of its vendor POs). */
    ArrayList<ITransactionSetRow> getRowsForTransaction(CHSC_PO po);

    ArrayList<ITransactionSetRow> getRowsForManufacturer(String strManufacturerID);

    ArrayList<ICustomerWithRole> getSpecifiers() throws SQLException;

    ArrayList<IAssignedRepresentative> getRepresentatives(CHSC_PO po) throws SQLException;

    ArrayList<ISalesAccountCredit> getSalesAccounts(CHSC_PO po) throws SQLException;

    /** The PO of the set that an invoice was made against. */
    CHSC_PO translate(CHSC_INVOICE invoice) throws SQLException;

    String[] getSONumbers(String strManufacturerID) throws SQLException;

    String[] getShipLocations(String strManufacturerID) throws SQLException;

    BigDecimal getTotalSellPrice(CHSC_PO po, boolean bIncludeCanceledLines);

    BigDecimal getTotalBuyPrice(CHSC_PO po);

    BigDecimal getTotalMargin(CHSC_PO po);

    BigDecimal getTotalCommission(CHSC_PO po, boolean bIncludeCanceledLines);

    BigDecimal getTotalOverage(CHSC_PO po, boolean bIncludeCanceledLines);

    BigDecimal getTotalCanceledSellPrice(CHSC_PO po, boolean bIncludeCanceledLines);

    BigDecimal getTotalCanceledBuyPrice(CHSC_PO po);

    BigDecimal getTotalCanceledMargin(CHSC_PO po);

    BigDecimal getTotalCanceledCommission(CHSC_PO po, boolean bIncludeCanceledLines);

    BigDecimal getTotalCanceledOverage(CHSC_PO po, boolean bIncludeCanceledLines);

    BigDecimal getTotalCanceledEarnings();

    BigDecimal getTotalTax(CHSC_PO po) throws SQLException;

    BigDecimal getTotalCustomerInvoiced(CHSC_PO po) throws SQLException;

    BigDecimal getTotalVendorInvoiced(CHSC_PO po) throws SQLException;

    BigDecimal getTotalPaid(CHSC_PO po, boolean bIncludeCanceledLines) throws SQLException;

    BigDecimal getTotalReceived(CHSC_PO po, boolean bIncludeCanceledLines) throws SQLException;
}
