/*
 * This header-section version of L1OverageSplit obtains its value from a new L1OverageSplit on
 * each call. For splits it passes the computed value through unchanged.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1OverageSplitPerTransaction extends CurrencyField {

 

    @Override
    public String getName() {
        return "L1OverageSplitPerTransaction";
    }

    @Override
    public String getDisplayName() {
        return "Quote Total Level 1 OverageSplit";
    }

    @Override
    public String getColumnName() {
        return "L1 OSplit";
    }

    @Override
    public String getDescription() {
        return "Total rep take of the overage on the order - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // The delegation means every source type L1OverageSplit handles is handled here, with the
        // same null fallback.
        L1OverageSplit overageSplit = new L1OverageSplit();
        return overageSplit.getValue(context, oSource);
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Returns oValue as given and ignores the transaction and the split, so the split does not
        // alter the total.
        return oValue;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(7.5));
    }

    @Override
    public String getReportSectionType() {
        return "Header";
    }
}
