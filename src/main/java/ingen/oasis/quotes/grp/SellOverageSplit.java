/*
 * Reports the sell-side overage split as a Currency field, dispatching on the runtime type of the
 * source the same way SellOverage does but calling getTotalOverageSplit. Transaction sets and both
 * split types go through a new quotes.calc Recalculate and its getQuoteRecalc result. A row uses
 * its QUOTELINE at the row quantity, and a quotes2 Recalculate is queried directly. The first
 * matching instanceof check wins.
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

public class SellOverageSplit extends CurrencyField {
    public String getName() {
        return "SellOverageSplit";
    }

    public String getDisplayName() {
        return "Sell OverageSplit";
    }

    public String getColumnName() {
        return "OverSplit";
    }

    public String getDescription() {
        return "Rep take of the overage on the order";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverageSplit(0);

        } else if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverageSplit(0);

        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverageSplit(0);

        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            // The row quantity comes from the inherited getQuantity, so the row figure scales with
            // quantity; SellOverageSplitPerUnit passes one instead.
            BigDecimal bdQty = getQuantity(row);
            bd = line.getTotalOverageSplit(0, bdQty, null);

        } else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalOverageSplit(0);

        }

        // Unmatched source types reach here with bd still null.
        return new Currency(bd);
    }

    /**
     * Totalable because the row values already include the row quantity.
     */
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(7.5));
    }
}
