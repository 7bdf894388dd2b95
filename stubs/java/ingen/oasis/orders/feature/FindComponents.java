// Stand-in for the host's find components: the conditions of a find panel, looked up by name and
// kind, and the kinds of condition that the find panels are made of.
package ingen.oasis.orders.feature;

import ingen.oasis.core.find.LabeledCheckBox;
import ingen.oasis.core.find.LabeledCurrencyField;
import ingen.oasis.core.find.SelectProjectRank;

import istad.chs.UserContext;
import istad.chs.quotes.MultiSelectorQuoteStatus;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.MultiSelector;
import istad.math.Currency;
import istad.sql.DBObject;

import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FindComponents {
    final ArrayList<FindCondition> alConditions = new ArrayList<>();

    FindComponents(FindCondition... conditions) {
        for (FindCondition c : conditions) {
            alConditions.add(c);
        }
    }

    /** The condition of that name and kind; null when the panel has none. */
    <T> T get(String strName, Class<T> kind) {
        for (FindCondition c : alConditions) {
            if (c.getName().equals(strName) && kind.isInstance(c)) {
                return kind.cast(c);
            }
        }
        return null;
    }

    public FindCondition getFindCondition(String strName) {
        return get(strName, FindCondition.class);
    }

    public DateRange getDateRangeControl(String strName) {
        return get(strName, DateRange.class);
    }

    public Check getCheckBoxControl(String strName) {
        return get(strName, Check.class);
    }

    public ReleaseStatus getReleaseStatusCondition(String strName) {
        return get(strName, ReleaseStatus.class);
    }

    public SelectAccount getAccountControl(String strName) {
        return get(strName, SelectAccount.class);
    }

    public SelectManufacturer getSelectManufacturer(String strName) {
        return get(strName, SelectManufacturer.class);
    }

    public SelectManufacturer getSelectParentManufacturer(String strName) {
        return get(strName, SelectManufacturer.class);
    }

    public SelectCustomer getSelectCustomer(String strName) {
        return get(strName, SelectCustomer.class);
    }

    public SelectCustomer getSelectParentCustomer(String strName) {
        return get(strName, SelectCustomer.class);
    }

    public Select getSelectUserControl(String strName) {
        return get(strName, Select.class);
    }

    public Select getSelectWorkgroup(String strName) {
        return get(strName, Select.class);
    }

    public SelectStatus getSelectQuoteStatus(String strName) {
        return get(strName, SelectStatus.class);
    }

    public Amount getCurrencyField(String strName) {
        return get(strName, Amount.class);
    }

    public Rank getProjectRank(String strName) {
        return get(strName, Rank.class);
    }

    /** The texts as a list of quoted SQL literals, e.g. ('A', 'B''s'). */
    static String inList(Iterable<String> values) {
        StringBuilder sb = new StringBuilder("(");
        for (String str : values) {
            sb.append(sb.length() == 1 ? "" : ", ").append(DBObject.quote(str));
        }
        return sb.append(")").toString();
    }

    /** The template with $T the alias and $A the values as a list; null when there are none. */
    static String filter(String strTemplate, String strAlias, ArrayList<String> values) {
        return values.isEmpty() ? null : strTemplate.replace("$T", strAlias).replace("$A", inList(values));
    }

    /** "name IN (values)"; null when there are none. */
    static String visual(String strName, ArrayList<String> values) {
        return values.isEmpty() ? null : strName + " IN " + inList(values);
    }

    /**
     * A date range: the from and to timeframes ("-" for none, Today, Yesterday, This or Last Week,
     * Month, Quarter or Year, or a date as yyyy, yyyy-MM or yyyy-MM-dd). The value is "from:to"; a date
     * passes from the first day of the from timeframe to the last day of the to timeframe.
     * strTemplate is the SQL with $D for the date condition on strColumn.
     */
    public static class DateRange extends JPanel implements FindCondition {
        static final String[] TIMEFRAMES = { "-", "Today", "Yesterday", "This Week", "Last Week", "This Month", "Last Month", "This Year", "Last Year" };
        final String strName;
        final String strColumn;
        final String strTemplate;
        final JComboBox<String> cmbFrom = new JComboBox<>(TIMEFRAMES);
        final JComboBox<String> cmbTo = new JComboBox<>(TIMEFRAMES);

        public DateRange(String strName, String strColumn, String strTemplate) {
            super(new FlowLayout(FlowLayout.LEFT));
            this.strName = strName;
            this.strColumn = strColumn;
            this.strTemplate = strTemplate;
            cmbFrom.setEditable(true);
            cmbTo.setEditable(true);
            add(new JLabel(strName + " from"));
            add(cmbFrom);
            add(new JLabel("to"));
            add(cmbTo);
        }

        public void setTimeframe(String strFrom, String strTo) {
            cmbFrom.setSelectedItem(strFrom == null ? "-" : strFrom);
            cmbTo.setSelectedItem(strTo == null ? "-" : strTo);
        }

        static String text(JComboBox<String> cmb) {
            Object o = cmb.getSelectedItem();
            return o == null || "-".equals(o.toString().trim()) ? "" : o.toString().trim();
        }

        public String getName() {
            return strName;
        }

        public String getXMLValue() {
            return text(cmbFrom) + ":" + text(cmbTo);
        }

        public void setXMLValue(String str) {
            int n = str == null ? -1 : str.indexOf(':');
            setTimeframe(n < 0 ? str : str.substring(0, n), n < 0 ? null : str.substring(n + 1));
        }

        /** The first day of a timeframe, or with bEnd the first day after it; null for none or text that is not a timeframe. */
        static LocalDate day(String str, boolean bEnd, LocalDate today) {
            LocalDate d;
            switch (str) {
                case "": return null;
                case "Today": return bEnd ? today.plusDays(1) : today;
                case "Yesterday": return bEnd ? today : today.minusDays(1);
                case "This Week":
                case "Last Week":
                    DayOfWeek first = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
                    d = today.with(TemporalAdjusters.previousOrSame(first)).minusWeeks(str.startsWith("Last") ? 1 : 0);
                    return bEnd ? d.plusWeeks(1) : d;
                case "This Month":
                case "Last Month":
                    d = today.withDayOfMonth(1).minusMonths(str.startsWith("Last") ? 1 : 0);
                    return bEnd ? d.plusMonths(1) : d;
                case "This Quarter":
                case "Last Quarter":
                    d = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).minusMonths(str.startsWith("Last") ? 3 : 0);
                    return bEnd ? d.plusMonths(3) : d;
                case "This Year":
                case "Last Year":
                    d = today.withDayOfYear(1).minusYears(str.startsWith("Last") ? 1 : 0);
                    return bEnd ? d.plusYears(1) : d;
                default:
                    try {
                        if (str.matches("\\d{4}")) {
                            d = LocalDate.of(Integer.parseInt(str), 1, 1);
                            return bEnd ? d.plusYears(1) : d;
                        }
                        if (str.matches("\\d{4}-\\d{2}")) {
                            d = LocalDate.parse(str + "-01");
                            return bEnd ? d.plusMonths(1) : d;
                        }
                        d = LocalDate.parse(str);
                        return bEnd ? d.plusDays(1) : d;
                    } catch (DateTimeParseException e) {
                        return null;
                    }
            }
        }

        public String getFilter(String strAlias) {
            LocalDate today = LocalDate.now();
            LocalDate from = day(text(cmbFrom), false, today);
            LocalDate to = day(text(cmbTo), true, today);
            String strCol = strColumn.replace("$T", strAlias);
            ArrayList<String> al = new ArrayList<>();
            if (from != null) {
                al.add(strCol + " >= DATE '" + from + "'");
            }
            if (to != null) {
                al.add(strCol + " < DATE '" + to + "'");
            }
            return al.isEmpty() ? null : strTemplate.replace("$T", strAlias).replace("$D", String.join(" AND ", al));
        }

        public String getVisual() {
            return text(cmbFrom).isEmpty() && text(cmbTo).isEmpty() ? null : strName + "  = '" + getXMLValue() + "'";
        }
    }

    /** A check box whose tick adds an SQL condition. */
    public static class Check extends LabeledCheckBox implements FindCondition {
        final String strName;
        final String strSQL;

        public Check(String strName, String strSQL) {
            this.strName = strName;
            this.strSQL = strSQL;
            setCaption(strName);
        }

        /** Y ticks the box, anything else clears it. */
        public void setValue(String str) {
            setSelected("Y".equalsIgnoreCase(str));
        }

        public String getName() {
            return strName;
        }

        public String getXMLValue() {
            return isSelected() ? "Y" : "N";
        }

        public void setXMLValue(String str) {
            setValue(str);
        }

        public String getFilter(String strAlias) {
            return isSelected() && strSQL != null ? strSQL.replace("$T", strAlias) : null;
        }

        public String getVisual() {
            return isSelected() ? strName : null;
        }
    }

    /** The release status of an order: H hold, P partial, R released, C canceled; blank for any. */
    public static class ReleaseStatus extends JPanel implements FindCondition {
        final String strName;
        final JComboBox<String> cmb = new JComboBox<>(new String[] { "", "H", "P", "R", "C" });

        public ReleaseStatus(String strName) {
            this.strName = strName;
            add(new JLabel(strName));
            add(cmb);
        }

        public void setValue(String str) {
            cmb.setSelectedItem(str == null ? "" : str);
        }

        public String getName() {
            return strName;
        }

        public String getXMLValue() {
            return String.valueOf(cmb.getSelectedItem());
        }

        public void setXMLValue(String str) {
            setValue(str);
        }

        public String getFilter(String strAlias) {
            return getXMLValue().isEmpty() ? null : strAlias + ".RELEASESTATUS = " + DBObject.quote(getXMLValue());
        }

        public String getVisual() {
            return getXMLValue().isEmpty() ? null : strName + " = '" + getXMLValue() + "'";
        }
    }

    /**
     * A pick of records of a selector; the value is their keys separated by ';'. strTemplate is the
     * SQL with $A for the list of keys picked.
     */
    public static class Select extends JPanel implements FindCondition {
        final String strName;
        final String strTemplate;
        final Supplier<MultiSelector<?>> make;
        MultiSelector<?> ms;

        public Select(String strName, String strTemplate, Supplier<MultiSelector<?>> make) {
            super(new FlowLayout(FlowLayout.LEFT));
            this.strName = strName;
            this.strTemplate = strTemplate;
            this.make = make;
            setValue("");
        }

        /** Picks the records whose keys are given, separated by ';'. */
        public void setValue(String str) {
            if (ms != null) {
                remove(ms);
            }
            ms = make.get();
            ms.setCaption(strName + " ");
            add(ms);
            for (String strKey : keys(str)) {
                ms.addItem(strKey);
            }
            revalidate();
        }

        void setRecords(DBObject[] dbos) {
            setValue("");
            for (DBObject dbo : dbos == null ? new DBObject[0] : dbos) {
                ms.addItem(dbo);
            }
        }

        static ArrayList<String> keys(String str) {
            ArrayList<String> al = new ArrayList<>();
            for (String strKey : (str == null ? "" : str).split(";")) {
                if (!strKey.isBlank()) {
                    al.add(strKey.trim());
                }
            }
            return al;
        }

        public String getName() {
            return strName;
        }

        public String getXMLValue() {
            return ms.getPreferences();
        }

        public void setXMLValue(String str) {
            setValue(str);
        }

        public String getFilter(String strAlias) {
            return filter(strTemplate, strAlias, keys(ms.getPreferences()));
        }

        public String getVisual() {
            return visual(strName, keys(ms.getPreferences()));
        }
    }

    public static class SelectManufacturer extends Select {
        public SelectManufacturer(String strName, String strTemplate) {
            super(strName, strTemplate, istad.chs.swing.MultiSelectorManufacturer::new);
        }

        public void setManufacturers(CHSC_MANUFACTURERS[] mfgs) {
            setRecords(mfgs);
        }
    }

    public static class SelectCustomer extends Select {
        public SelectCustomer(String strName, String strTemplate, Supplier<MultiSelector<?>> make) {
            super(strName, strTemplate, make);
        }

        public void setCustomers(CHSC_DISTRIBUTORS[] dists) {
            setRecords(dists);
        }
    }

    public static class SelectAccount extends Select {
        public SelectAccount(String strName, String strTemplate) {
            super(strName, strTemplate, istad.chs.swing.MultiSelectorAccount::new);
        }

        public void setAccounts(CHSC_ACCOUNT[] accounts) {
            setRecords(accounts);
        }
    }

    /** A pick of quote statuses; the value is their names, each as <ITEM>name</ITEM>. */
    public static class SelectStatus extends Select {
        public SelectStatus(String strName, String strTemplate) {
            super(strName, strTemplate, MultiSelectorQuoteStatus::new);
        }

        @Override
        public void setValue(String str) {
            super.setValue("");
            Matcher m = Pattern.compile("<ITEM>(.*?)</ITEM>").matcher(str == null ? "" : str);
            while (m.find()) {
                ms.addItem(m.group(1));
            }
        }

        @Override
        public String getXMLValue() {
            StringBuilder sb = new StringBuilder();
            for (Object o : ms.getItems()) {
                sb.append("<ITEM>").append(((DBObject) o).getString("NAME")).append("</ITEM>");
            }
            return sb.toString();
        }

        @Override
        public String getVisual() {
            ArrayList<String> al = new ArrayList<>();
            for (Object o : ms.getItems()) {
                al.add(((DBObject) o).getString("NAME"));
            }
            return visual(strName, al);
        }
    }

    /** The value a record must reach; blank for none. */
    public interface AmountOf {
        BigDecimal amount(UserContext context, DBObject record) throws SQLException;
    }

    public static class Amount extends LabeledCurrencyField implements FindCondition {
        final String strName;
        final AmountOf amountOf;

        public Amount(String strName, AmountOf amountOf) {
            this.strName = strName;
            this.amountOf = amountOf;
            setCaption(strName);
        }

        BigDecimal getMinimum() {
            try {
                return getValue().getValue();
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public String getName() {
            return strName;
        }

        public String getXMLValue() {
            BigDecimal bd = getMinimum();
            return bd == null ? "" : bd.toPlainString();
        }

        public void setXMLValue(String str) {
            setValue(new Currency(str == null || str.isBlank() ? null : new BigDecimal(str.trim())));
        }

        public String getFilter(String strAlias) {
            return null;
        }

        public String getVisual() {
            return getMinimum() == null ? null : strName + " = " + getXMLValue();
        }

        @Override
        public boolean isKeeper(UserContext context, DBObject record) throws SQLException {
            BigDecimal bdMin = getMinimum();
            if (bdMin == null) {
                return true;
            }
            BigDecimal bd = amountOf.amount(context, record);
            return bd != null && bd.compareTo(bdMin) >= 0;
        }
    }

    /** A pick of project ranks; its pattern is the SQL with $T for the alias and $A for the ranks. */
    public static class Rank extends SelectProjectRank implements FindCondition {
        final String strName;

        public Rank(String strName, String strPattern) {
            this.strName = strName;
            setCaption(strName + " ");
            setPattern(strPattern);
        }

        public String getName() {
            return strName;
        }

        public String getXMLValue() {
            return getMultiSelect().getPreferences();
        }

        public void setXMLValue(String str) {
            for (String strKey : Select.keys(str)) {
                getMultiSelect().addItem(strKey);
            }
        }

        public String getFilter(String strAlias) {
            return filter(strPattern, strAlias, Select.keys(getXMLValue()));
        }

        public String getVisual() {
            return visual(strName, Select.keys(getXMLValue()));
        }
    }
}
