/*
 * Sums shipped quantity for a report number column. getValue takes either a whole transaction set,
 * summing the shipment lines of every row, or a single row, summing only that row's lines; any
 * other input yields zero. Shipment lines whose date type is not 2 add nothing, and rows with a
 * null shipment list are skipped. The column is not totalable and offers no filter.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import norian.math.BDMath;

/**
 * Quantity shipped on a purchase order
 */
public class QuantityShipped extends NumberField {

    @Override
    public String getName() {
        return "QuantityShipped";
    }

    @Override
    public String getColumnName() {
        return "Qty Ship";
    }

    @Override
    public String getDescription() {
        return "Quantity shipped";
    }

    @Override
    public int getDefaultJustification() {
        return 2;
    }

    @Override
    public int getDefaultWidth() {
        return 35;
    }

    @Override
    public Object getValue(UserContext context, Object o) throws Exception {
        // The sum starts at zero, so an empty set, a row with no shipments or an input of any
        // other type all return 0.
        BigDecimal bd = new BigDecimal(BigInteger.ZERO);
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            // Example: two rows whose type-2 lines ship 3 and 4, plus a line of another date type
            // shipping 5, sum to 7.
            for (ITransactionSetRow row : tset.getRows()) {
                if (row.getShipments() != null) {
                    ArrayList<CHSC_SHIPMENTLINE> shipments = row.getShipments();
                    for(CHSC_SHIPMENTLINE ship : shipments) {
                        // only shipment lines of date type 2 count as shipped
                        if (ship.getDateType() == 2) {
                            bd = BDMath.add(bd, new BigDecimal(ship.getQuantityShipped()));
                        } else {
                            bd = BDMath.add(bd, BigDecimal.ZERO);
                        }
                    }
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            if (row.getShipments() != null) {
                ArrayList<CHSC_SHIPMENTLINE> shipments = row.getShipments();
                for(CHSC_SHIPMENTLINE ship : shipments) {
                    // Same rule as the set branch, applied only to this row's shipment lines.
                    if (ship.getDateType() == 2) {
                        bd = BDMath.add(bd, new BigDecimal(ship.getQuantityShipped()));
                    } else {
                        bd = BDMath.add(bd, BigDecimal.ZERO);
                    }
                }
            }
        } else if (o instanceof CHSC_POLINE) {
            CHSC_POLINE poline = (CHSC_POLINE) o;
        }
        return bd;
    }

    @Override
    public boolean isTotalable() {
        return false;
    }

    @Override
    public Object getExampleValue() {
        return "10";
    }

    @Override
    public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
        // No filter is offered for this column, so callers receive null.
        return null;
    }

}
