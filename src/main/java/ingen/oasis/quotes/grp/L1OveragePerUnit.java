/*
 * Reports the per-unit level 1 sell overage for a single quote row by asking the row's quote line
 * for its overage at quantity one. Any source that is not a quote row yields a Currency built from
 * null. The field is not totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1OveragePerUnit extends CurrencyField {

    

    @Override
    public String getName() {
        return "L1OveragePerUnit";
    }

    @Override
    public String getDisplayName() {
        return "Per Unit Level 1 Sell Overage";
    }

    @Override
    public String getColumnName() {
        return "L1 Ov/Unit";
    }

    @Override
    public String getDescription() {
        return "Per unit overage for the sell price - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // Passing BigDecimal.ONE instead of the row quantity makes the line total equal one
            // unit's overage. A row whose quote line is not a QUOTELINE fails the cast.
            bd = line.getTotalOverage(1, BigDecimal.ONE, null);
        }

        return new Currency(bd);
    }

    @Override
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        // 7.5 is exact in binary, so building the BigDecimal from a double adds no rounding
        // digits.
        return new Currency(new BigDecimal(7.5));
    }
}
