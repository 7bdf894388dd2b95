/*
 * Reports level 2 commission for a single unit of one quote row, asking the row's QUOTELINE for
 * its total commission at level 2 with a quantity of one.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2CommissionPerUnit extends CurrencyField {

    public String getName() {
        return "L2CommissionPerUnit";
    }
    public String getDisplayName() {
        return "Level 2 Commission Per Unit";
    }
    public String getColumnName() {
        return "L2 Comm/Unit";
    }

    public String getDescription() {
        return "Per Unit Commission for the sell price - Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Stays null for any source that is not a row, so such sources get a Currency built from
        // null.
        BigDecimal bd = null;
        if(oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            // The cast throws ClassCastException if the row's quote line is not a QUOTELINE.
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // besides the Quoteline it takes additional parameters:
            // Quantity to base price (one by default)
            // rounding option for the Extend (none used)
            bd = line.getTotalCommission(2, BigDecimal.ONE, null);
        }
        return new Currency(bd);
    }

    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(1));
    }

}
