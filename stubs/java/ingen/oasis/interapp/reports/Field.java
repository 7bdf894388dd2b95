// Stand-in for the host's report field base: the behaviour a field has unless its class says
// otherwise. A field is named by its class; it shows its value as text, groups and sorts by that
// text, splits only when its class lists its own splits (sharing out money and percentages) and
// filters on a list of values typed into its filter panel.
package ingen.oasis.interapp.reports;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class Field implements IField {
    /** The filter panel of a field: its values as text, separated by commas. */
    static class FilterPanel extends JPanel {
        final JTextField txt = new JTextField(30);

        FilterPanel(String strLabel, String strValues) {
            super(new BorderLayout(5, 0));
            add(new JLabel(strLabel), BorderLayout.WEST);
            add(txt, BorderLayout.CENTER);
            txt.setText(strValues);
        }
    }

    public Field() {
    }

    /** The class name, e.g. ManufacturerID. */
    public String getName() {
        return getClass().getSimpleName();
    }

    public String getDescription() {
        return getDisplayName();
    }

    public String getDisplayName() {
        return getName();
    }

    public String getColumnName() {
        return getDisplayName();
    }

    public int getDefaultWidth() {
        return 50;
    }

    /** 0 left, 1 centre, 2 right. */
    public int getDefaultJustification() {
        return 0;
    }

    /** -1: the form's font. */
    public int getSpecialFont() {
        return -1;
    }

    public String getSpecializedHint() {
        return null;
    }

    /** Where the report builder offers the field: null for anywhere, else "Header" or "Grouping". */
    public String getReportSectionType() {
        return null;
    }

    public boolean isInternalUseOnly() {
        return false;
    }

    public Object getExampleValue() {
        return null;
    }

    /** The field itself; a field standing for a list of fields returns them. */
    public ArrayList<IField> getMaterializedList(UserContext context) {
        ArrayList<IField> al = new ArrayList<>();
        al.add(this);
        return al;
    }

    /** The quote of a quote transaction: the set itself, or a line's set; null for anything else. */
    public IQuoteTransactionSet getIQuoteTransactionSet(Object oSource) {
        if (oSource instanceof IQuoteTransactionSet) {
            return (IQuoteTransactionSet) oSource;
        }
        return oSource instanceof IQuoteTransactionSetRow ? ((IQuoteTransactionSetRow) oSource).getTransactionSet() : null;
    }

    /** The order of an order transaction: the set itself, or a row's set; null for anything else. */
    public ITransactionSet getOrderITransactionSet(Object oSource) {
        if (oSource instanceof ITransactionSet) {
            return (ITransactionSet) oSource;
        }
        return oSource instanceof ITransactionSetRow ? ((ITransactionSetRow) oSource).getTransactionSet() : null;
    }

    /** The quantity quoted on a quote line. */
    public BigDecimal getQuantity(IQuoteTransactionSetRow row) {
        return row.getQuantity();
    }

    public String formatValue(UserContext context, Object oValue) throws Exception {
        return formatShortValue(context, oValue);
    }

    /** The value as plain text (a list joined with "; "): what a field's own formatValue falls back on. */
    public String formatShortValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Collection<?>) oValue) {
                sb.append(sb.length() == 0 ? "" : "; ").append(formatValue(context, o));
            }
            return sb.toString();
        }
        return oValue == null ? "" : oValue.toString();
    }

    public String formatSortValue(UserContext context, Object oValue) throws Exception {
        return formatValue(context, oValue);
    }

    /** The value that the formatted text stands for. */
    public Object translateValue(String str) {
        return str;
    }

    /** The value shown for a change from str1 to str2 (two formatted values). */
    public Object compareValues(String str1, String str2) {
        String s1 = str1 == null ? "" : str1;
        String s2 = str2 == null ? "" : str2;
        return s1.equals(s2) ? translateValue(s2) : s1 + " -> " + s2;
    }

    public boolean isTotalable() {
        return false;
    }

    /** The total of two values; only totalable fields add. */
    public Object add(Object oValue1, Object oValue2) {
        return oValue1 == null ? oValue2 : oValue1;
    }

    /** Two rows' values made one: totalable values add, others keep the first. */
    public Object merge(Object oValue1, Object oValue2) {
        return isTotalable() ? add(oValue1, oValue2) : oValue1 == null ? oValue2 : oValue1;
    }

    public boolean canGroup() {
        return true;
    }

    /** Per field class: whether it lists its own splits (overrides getSplitList). */
    static final ClassValue<Boolean> LISTS_SPLITS = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> cl) {
            for (Method m : cl.getMethods()) {
                if (m.getName().equals("getSplitList") && m.getDeclaringClass() != Field.class) {
                    return true;
                }
            }
            return false;
        }
    };

    /** A field whose class lists its own splits can split. */
    public boolean canSplit() {
        return LISTS_SPLITS.get(getClass());
    }

    public boolean evaluatesSplit() {
        return canSplit();
    }

    /** One share for each value of a list value, else one share for the value. */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        Object oValue = getValue(context, oTransaction);
        ArrayList<ISplit> al = new ArrayList<>();
        if (oValue instanceof Collection) {
            for (Object o : (Collection<?>) oValue) {
                al.add(new ValueSplit(this, o));
            }
        } else {
            al.add(new ValueSplit(this, oValue));
        }
        return al.toArray(new ISplit[0]);
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parent) throws Exception {
        return getSplitList(context, oTransaction);
    }

    /**
     * The field's value in one share: the share's own value for the field that split, else what
     * the split makes of the value (a percentage share scales amounts) for the kinds a split
     * shares (money and percentages); other values (text, dates, numbers) stay whole.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
        throws Exception {
        if (split == null) {
            return oValue;
        }
        if (split.getField() != null && getName().equals(split.getField().getName())) {
            return split.getValue();
        }
        if (!(this instanceof CurrencyField || this instanceof PercentageField)) {
            return oValue;
        }
        return split.getSplitValue(context, this, oTransaction, oValue, split);
    }

    public boolean evaluatesFilter() {
        return false;
    }

    /** Whether the value's sort text is one of the values, ignoring case. */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        try {
            String str = formatSortValue(context, oValue);
            for (Object o : alValues) {
                if (o != null && o.toString().equalsIgnoreCase(str)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // a value that cannot be formatted is in no filter
        }
        return false;
    }

    public JPanel getFilterPanel(UserContext context, ArrayList alValues) throws Exception {
        return new FilterPanel(getDisplayName() + ":", alValues == null ? "" : join(alValues));
    }

    /** The values typed into the panel (separated by commas), or null for another panel. */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        if (!(pnl instanceof FilterPanel)) {
            return null;
        }
        ArrayList<String> al = new ArrayList<>();
        for (String str : ((FilterPanel) pnl).txt.getText().split(",")) {
            if (!str.isBlank()) {
                al.add(str.trim());
            }
        }
        return al;
    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = getFilterList(context, pnl);
        return getDisplayName() + " in (" + (al == null ? "" : join(al)) + ")";
    }

    /** A calculated filter that keeps the transactions whose value is one of the values. */
    public IFilter getFilter(UserContext context, ArrayList alValues) throws Exception {
        return new BasicFilter(context, this, alValues, null);
    }

    public String setSavedFilterValue(UserContext context, Object oValue) throws Exception {
        return oValue == null ? null : oValue.toString();
    }

    public Object getSavedFilterValue(UserContext context, String str) throws Exception {
        return str;
    }

    static String join(ArrayList al) {
        StringBuilder sb = new StringBuilder();
        for (Object o : al) {
            sb.append(sb.length() == 0 ? "" : ", ").append(o);
        }
        return sb.toString();
    }
}
