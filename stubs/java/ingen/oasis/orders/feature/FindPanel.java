// Stand-in for the common part of the host's find panels: the panel shows its conditions, keeps
// them as settings XML (one key a condition; keys it doesn't know are kept as they were), and turns
// them into the SQL of the given queries, into words and into a test of a record.
package ingen.oasis.orders.feature;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.util.PreferencesXML;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public abstract class FindPanel extends JPanel {
    final FindComponents components;
    final String strTable;
    final String strAlias;
    final String strIDColumn;
    PreferencesXML xml = new PreferencesXML();

    /** A panel on the table (its rows keyed by DBID and strIDColumn), queried as strAlias. */
    protected FindPanel(String strTable, String strAlias, String strIDColumn, FindCondition... conditions) {
        this.strTable = strTable;
        this.strAlias = strAlias;
        this.strIDColumn = strIDColumn;
        components = new FindComponents(conditions);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (FindCondition c : conditions) {
            add((Component) c);
        }
    }

    public FindComponents getFindComponents() {
        return components;
    }

    public void setXML(String strXML) {
        xml = new PreferencesXML(strXML);
        for (FindCondition c : components.alConditions) {
            String str = xml.get(c.getKey());
            if (str != null) {
                c.setXMLValue(str);
            }
        }
    }

    public String getXML() {
        for (FindCondition c : components.alConditions) {
            xml.set(c.getKey(), c.getXMLValue());
        }
        return xml.getXML();
    }

    /** The conditions on the table aliased strAlias, each in parentheses, joined by AND; (1 = 1) when none is set. */
    public String getFilterOnly(UserContext context, String strTableAlias) {
        ArrayList<String> al = new ArrayList<>();
        for (FindCondition c : components.alConditions) {
            String str = c.getFilter(strTableAlias);
            if (str != null) {
                al.add("(" + str + ")");
            }
        }
        return al.isEmpty() ? "(1 = 1)" : String.join(" AND ", al);
    }

    /** The keys (DBID, then the record's ID) of the rows that pass the conditions. */
    public String getQuery(UserContext context) {
        return "SELECT " + strAlias + ".DBID, " + strAlias + "." + strIDColumn + " FROM " + strTable + " " + strAlias
            + " WHERE " + getFilterOnly(context, strAlias);
    }

    public String getVisualParameters(UserContext context) {
        ArrayList<String> al = new ArrayList<>();
        for (FindCondition c : components.alConditions) {
            String str = c.getVisual();
            if (str != null) {
                al.add(str);
            }
        }
        return String.join(" AND ", al);
    }

    /** Whether the record passes all the conditions: those in SQL (read for its key) and those SQL can't test. */
    protected boolean keep(UserContext context, DBObject record, int nID) throws SQLException {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT COUNT(*) FROM " + strTable + " " + strAlias
                + " WHERE " + strAlias + ".DBID = ? AND " + strAlias + "." + strIDColumn + " = ? AND " + getFilterOnly(context, strAlias))) {
            ps.setString(1, record.getDBID());
            ps.setInt(2, nID);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next() || rs.getInt(1) == 0) {
                    return false;
                }
            }
        }
        for (FindCondition c : components.alConditions) {
            if (!c.isKeeper(context, record)) {
                return false;
            }
        }
        return true;
    }
}
