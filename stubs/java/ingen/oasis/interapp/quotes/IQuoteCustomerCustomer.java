// Stand-in for the host's IQuoteCustomerCustomer: a customer of a quoted customer (e.g. a
// contractor that a distributor quotes on to).
package ingen.oasis.interapp.quotes;

import ingen.oasis.quotes2.data.Recalculate;

import java.sql.SQLException;

public interface IQuoteCustomerCustomer {
    IQuoteCustomer getQuotingCustomer();

    String getDistributorID();

    int getWinLoss();

    IQuoteCustomerCounts getCounts();

    Recalculate getTotals(boolean bLotPrice) throws SQLException;
}
