// Stand-in for the host's basic report filter: keeps the transactions whose value of one field is
// one of a list of values. With SQL text ($T standing for the table) it goes into the query,
// else it is checked on each transaction. Registering the same field again toggles its values.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Collection;

public class BasicFilter implements IFilter {
    final UserContext context;
    final IField field;
    final ArrayList alValues;
    String strSQL;

    public BasicFilter(UserContext context, IField field, ArrayList alValues, String strSQL) {
        this.context = context;
        this.field = field;
        this.alValues = alValues == null ? new ArrayList() : alValues;
        this.strSQL = strSQL;
    }

    public boolean isSQL() {
        return strSQL != null;
    }

    public String getSQLFilter(String strTable) {
        return strSQL.replace("$T", strTable);
    }

    /** Whether the field's value (or one value of a list) shows, or sorts, as one of the values. */
    public boolean isSelected(UserContext context, Object oTransaction) throws Exception {
        Object oValue = field.getValue(context, oTransaction);
        if (field.evaluatesFilter()) {
            return field.isInFilter(context, oValue, alValues);
        }
        if (oValue instanceof Collection) {
            for (Object o : (Collection<?>) oValue) {
                if (matches(context, o)) {
                    return true;
                }
            }
            return false;
        }
        return matches(context, oValue);
    }

    boolean matches(UserContext context, Object oValue) throws Exception {
        String strShown = field.formatValue(context, oValue);
        String strSort = field.formatSortValue(context, oValue);
        for (Object o : alValues) {
            String str = String.valueOf(o);
            if (str.equalsIgnoreCase(strShown) || str.equalsIgnoreCase(strSort)) {
                return true;
            }
        }
        return false;
    }

    public String getVisual() {
        StringBuilder sb = new StringBuilder();
        for (Object o : alValues) {
            sb.append(sb.length() == 0 ? "" : " or ").append(o);
        }
        return field.getDisplayName() + " = " + sb;
    }

    /**
     * Takes in a filter on the same field of the same kind: each of its values is removed when
     * present, else added (the SQL is made anew by the field); false for any other filter.
     */
    @SuppressWarnings("unchecked")
    public boolean merge(IFilter filter) throws Exception {
        if (!(filter instanceof BasicFilter)) {
            return false;
        }
        BasicFilter bf = (BasicFilter) filter;
        if (!bf.field.getName().equals(field.getName()) || bf.isSQL() != isSQL()) {
            return false;
        }
        for (Object o : bf.alValues) {
            if (!alValues.remove(o)) {
                alValues.add(o);
            }
        }
        if (isSQL()) {
            IFilter f = field.getFilter(context, alValues);
            strSQL = f instanceof BasicFilter && ((BasicFilter) f).strSQL != null ? ((BasicFilter) f).strSQL : "1 = 0";
        }
        return true;
    }

    public boolean isEmpty() {
        return alValues.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public IFilter cloneFilter() {
        return new BasicFilter(context, field, new ArrayList(alValues), strSQL);
    }
}
