/*
 * Reports the level 1 sell profit, computed as the level 1 markup, for whichever source it is
 * handed. A quote transaction set, or either customer split type, goes through the report-side
 * Recalculate and getTotalMarkup(1). A quote row asks its quote line for the markup at the row
 * quantity. An existing quote recalculation is queried directly. Any other source yields a
 * Currency built from null.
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

public class L1Profit extends CurrencyField {



    @Override
    public String getName() {
        return "L1Profit";
    }

    @Override
    public String getDisplayName() {
        return "Level 1 Sell Profit";
    }

    @Override
    public String getColumnName() {
        return "L1 Profit";
    }

    @Override
    public String getDescription() {
        return "Profit for the sell price - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalMarkup(1);
        } else
        if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalMarkup(1);
        } else
        if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalMarkup(1);
        } else
        if (oSource instanceof IQuoteTransactionSetRow) {
            // The row's quote line must be a QUOTELINE or the cast throws. The quantity comes from
            // the inherited getQuantity, so the markup covers the whole row.
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            BigDecimal bdQty = getQuantity(row);
            bd = line.getTotalMarkup(1, bdQty, null);
        } else
        if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalMarkup(1);
        }

        // bd stays null when no branch matched.
        return new Currency(bd);
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(50));
    }
}
