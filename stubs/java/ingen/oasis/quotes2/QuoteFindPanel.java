// Stand-in for the host's quote find panel: the selection of a report's quotes (CHSC_QUOTE, queried
// as quote) by bid and creation dates, project phase, bid board, status, the sell total, project
// rank, quoter, sales account and workgroup.
package ingen.oasis.quotes2;

import ingen.oasis.orders.feature.FindComponents.Amount;
import ingen.oasis.orders.feature.FindComponents.Check;
import ingen.oasis.orders.feature.FindComponents.DateRange;
import ingen.oasis.orders.feature.FindComponents.Rank;
import ingen.oasis.orders.feature.FindComponents.Select;
import ingen.oasis.orders.feature.FindComponents.SelectAccount;
import ingen.oasis.orders.feature.FindComponents.SelectStatus;
import ingen.oasis.orders.feature.FindPanel;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.chs.swing.MultiSelectorUser;
import istad.chs.swing.MultiSelectorWorkgroup;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;

public class QuoteFindPanel extends FindPanel {
    /** The quote's project phase (parent type 12), for a condition to add. */
    static final String PHASE = "EXISTS (SELECT 1 FROM CHSC_PROJECTBIDPACKAGE p WHERE $T.PARENTTYPE = 12 AND p.DBID = $T.PARENTDBID"
        + " AND p.PROJECTID = $T.PARENTID AND p.PACKAGEID = $T.PARENTSUBID AND ";

    public QuoteFindPanel() {
        super("CHSC_QUOTE", "quote", "QUOTEID",
            new DateRange("Bid Date", "$T.BIDDATE", "$D"),
            new DateRange("Create Date", "$T.CREATEDATE", "$D"),
            new SelectStatus("Quote Status", "$T.STATUS IN $A"),
            new Check("Active", PHASE + "p.ACTIVE = 'Y')"),
            new Check("Specified", PHASE + "p.SPECIFIEDPROJECT = 'Y')"),
            new Check("Bid Board", "$T.BIDBOARD = 'Y'"),
            new Rank("Rank", "(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp WHERE sp.DBID = $T.ParentDBID AND sp.ProjectID = $T.ParentID"
                + " AND sp.PackageID = $T.ParentSubID AND sp.ProjectRank IN $A) > 0"),
            new Amount("Min Sell", QuoteFindPanel::getSellTotal),
            new Select("Quoter", "$T.QUOTERUSERID IN $A", MultiSelectorUser::new),
            new SelectAccount("Sales Account", "EXISTS (SELECT 1 FROM CHSC_QUOTESPLIT s WHERE s.DBID = $T.DBID AND s.QUOTEID = $T.QUOTEID AND s.ACCOUNTID IN $A)"),
            new Select("Workgroup", "$T.CREATETERRITORYID IN $A", MultiSelectorWorkgroup::new));
    }

    /** The quote's total at its sell price. */
    static BigDecimal getSellTotal(UserContext context, DBObject record) throws SQLException {
        Recalculate recalc = new Recalculate((QUOTE) record);
        recalc.scan();
        return recalc.getTotalSellPrice(0);
    }

    public boolean isKeeper(UserContext context, QUOTE quote) throws SQLException {
        return keep(context, quote, quote.getQuoteID());
    }
}
