/*
 * Reports the level 1 overage split, the rep's share of the overage, for whichever source it is
 * handed. A quote transaction set, or either customer split type, goes through the report-side
 * Recalculate and getTotalOverageSplit(1). A quote row asks its quote line for the split at the
 * row quantity. An existing quote recalculation is queried directly. Any other source yields a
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

public class L1OverageSplit extends CurrencyField {



    @Override
    public String getName() {
        return "L1OverageSplit";
    }

    @Override
    public String getDisplayName() {
        return "Level 1 OverageSplit";
    }

    @Override
    public String getColumnName() {
        return "L1 OSplit";
    }

    @Override
    public String getDescription() {
        return "Rep take of the overage on the order - Level 1";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverageSplit(1);
        } else
        if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverageSplit(1);
        } else
        if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverageSplit(1);
        } else
            if (oSource instanceof IQuoteTransactionSetRow) {
                // The row's quote line must be a QUOTELINE or the cast throws. The quantity comes
                // from the inherited getQuantity, so the result covers the whole row.
                IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
                QUOTELINE line = (QUOTELINE) row.getQuoteLine();
                BigDecimal bdQty = getQuantity(row);
                bd = line.getTotalOverageSplit(1, bdQty, null);
            } else
        if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalOverageSplit(1);
        }

        // bd stays null when no branch matched.
        return new Currency(bd);
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(7.5));
    }
}
