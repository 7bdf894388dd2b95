/*
 * Reports the per-unit level 1 overage split for one quote row by asking the row's quote line for
 * its split at quantity one. Any other source yields a Currency built from null. The field is not
 * totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1OverageSplitPerUnit extends CurrencyField {



    @Override
    public String getName() {
        return "L1OverageSplitPerUnit";
    }

    @Override
    public String getDisplayName() {
        return "Per Unit Level 1 OverageSplit";
    }

    @Override
    public String getColumnName() {
        return "L1 OSplit/Unit";
    }

    @Override
    public String getDescription() {
        return "Per unit rep take of the overage on the order - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // BigDecimal.ONE replaces the row quantity, so the result is one unit's share. The
            // cast requires the row's line to be a QUOTELINE.
            bd = line.getTotalOverageSplit(1, BigDecimal.ONE, null);
        }

        return new Currency(bd);
    }

    @Override
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        // 0.75 is three quarters and exact in binary, so the double constructor adds no rounding
        // digits.
        return new Currency(new BigDecimal(.75));
    }
}
