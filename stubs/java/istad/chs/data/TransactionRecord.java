// Stand-in for the common part of the host's order and invoice records: the context a record was
// read with, and which side of a sale it is (BUYSELL: B vendor/buy, S customer/sell, C commissioned).
package istad.chs.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.function.Supplier;

public abstract class TransactionRecord extends DBObject {
    protected UserContext context;

    protected TransactionRecord(String strTable, String[] columns, int nKeys) {
        super(strTable, columns, nKeys);
    }

    /** Runs a query with parameters; each record keeps the context it was read with. */
    protected static <T extends TransactionRecord> ArrayList<T> select(UserContext context, Supplier<T> make,
                                                                       String strSQL, Object... params) throws SQLException {
        ArrayList<T> al = select(context.getAnyConnection(), make, strSQL, params);
        for (T t : al) {
            t.context = context;
        }
        return al;
    }

    /** The context the record was read with. */
    public UserContext getContext() {
        return context;
    }

    public boolean isBuy() {
        return "B".equals(getString("BUYSELL"));
    }

    public boolean isSell() {
        return "S".equals(getString("BUYSELL"));
    }

    public boolean isCommissioned() {
        return "C".equals(getString("BUYSELL"));
    }
}
