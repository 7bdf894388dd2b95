/*
 * Reports the sell-side overage as a Currency report field, choosing the calculation by the
 * runtime type of the source object. Transaction sets and the two split types are wrapped in a
 * quotes.calc Recalculate, and its getQuoteRecalc result supplies getTotalOverage. A row asks its
 * QUOTELINE for the overage at the row's quantity, and a quotes2 Recalculate passed in directly is
 * queried without a wrapper. The checks run in order and the first match wins.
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

public class SellOverage extends CurrencyField {
    public String getName() {
        return "SellOverage";
    }

    public String getDisplayName() {
        return "Sell Overage";
    }

    public String getColumnName() {
        return "Overage";
    }

    public String getDescription() {
        return "Overage for the sell price";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            // A new Recalculate is built on every call, so nothing is reused between report cells.
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverage(0);

        } else if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverage(0);

        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalOverage(0);

        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
            // The line total depends on the quantity from the inherited getQuantity, unlike
            // SellOveragePerUnit, which passes one.
            BigDecimal bdQty = getQuantity(row);
            bd = line.getTotalOverage(0, bdQty, null);

        } else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalOverage(0);

        }

        // Any other source type leaves bd null, and it is still wrapped in a Currency.
        return new Currency(bd);
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(75));
    }
}
