/*
 * Gives the overage split for one unit of a quote row by calling getTotalOverageSplit on the row's
 * QUOTELINE with a quantity of BigDecimal.ONE; any source that is not an IQuoteTransactionSetRow
 * yields a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellOverageSplitPerUnit extends CurrencyField {
    public String getName() {
        return "SellOverageSplitPerUnit";
    }

    public String getDisplayName() {
        return "Per Unit Sell OverageSplit";
    }

    public String getColumnName() {
        return "OverSplit/Unit";
    }

    public String getDescription() {
        return "Per unit rep take of the overage on the order";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            bd = line.getTotalOverageSplit(0, BigDecimal.ONE, null);
        }
        
        return new Currency(bd);
    }

    /**
     * Not totalable, since each value covers one unit rather than the row quantity, in line with
     * the other per-unit fields.
     */
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(.75));
    }
}
