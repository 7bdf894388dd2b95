/*
 * Gives the sell profit for one unit of a quote row as the QUOTELINE markup at a quantity of
 * BigDecimal.ONE; for any source that is not an IQuoteTransactionSetRow, bd stays null before
 * being wrapped in a Currency.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellProfitPerUnit extends CurrencyField {
    public String getName() {
        return "SellProfitPerUnit";
    }

    public String getDisplayName() {
        return "Per Unit Sell Profit";
    }

    public String getColumnName() {
        return "Profit/Unit";
    }

    public String getDescription() {
        return "Per unit profit for the sell price";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            bd = line.getTotalMarkup(0, BigDecimal.ONE, null);
        }
        
        return new Currency(bd);
    }

    /**
     * Not totalable because the value ignores the row quantity, matching the other per-unit
     * fields.
     */
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(5));
    }
}
