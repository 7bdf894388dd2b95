// Stand-in for the host's find-panel condition: one criterion of a find panel, shown as its own
// control, kept as a value of the panel's settings XML, and turned into SQL ($T stands for the
// table's alias), into words, and (where SQL can't) into a test of a record.
package ingen.oasis.orders.feature;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public interface FindCondition {
    /** The name that the panel's callers look the condition up by, also its caption. */
    String getName();

    /** The key of its value in the settings XML: its name unless it keeps another. */
    default String getKey() {
        return getName();
    }

    String getXMLValue();

    void setXMLValue(String str);

    /** The SQL condition on the table aliased strAlias, with the user's values as quoted literals; null when the condition is not set. */
    String getFilter(String strAlias);

    /** The condition in words; null when it is not set. */
    String getVisual();

    /** Whether the record passes the part of the condition that SQL can't test. */
    default boolean isKeeper(UserContext context, DBObject record) throws SQLException {
        return true;
    }
}
