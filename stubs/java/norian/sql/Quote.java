// Stand-in for the maker's SQL literal quoting (norian.sql.Quote) for a connection's database.
package norian.sql;

import java.sql.Connection;

public class Quote {
    private static final Quote instance = new Quote();

    /** The quoting for the connection's database (standard SQL quoting serves H2). */
    public static Quote getInstance(Connection con) {
        return instance;
    }

    /** The text as an SQL string literal, quotes doubled ("O'Hara" gives 'O''Hara'); null gives NULL. */
    public String quote(String str) {
        return istad.sql.DBObject.quote(str);
    }
}
