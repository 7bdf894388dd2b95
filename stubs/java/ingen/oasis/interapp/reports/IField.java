// Stand-in for the host's report field interface: one column a report can show, group by, split,
// total, sort and filter on; the field classes of the report types implement it through Field.
package ingen.oasis.interapp.reports;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public interface IField {
    String getName();
    String getDescription();
    String getDisplayName();
    String getColumnName();
    int getDefaultWidth();
    int getDefaultJustification();
    int getSpecialFont();
    String getSpecializedHint();
    String getReportSectionType();
    boolean isInternalUseOnly();
    Object getExampleValue();
    Object getValue(UserContext context, Object oSource) throws Exception;
    ArrayList<IField> getMaterializedList(UserContext context);
    BigDecimal getQuantity(IQuoteTransactionSetRow row);

    String formatValue(UserContext context, Object oValue) throws Exception;
    String formatShortValue(UserContext context, Object oValue) throws Exception;
    String formatSortValue(UserContext context, Object oValue) throws Exception;
    Object translateValue(String str);
    Object compareValues(String str1, String str2);

    boolean isTotalable();
    Object add(Object oValue1, Object oValue2);
    Object merge(Object oValue1, Object oValue2);

    boolean canGroup();
    boolean canSplit();
    boolean evaluatesSplit();
    ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception;
    ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parent) throws Exception;
    Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception;

    boolean evaluatesFilter();
    boolean isInFilter(UserContext context, Object oValue, ArrayList alValues);
    JPanel getFilterPanel(UserContext context, ArrayList alValues) throws Exception;
    ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception;
    String getVisualFilter(UserContext context, JPanel pnl) throws Exception;
    IFilter getFilter(UserContext context, ArrayList alValues) throws Exception;
    String setSavedFilterValue(UserContext context, Object oValue) throws Exception;
    Object getSavedFilterValue(UserContext context, String str) throws Exception;
}
