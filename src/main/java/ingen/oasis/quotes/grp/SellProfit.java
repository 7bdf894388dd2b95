/*
 * Reports the sell-side profit as a Currency field, where profit is what the recalculation and
 * quote lines compute as markup. The source's runtime type picks the route. Transaction sets and
 * both split types are wrapped in a new quotes.calc Recalculate whose getQuoteRecalc result gives
 * getTotalMarkup. A row asks its QUOTELINE for getTotalMarkup at the row quantity, and a quotes2
 * Recalculate is queried directly. SellProfitlPerTransaction and SellTerritoryEarnings each build
 * a new instance of this field.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellProfit extends CurrencyField {
    public String getName() {
        return "SellProfit";
    }

    public String getDisplayName() {
        return "Sell Profit";
    }

    public String getColumnName() {
        return "Profit";
    }

    public String getDescription() {
        return "Profit for the sell price";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            // Each call builds its own Recalculate, so callers that combine several fields
            // recalculate the quote once for each such field.
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalMarkup(0);

        } else if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalMarkup(0);

        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalMarkup(0);

        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            // getTotalMarkup receives the row's quantity from the inherited getQuantity, which
            // makes this a row total rather than a per-unit value.
            BigDecimal bdQty = getQuantity(row);
            bd = line.getTotalMarkup(0, bdQty, null);

        } else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalMarkup(0);

        }

        // Sources matching no check reach here with bd null.
        return new Currency(bd);
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(50));
    }
}
