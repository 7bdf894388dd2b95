/*
 * Exposes level 2 earnings as a quote-total currency field by delegating the whole source to a new
 * L2Earnings, returning the same value for every split and naming "Header" as its report section
 * type.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2EarningsPerTransaction extends CurrencyField {

    public String getName() {
        return "L2EarningsPerTransaction";
    }

    public String getDisplayName() {
        return "Quote Total Level 2 Earnings";
    }

    public String getColumnName() {
        return "L2 Earn";
    }

    public String getDescription() {
        return "Total Commission + OverageSplit + Profit at Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        L2Earnings earnings = new L2Earnings();
        return earnings.getValue(context, oSource);
    }
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // No share is taken; each split shows the full earnings passed in.
        return oValue;
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(135));
    }

    public String getReportSectionType()
		{
			return "Header";
		}
}
