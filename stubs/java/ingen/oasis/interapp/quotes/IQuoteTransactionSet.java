// Stand-in for the host's IQuoteTransactionSet: one quote with its lines, customers, specifiers,
// project phase and the orders made from it, as the report fields read it.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IQuoteTransactionSet {
    _CHSC_QUOTE getQuote();

    UserContext getContext();

    Connection getConnection();

    ArrayList<IQuoteTransactionSetRow> getRows();

    /** The customers quoted (e.g. distributors), each with the customers they quote on to. */
    ArrayList<IQuoteCustomer> getCustomerList();

    ArrayList<ICustomerWithRole> getSpecifiers() throws SQLException;

    ArrayList<IQuoteManufacturer> getManufacturerList() throws SQLException;

    ArrayList<ISalesAccountCredit> getSalesAccounts(_CHSC_QUOTE quote) throws SQLException;

    /** The project phase (bid package) of the quote; null when it is not a project quote. */
    IPhaseTransactionSet getPhaseTransactionSet() throws SQLException;

    /** Reads the orders made from the quote, and nLevels levels of orders made from those. */
    void loadOrderData(int nLevels) throws SQLException;

    /** The orders read by loadOrderData. */
    ArrayList<IQTSPO> getPOData();

    boolean isOrderPending() throws SQLException;

    boolean isOrdered() throws SQLException;

    boolean isWinOption() throws SQLException;
}
