/*
 * This per-row counterpart of L1NetPrice reports the lower of a quote row's level 1 price and its
 * oBase price. Both prices are read straight from the row, without a recalculation. Sources that
 * are not quote rows give a Currency built from null, and the field is not totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class L1NetPricePerUnit extends CurrencyField {

    public L1NetPricePerUnit() {
    }

    @Override
    public String getName() {
        return "L1NetPricePerUnit";
    }

    @Override
    public String getDescription() {
        return "Per Unit lower ammount between Obase and Level 1 price";
    }

    @Override
    public String getColumnName() {
        return "L1 U/Net";
    }

    @Override
    public String getDisplayName() {
        return "Per Unit Level 1 Net Price";
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        Currency curVal = null;
        BigDecimal bd = null;

        if (o instanceof IQuoteTransactionSetRow) {

            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) o;

            BigDecimal L1 = row.getLevel1();
            BigDecimal oBase = row.getOBase();

            // Blank rows and note rows yield null, as do rows without a level 1 price, even when
            // an oBase value exists.
            if (L1 == null || row.isBlank() || row.isNote()) {
                bd = null;
            } else if (oBase == null || L1.compareTo(oBase) == 0) {
                bd = L1;

            } else if (BDMath.greaterThan(L1, oBase)) {
                bd = oBase;
            } else if (BDMath.lessThan(L1, oBase)) {
                bd = L1;
            }
        }

        curVal = new Currency(bd);

        return curVal;
    }

    @Override
    public int getDefaultWidth() {
        return 35;
    }

    @Override
    public boolean isTotalable() {
        return false;
    }

}
