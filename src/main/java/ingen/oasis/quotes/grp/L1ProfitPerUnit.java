/*
 * Reports the per-unit level 1 sell profit for one quote row by asking the row's quote line for
 * its markup at quantity one. Any other source yields a Currency built from null. The field is not
 * totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1ProfitPerUnit extends CurrencyField {



    @Override
    public String getName() {
        return "L1ProfitPerUnit";
    }

    @Override
    public String getDisplayName() {
        return "Per Unit Level 1 Sell Profit";
    }

    @Override
    public String getColumnName() {
        return "L1 Profit/Unit";
    }

    @Override
    public String getDescription() {
        return "Per Unit Profit for the sell price - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            // BigDecimal.ONE replaces the row quantity, so the markup is for a single unit. The
            // cast requires the row's line to be a QUOTELINE.
            bd = line.getTotalMarkup(1, BigDecimal.ONE, null);
        }

        return new Currency(bd);
    }

    @Override
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        // The example uses an integer amount, so no rounding is involved.
        return new Currency(new BigDecimal(5));
    }
}
