/*
 * Report field that only marks a row break: its value and example are always empty, its default
 * width is zero, and it opts out of splitting, grouping, totals and filtering, with isInFilter
 * always false so no filter value ever matches it.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

public class _RowSeparator extends TextField {

    public String getName() {
        return "_RowSeparator";
    }

    public String getDisplayName() {
        return "***** Row Break *****";
    }

    public int getDefaultWidth() {
        return 0;
    }

    public String getDescription() {
        return ".";
    }

    public Object getValue(UserContext context, Object o) throws Exception {
        return "";
    }

    public boolean evaluatesSplit() {
        return false;
    }

    public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {
        return false;
    }

    public boolean evaluatesFilter() {
        return false;
    }

    public boolean canGroup() {
        return false;
    }

    public boolean canSplit() {
        return false;
    }

    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return "";
    }

}
