// Stand-in for the host's quote status list (CHSC_QUOTE_STATUS): reads its rows from the
// database; each status says how win/loss figures count it.
package istad.chs.quotes;

import istad.chs.UserLogin;
import istad.sql.DBObject;

public class CHSC_QUOTE_STATUS extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "NAME", "CALCULATEASWIN", "CALCULATEASLOSS", "IGNOREONCALCULATION" };

    public CHSC_QUOTE_STATUS() {
        super("CHSC_QUOTE_STATUS", COLUMNS, 1);
    }

    public String getName() {
        return getString("NAME");
    }

    public boolean isCalculateAsWin() {
        return isYes("CALCULATEASWIN");
    }

    public boolean isCalculateAsLoss() {
        return isYes("CALCULATEASLOSS");
    }

    public boolean isIgnoreOnCalculation() {
        return isYes("IGNOREONCALCULATION");
    }

    /** The status of that code, read on the signed-in user's connection; null when there is none. */
    public static CHSC_QUOTE_STATUS getByCode(int nCode) {
        return unchecked(() -> selectOne(UserLogin.getContext().getAnyConnection(), CHSC_QUOTE_STATUS::new,
            "SELECT * FROM CHSC_QUOTE_STATUS WHERE CODE = ?", nCode));
    }

    @Override
    public String toString() {
        return getName();
    }
}
