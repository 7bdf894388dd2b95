// Stand-in for the host's order find panel: the selection of a report's orders (CHSC_PO, queried
// as po) by entry and release dates, kind, release status, manufacturer, customer, sales account
// and the state of the order's lines and invoices.
package ingen.oasis.orders;

import ingen.oasis.orders.feature.FindComponents.Check;
import ingen.oasis.orders.feature.FindComponents.DateRange;
import ingen.oasis.orders.feature.FindComponents.ReleaseStatus;
import ingen.oasis.orders.feature.FindComponents.SelectAccount;
import ingen.oasis.orders.feature.FindComponents.SelectCustomer;
import ingen.oasis.orders.feature.FindComponents.SelectManufacturer;
import ingen.oasis.orders.feature.FindPanel;
import ingen.oasis.orders.feature.Find_CommissionedBuySell;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.swing.MultiSelectorDistributor;
import istad.chs.swing.MultiSelectorParentDistributor;

import java.sql.SQLException;

public class POFindPanel extends FindPanel {
    static final String LINES = "SELECT 1 FROM CHSC_POLINE l WHERE l.DBID = $T.DBID AND l.POID = $T.POID";
    static final String INVOICES = "SELECT 1 FROM CHSC_INVOICE i WHERE i.PARENTTYPE = 2 AND i.PARENTDBID = $T.DBID AND i.PARENTID = $T.POID";

    public POFindPanel() {
        super("CHSC_PO", "po", "POID",
            new DateRange("Timeframe", "$T.ENTRYDATE", "$D"),
            new DateRange("ReleasedDate", "l.RELEASEDDATE", "EXISTS (" + LINES + " AND $D)"),
            new Find_CommissionedBuySell("CommissionedSellBuy", "Find_CommissionedBuySell", true),
            new ReleaseStatus("Release Status"),
            new SelectManufacturer("Manufacturer", "$T.MANUFACTURERID IN $A"),
            new SelectManufacturer("Parent Manufacturer",
                "$T.MANUFACTURERID IN (SELECT m.MANUFACTURERID FROM CHSC_MANUFACTURERS m WHERE m.MANUFACTURERID IN $A OR m.PARENTCOMPANY IN $A)"),
            new SelectCustomer("Customer", "$T.DISTRIBUTORID IN $A", MultiSelectorDistributor::new),
            new SelectCustomer("Parent Customer",
                "$T.DISTRIBUTORID IN (SELECT d.DISTRIBUTORID FROM CHSC_DISTRIBUTORS d WHERE d.DISTRIBUTORID IN $A OR d.PARENTCOMPANY IN $A)",
                MultiSelectorParentDistributor::new),
            new SelectAccount("Sales_Account", "EXISTS (SELECT 1 FROM CHSC_POSPLIT s WHERE s.DBID = $T.DBID AND s.POID = $T.POID AND s.ACCOUNTID IN $A)"),
            // units neither released nor canceled on a line that is not cancelled
            new Check("Backlog", "EXISTS (" + LINES + " AND COALESCE(l.CANCELLED, 'N') <> 'Y'"
                + " AND COALESCE(l.QUANTITY, 0) - COALESCE(l.RELEASED, 0) - COALESCE(l.CANCELEDQUANTITY, 0) > 0)"),
            new Check("Not Cancelled", "COALESCE($T.RELEASESTATUS, ' ') <> 'C'"),
            new Check("Cancelled", "$T.RELEASESTATUS = 'C' OR EXISTS (" + LINES + " AND l.CANCELLED = 'Y')"),
            new Check("NoInvoice", "NOT EXISTS (" + INVOICES + ")"),
            // invoicing open, and more released (at the order's own price) than its invoices bill
            new Check("Invoiceable", "COALESCE($T.CLOSEINVOICING, 'N') <> 'Y'"
                + " AND (SELECT COALESCE(SUM(CASE WHEN $T.BUYSELL = 'S' THEN l.SELLPRICE ELSE l.NETPRICE END * l.RELEASED), 0)"
                + " FROM CHSC_POLINE l WHERE l.DBID = $T.DBID AND l.POID = $T.POID AND COALESCE(l.CANCELLED, 'N') <> 'Y')"
                + " > (SELECT COALESCE(SUM(il.PRICE * il.QUANTITY), 0) FROM CHSC_INVOICELINE il JOIN CHSC_INVOICE i"
                + " ON i.DBID = il.DBID AND i.INVOICEID = il.INVOICEID WHERE i.PARENTTYPE = 2 AND i.PARENTDBID = $T.DBID AND i.PARENTID = $T.POID)"),
            // commissions closed on the order
            new Check("Written_Off", "$T.CLOSECOMMISSIONS = 'Y'"));
    }

    public boolean isKeeper(UserContext context, CHSC_PO po) throws SQLException {
        return keep(context, po, po.getPOID());
    }
}
