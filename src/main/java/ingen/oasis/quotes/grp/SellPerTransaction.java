/*
 * Shows the quote's total sell price as a Header-section field. Its value comes from a new Sell
 * field on every call, and its split value is the value passed in, unchanged.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellPerTransaction extends CurrencyField {
    public String getName() {
        return "SellPerTransaction";
    }

    public String getDisplayName() {
        return "Quote Total Sell";
    }

    public String getColumnName() {
        return "Sell";
    }

    public String getDescription() {
        return "Total for the sell price column on the quote";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        Sell Sell = new Sell();
        return Sell.getValue(context, oSource);
    }

    /**
     * Returns oValue unchanged whatever the transaction or split, so a split shows the same figure
     * as the value it was given.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        return oValue;
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(250));
    }

    public String getReportSectionType() {
        return "Header";
    }
}
