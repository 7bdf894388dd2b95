/*
 * This header-section version of L1Profit gets its value from a new L1Profit on each call. For
 * splits it returns that value unchanged instead of recalculating per split.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1ProfitPerTransaction extends CurrencyField {

    @Override
    public String getName() {
        return "L1ProfitPerTransaction";
    }

    @Override
    public String getDisplayName() {
        return "Quote Total Level 1 Sell Profit";
    }

    @Override
    public String getColumnName() {
        return "L1 Profit";
    }

    @Override
    public String getDescription() {
        return "Total profit for the sell price - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // The delegation means this field accepts every source type L1Profit accepts and shares
        // its null fallback.
        L1Profit profit = new L1Profit();
        return profit.getValue(context, oSource);
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Returns oValue as given and ignores both the transaction and the split, so the split
        // does not change the value.
        return oValue;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(50));
    }

    @Override
    public String getReportSectionType() {
        return "Header";
    }
}
