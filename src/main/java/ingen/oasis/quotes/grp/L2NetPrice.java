/*
 * Reports the lower of two level 2 quote totals: the sell price at level 2 and the total the code
 * holds as oBase, both read from the quotes2 recalculation behind a transaction set. Only
 * IQuoteTransactionSet sources are handled; every other source returns a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2NetPrice extends CurrencyField {
@Override
    public String getName() {
        return "L2NetPrice";
    }
@Override
    public String getDescription() {
        return "Lower price between Obase and Level 2";
    }
@Override
    public String getColumnName() {
        return "L2 Net";
    }
@Override
    public String getDisplayName() {
        return "Level 2 Net Price";
    }
@Override
    public Object getValue(UserContext uc, Object o) throws Exception {
            Currency curVal = null;
            BigDecimal result = null;
            if(o instanceof IQuoteTransactionSet) {
                Recalculate rptRecalc = new Recalculate(o);
                 ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                 BigDecimal oBase = recalc.getTotalSellPrice(-4);
                 BigDecimal L2 = recalc.getTotalSellPrice(2);
                    // Checks run in order: a null level 2 total gives null, a missing oBase falls
                    // back to level 2, equal totals keep level 2, and otherwise the smaller wins,
                    // so level 2 of 120 against oBase of 100 yields 100.
                    if(L2==null) {
                         result=null;
                    }
                    else if(L2==BigDecimal.ZERO&&oBase==BigDecimal.ZERO) {
                        result = BigDecimal.ZERO;
                    }
                    else if(oBase==null) {
                        result = L2;
                    }
                    else if(L2.compareTo(oBase)==0) {
                        result = L2;
                    }
                    else if(BDMath.greaterThan(L2, oBase)) {
                        result = oBase;
                    }
                    else if(BDMath.lessThan(L2, oBase)){
                        result = L2;
                    }
            }
            curVal = new Currency(result);
            return curVal;
    }
    @Override
    public boolean isTotalable() {
        return true;
    }

}
