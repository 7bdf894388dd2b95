// Stand-in for the host's IQuoteCustomer: a customer that a quote was given to, with its price
// column, win/loss, lot price, counts and the customers it quotes on to.
package ingen.oasis.interapp.quotes;

import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IQuoteCustomer {
    String getDistributorID();

    CHSC_DISTRIBUTORS getCustomer() throws SQLException;

    String getCompanyName() throws SQLException;

    String getRepresentativeID();

    /** 1 won, -1 lost, 0 open. */
    int getWinLoss();

    /** The price column (0 sell, 1 to 3 the levels) that the customer was quoted. */
    int getColumn();

    String getRevision();

    BigDecimal getLotPrice();

    ArrayList<IQuoteCustomerCustomer> getCustomerList();

    ArrayList<CHSC_CONTACTS> getContactList() throws SQLException;

    IQuoteCustomerCounts getCounts();

    /** The quote's totals for this customer (its column and counts); bLotPrice takes a lot price as the sell total. */
    Recalculate getTotals(boolean bLotPrice) throws SQLException;
}
