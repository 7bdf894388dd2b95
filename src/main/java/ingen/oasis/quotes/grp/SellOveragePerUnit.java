/*
 * Gives the sell overage for one unit of a quote row by asking the row's QUOTELINE for its total
 * overage at a quantity of BigDecimal.ONE; any source that is not an IQuoteTransactionSetRow
 * leaves bd null before it is wrapped in a Currency.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellOveragePerUnit extends CurrencyField {
    public String getName() {
        return "SellOveragePerUnit";
    }

    public String getDisplayName() {
        return "Per Unit Sell Overage";
    }

    public String getColumnName() {
        return "Over/Unit";
    }

    public String getDescription() {
        return "Per unit overage for the sell price";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            bd = line.getTotalOverage(0, BigDecimal.ONE, null);
        }
        
        return new Currency(bd);
    }

    /**
     * Not totalable, because each row's figure covers one unit rather than the row's quantity, so
     * adding rows together would not give a quote total.
     */
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(7.5));
    }
}
