/*
 * Shows the quote's total sell profit in the report's Header section by handing each getValue call
 * to a new SellProfit, so the value follows SellProfit's dispatch on source type.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellProfitlPerTransaction extends CurrencyField {
    public String getName() {
        return "SellProfitlPerTransaction";
    }

    public String getDisplayName() {
        return "Quote Total Sell Profit";
    }

    public String getColumnName() {
        return "Profit";
    }

    public String getDescription() {
        return "Total profit for the sell price on the quote";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        SellProfit SellProfit = new SellProfit();
        return SellProfit.getValue(context, oSource);
    }

    /**
     * Passes oValue through untouched for every split, so a split shows the same profit figure as
     * the value it was given.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        return oValue;
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(50));
    }

    public String getReportSectionType() {
        return "Header";
    }
}
