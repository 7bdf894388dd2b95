// Stand-in for the host's order prediction: the ship date to expect for an order line, from the
// order's entry date and the average days from entry to shipment of the manufacturer's shipped
// lines on file.
package ingen.oasis.core.ml;

import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZoneId;
import java.util.Date;

public class OrderPrediction {
    final UserContext context;

    OrderPrediction(UserContext context) {
        this.context = context;
    }

    public static OrderPrediction getInstance(UserContext context) {
        return new OrderPrediction(context);
    }

    /** Average days from entry to shipment of the manufacturer's shipped lines (null: none shipped). */
    Double getLeadDays(String strManufacturerID) throws SQLException {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                "SELECT AVG(CAST(DATEDIFF('DAY', p.ENTRYDATE, s.DATESHIPPED) AS DOUBLE)) FROM CHSC_SHIPMENTLINE s"
                    + " JOIN CHSC_PO p ON p.DBID = s.DBID AND p.POID = s.POID"
                    + " JOIN CHSC_POLINE l ON l.DBID = s.DBID AND l.POID = s.POID AND l.LINEUID = s.LINEUID"
                    + " WHERE s.DATESHIPPED IS NOT NULL AND p.ENTRYDATE IS NOT NULL AND l.MANUFACTURERID = ?")) {
            ps.setString(1, strManufacturerID);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                double d = rs.getDouble(1);
                return rs.wasNull() ? null : d;
            }
        }
    }

    /** The order's entry date plus the manufacturer's average lead time, rounded to days; null without an entry date or shipments to learn from. */
    public Date getEstimatedShipDate(UserContext uc, TransactionSetRow row) throws SQLException {
        CHSC_PO po = row.getTransactionSet().getReferencedPO();
        Double dDays = row.getManufacturerID() == null ? null : getLeadDays(row.getManufacturerID());
        if (po.getEntryDate() == null || dDays == null) {
            return null;
        }
        return Date.from(new Date(po.getEntryDate().getTime()).toInstant().atZone(ZoneId.systemDefault())
            .toLocalDate().plusDays(Math.round(dDays)).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
