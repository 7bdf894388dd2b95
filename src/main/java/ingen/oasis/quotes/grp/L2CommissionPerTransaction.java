/*
 * Exposes the level 2 commission of a source as a report currency field by handing the whole
 * source to a new L2Commission and returning its result unchanged. Its split value is the input
 * value as passed in, and it names "Header" as its report section type.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2CommissionPerTransaction extends CurrencyField {

    public String getName() {
        return "L2CommissionPerTransaction";
    }

    public String getDisplayName() {
        return "Quote Total Level 2 Commission";
    }

    public String getColumnName() {
        return "L2 Comm";
    }
    public String getDescription() {
        return "Total commission for the sell price - Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        L2Commission commission = new L2Commission();
        return commission.getValue(context, oSource);
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Each split receives the full value passed in, not a share of it.
        return oValue;
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(10));
    }

    public String getReportSectionType()
	{
		return "Header";
	}

}
