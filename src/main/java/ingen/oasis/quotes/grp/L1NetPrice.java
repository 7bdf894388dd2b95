/*
 * For a whole quote transaction set, this field recalculates the quote and reports the smaller of
 * two total sell prices. One is the level 1 total; the other is the total at level -4, held as
 * oBase. Any other source yields a Currency built from null. The field is marked totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1NetPrice extends CurrencyField {


    @Override
    public String getName() {
        return "L1NetPrice";
    }

    @Override
    public String getDescription() {
        return "Lower price between Obase and Level 1";
    }

    @Override
    public String getColumnName() {
        return "L1 Net";
    }

    @Override
    public String getDisplayName() {
        return "Level 1 Net Price";
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        Currency curVal = null;

        BigDecimal result = null;
        BigDecimal L1=null,oBase=null;

        if (o instanceof IQuoteTransactionSet) {
            // Wraps the source in the report-side Recalculate and takes its quote-level
            // recalculation. Both totals are read from that recalculation.
            Recalculate rptRecalc = new Recalculate(o);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            oBase = recalc.getTotalSellPrice(-4);
            L1 = recalc.getTotalSellPrice(1);

            // A missing L1 gives null, and a missing oBase falls back to L1. Otherwise the lower
            // of the two wins: L1 120 and oBase 100 give 100, and an equal pair gives L1.
            if (L1==null)
                result=null;
            else
            if (oBase==null)
                result=L1;
            else
            if (L1.compareTo(oBase)==0)
                result=L1;
            else
            if (BDMath.greaterThan(L1, oBase))
                result = oBase;
            else
            if (BDMath.lessThan(L1, oBase)) {
                result = L1;
            }
        }

        // A non-transaction-set source reaches here with result still null.
        curVal = new Currency(result);

        return curVal;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

}
