// Stand-in for the host's IQuoteTransactionSetRow: one line of a quote, with its prices per unit.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IQuoteTransactionSetRow {
    IQuoteTransactionSet getTransactionSet();

    QUOTELINE getQuoteLine();

    /** The rows of the orders made from this line (after loadOrderData). */
    ArrayList<ITransactionSetRow> getPORows() throws SQLException;

    String getType();

    String getCode();

    String getPartNumber();

    String getDescription();

    String getLineNote();

    String getLineINote();

    Integer getSpecStat();

    String getMFGQuote();

    String getManufacturerID();

    String getManufacturerDisplayID() throws SQLException;

    CHSC_MANUFACTURERS getManufacturer() throws SQLException;

    BigDecimal getQuantity();

    BigDecimal getBase();

    BigDecimal getOBase();

    BigDecimal getOBaseCommissionRate();

    BigDecimal getLevel1();

    BigDecimal getLevel2();

    BigDecimal getLevel3();

    BigDecimal getLandedCost();

    boolean isPart();

    boolean isAcc();

    boolean isKit();

    boolean isLamp();

    boolean isKitComponentOrLamp(boolean bLamp);

    boolean isLot();

    boolean isProfit();

    boolean isNote();

    boolean isBlank();

    boolean isCourtesyQuote();
}
