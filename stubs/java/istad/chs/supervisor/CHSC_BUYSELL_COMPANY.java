// Stand-in for the host's buy-sell company record (CHSC_BUYSELL_COMPANY): reads its columns
// from the database.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_BUYSELL_COMPANY extends DBObject {
    static final String[] COLUMNS = {
        "COMPANYID", "COMPANYNAME" };

    public CHSC_BUYSELL_COMPANY() {
        super("CHSC_BUYSELL_COMPANY", COLUMNS, 1);
    }

    public String getCompanyName() {
        return getString("COMPANYNAME");
    }

    public static CHSC_BUYSELL_COMPANY getACompany(UserContext context, String strCompanyID) throws SQLException {
        return selectOne(context.getAnyConnection(), CHSC_BUYSELL_COMPANY::new,
            "SELECT * FROM CHSC_BUYSELL_COMPANY WHERE COMPANYID = ?", strCompanyID);
    }
}
