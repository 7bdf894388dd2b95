// Stand-in for the host's payment find panel: the selection of a report's payments (CHSC_PAYMENT,
// queried as payment) by the date received.
package ingen.oasis.payments;

import ingen.oasis.orders.feature.FindComponents.DateRange;
import ingen.oasis.orders.feature.FindPanel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.sql.SQLException;

public class PaymentFindPanel extends FindPanel {
    public PaymentFindPanel() {
        super("CHSC_PAYMENT", "payment", "PAYMENTID", new DateRange("Payment Received", "$T.DATERECEIVED", "$D"));
    }

    /** The selected payments with all their columns (DBID and PAYMENTID first): callers read the keys or the whole record. */
    @Override
    public String getQuery(UserContext context) {
        return "SELECT payment.* FROM CHSC_PAYMENT payment WHERE " + getFilterOnly(context, "payment");
    }

    public boolean isKeeper(UserContext context, CHSC_PAYMENT payment) throws SQLException {
        return keep(context, payment, payment.getPaymentID());
    }
}
