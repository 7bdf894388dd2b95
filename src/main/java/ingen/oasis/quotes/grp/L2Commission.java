/*
 * In getValue, this level 2 commission field dispatches on the source type like the level 1 fields
 * and totals getTotalCommission(2). The total comes through a recalculation or, for a quote row,
 * from the row's quote line at the row quantity. Separately, getQuoteCommission computes one row's
 * commission from the values of the Level2 and OBase fields, choosing which amount and which rate
 * apply. Unmatched sources give a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2Commission extends CurrencyField {



    @Override
    public String getName() {
        return "L2Commission";
    }

    @Override
    public String getDisplayName() {
        return "Level 2 Commission";
    }    

    @Override
    public String getColumnName() {
        return "L2 Comm";
    }

    @Override
    public String getDescription() {
        return "Commission for the sell price - Level 2";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        // A transaction set or either customer split type needs the report-side Recalculate first.
        // A quote recalculation passed in is used as it is.
        if (oSource instanceof IQuoteTransactionSet) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalCommission(2);
        } else
        if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalCommission(2);
        } else
        if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalCommission(2);
        } else
        if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            // The row's quote line must be a QUOTELINE or the cast throws. The row quantity comes
            // from the inherited getQuantity.
            QUOTELINE line = (QUOTELINE) row.getQuoteLine();
            BigDecimal bdQty = getQuantity(row);
            bd = line.getTotalCommission(2, bdQty, null);
        } else
        if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalCommission(2);
        }

        return new Currency(bd);
    }

    /**
     * Returns null when the Level2 field has no amount in the default currency. Otherwise the
     * result is the chosen amount multiplied by the chosen rate after that rate is scaled by
     * Constants.bdP100.
     */
    public BigDecimal getQuoteCommission(UserContext context, IQuoteTransactionSetRow row) throws Exception {

        BigDecimal bdComm = null;
        Level2 sell = new Level2();

        Currency curSell = (Currency) sell.getValue(context, row);
        // Both prices are read in the default currency, so the comparison below is made within one
        // currency.
        BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

        if (bdSell != null) {

            OBase oBase = new OBase();
            Currency curBase = (Currency) oBase.getValue(context, row);
            BigDecimal bdBase = curBase.get(Currency.getDefaultCurrency());

            BigDecimal bdCommAmt, bdCommRate;
            // With sell 120 and base 100, the base rate applies to 100. With sell 90 against base
            // 100, or with a base of zero, the level 2 rate applies to 90.
            if (BDMath.isPositive(bdBase) && !BDMath.lessThanEqual(bdSell, bdBase)) { // base present and sell above it: commission on the base at the base rate
                bdCommAmt = bdBase;
                bdCommRate = row.getOBaseCommissionRate();

            } else { // otherwise commission on the sell at the level 2 rate
                bdCommAmt = bdSell;
                bdCommRate = row.getQuoteLine().getLevel2Commission();
            }
            // Scaling the rate first and multiplying the amount second means a null rate or amount
            // is handled only as BDMath handles it.
            BigDecimal bdCommissionPerc = BDMath.multiply(bdCommRate, Constants.bdP100);
            bdComm = BDMath.multiply(bdCommAmt, bdCommissionPerc);
        }
        return bdComm;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(10));
    }
}
