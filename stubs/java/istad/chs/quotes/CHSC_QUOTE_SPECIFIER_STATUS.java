// Stand-in for the host's specification status list (CHSC_QUOTE_SPECIFIER_STATUS): reads
// its rows from the database.
package istad.chs.quotes;

import istad.chs.UserLogin;
import istad.sql.DBObject;

public class CHSC_QUOTE_SPECIFIER_STATUS extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "DESCRIPTION" };

    public CHSC_QUOTE_SPECIFIER_STATUS() {
        super("CHSC_QUOTE_SPECIFIER_STATUS", COLUMNS, 1);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    /** The status of that code, read on the signed-in user's connection; null for a null code or none. */
    public static CHSC_QUOTE_SPECIFIER_STATUS getByCode(Integer nCode) {
        return nCode == null ? null : unchecked(() -> selectOne(UserLogin.getContext().getAnyConnection(),
            CHSC_QUOTE_SPECIFIER_STATUS::new, "SELECT * FROM CHSC_QUOTE_SPECIFIER_STATUS WHERE CODE = ?", nCode));
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
