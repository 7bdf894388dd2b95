/*
 * This header-section version of L1Overage computes its value by delegating to a new L1Overage on
 * each call. For splits it returns the computed value unchanged instead of recalculating per
 * split.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1OveragePerTransaction extends CurrencyField {

    @Override
    public String getName() {
        return "L1OveragePerTransaction";
    }

    @Override
    public String getDisplayName() {
        return "Quote Total Level 1 Sell Overage";
    }

    @Override
    public String getColumnName() {
        return "L1 Over";
    }

    @Override
    public String getDescription() {
        return "Total overage for the sell price - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Every source type L1Overage accepts therefore works here too, with the same null result
        // for unmatched sources.
        L1Overage overage = new L1Overage();
        return overage.getValue(context, oSource);
    }

    /**
     * Returns oValue as given and ignores both the transaction and the split, so the split does
     * not change the value.
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        return oValue;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(75));
    }

    @Override
    public String getReportSectionType() {
        return "Header";
    }
}
