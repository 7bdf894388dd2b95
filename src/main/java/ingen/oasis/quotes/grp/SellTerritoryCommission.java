/*
 * Reports the territory commission on the sell price as a Currency field. Transaction sets, both
 * split types and a quotes2 Recalculate take getTotalTerritoryCommission from the recalculation. A
 * row is computed here by getQuoteTerritoryCommission from the row's Sell and OBase field values.
 * SellTerritoryEarnings builds this field and combines its result with profit and overage split.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellTerritoryCommission extends CurrencyField {
    public String getName() {
        return "SellTerritoryCommission";
    }

    public String getDisplayName() {
        return "Sell TerritoryCommission";
    }

    public String getColumnName() {
        return "Sell TerritoryComm";
    }

    public String getDescription() {
        return "TerritoryCommission for the sell price";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalTerritoryCommission(0);

        } else if (oSource instanceof QuoteCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalTerritoryCommission(0);

        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalTerritoryCommission(0);

        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            bd = getQuoteTerritoryCommission(context, row);

        } else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            bd = recalc.getTotalTerritoryCommission(0);

        }

        return new Currency(bd);
    }

    /**
     * Picks a commission amount and rate for one row, then multiplies the amount by the rate
     * scaled by Constants.bdP100. When BDMath reports the OBase amount positive and the sell not
     * less than or equal to it, the OBase amount is used with the row's OBase commission rate;
     * otherwise the sell amount is used with the line's distributor commission. For example, a
     * sell of 120 against an OBase of 100 uses 100, while a sell of 90 or 100 against 100 uses the
     * sell. A null sell returns null.
     */
    public BigDecimal getQuoteTerritoryCommission(UserContext context, IQuoteTransactionSetRow row) throws Exception {
        BigDecimal bdComm = null;
        BigDecimal bdCommissionPerc;
        BigDecimal bdCommAmt;
        BigDecimal bdCommRate;

        Sell sell = new Sell();
        Currency curSell = (Currency) sell.getValue(context, row);
        // Both the sell and the OBase amounts are read in the default currency, so the comparison
        // below sets them side by side in the same currency.
        BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

        if (bdSell != null) {
            OBase OBase = new OBase();
            Currency curBase = (Currency) OBase.getValue(context, row);
            BigDecimal bdBase = curBase.get(Currency.getDefaultCurrency());

            if (BDMath.isPositive(bdBase) && !BDMath.lessThanEqual(bdSell, bdBase)) {
                bdCommAmt = bdBase;
                bdCommRate = row.getOBaseCommissionRate();
            } else {
                bdCommAmt = bdSell;
                bdCommRate = row.getQuoteLine().getDistributorCommission();
            }

            bdCommissionPerc = BDMath.multiply(bdCommRate, Constants.bdP100);
            bdComm = BDMath.multiply(bdCommAmt, bdCommissionPerc);
        }

        return bdComm;
    }

    public boolean isTotalable() {
        return true;
    }

    public int getDefaultWidth() {
        return 48;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(10));
    }
}
