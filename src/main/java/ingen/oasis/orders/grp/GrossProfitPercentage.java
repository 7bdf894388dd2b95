/*
 * Computes a gross-profit percentage for a whole transaction set or a single row: territory
 * earnings credit is the numerator and sell price the denominator. Both go into a PercentTotaller,
 * which keeps the two parts separate so that totals can combine them. A value is added only when
 * the referenced PO is a sell PO, the sell price is non-null and nonzero, and the earnings credit
 * is non-null; in every other case the totaller comes back empty. getSplitValue hands splitting to
 * ValueSplit. For a CanceledValueSplit it sets bIncludeCanceledLines for the length of that
 * delegated call and clears it once the call returns.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class GrossProfitPercentage extends PercentageField {

    /**
     * Instance state shared between getSplitValue and getValue. It is true only while a
     * CanceledValueSplit is being evaluated, and getValue reads it only in the row branch.
     */
    private boolean bIncludeCanceledLines = false;

    public String getName() {
        return "GrossProfitPercentage";
    }

    public String getDisplayName() {
        return "GrossProfit %";
    }

    public String getColumnName() {
        return "Gross Profit%";
    }

    public String getDescription() {
        return "Total profit as a percentage";
    }

    public int getDefaultWidth() {
        return 50;
    }

    /**
     * Always returns a PercentTotaller and never null. An object that is neither a set nor a row
     * gives an empty totaller.
     */
    public Object getValue(UserContext context, Object o) throws Exception {
        PercentTotaller pct = new PercentTotaller();
        BigDecimal bdPerc = null;
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)o;
 
            // validate only if the PO is a sell PO
            CHSC_PO po = tset.getReferencedPO();
            // A set with no referenced PO, or a PO that is not a sell PO, leaves the totaller
            // empty.
            if (po != null && po.isSell()) {
                // Total Sell Price
                SellPrice SellPrice = new SellPrice();
                Currency curSellPrice = (Currency)SellPrice.getValue(context, o);
                // if the sell price is valid (not null)
                if (curSellPrice != null) {
                    // The sell price and the earnings credit are both read in the default
                    // currency, so the ratio compares like amounts.
                    BigDecimal bdSellPrice = curSellPrice.get(Currency.getDefaultCurrency());
                    // if the sell price is not zero
                    if (!BDMath.isZero(bdSellPrice)) {
                        // Total Earnings Credit
                        TerritoryEarningsCredit EarningsCredit = new TerritoryEarningsCredit();
                        Currency curEarningsCredit = (Currency)EarningsCredit.getValue(context, o);
                        // if total earnings credit is valid (not null)
                        if (curEarningsCredit != null) {
                            BigDecimal bdTotal = curEarningsCredit.get(Currency.getDefaultCurrency());
                            // The numerator and denominator are added as a pair, never one without
                            // the other. Example: sell price 200 and earnings credit 50 give
                            // numerator 50 and denominator 200.
                            pct.addNumerator(bdTotal);
                            pct.addDenominator(bdSellPrice);
                        }
                    }
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)o;
            // A row has no PO of its own, so the sell check uses the PO of its parent set.
            ITransactionSet tset = row.getTransactionSet();
            // validate only if the PO is a sell PO
            CHSC_PO po = tset.getReferencedPO();
            if (po != null && po.isSell()) {
                // Total Sell Price
                SellPrice SellPrice = new SellPrice();
                // include canceled lines if necessary
                if (bIncludeCanceledLines) {
                    // The flag is passed on to each sub-field before evaluation, so canceled lines
                    // are counted in both the numerator and the denominator, not just one of them.
                    SellPrice.setEvaluateCancelledLines();
                }
                Currency curSellPrice = (Currency)SellPrice.getValue(context, o);
                // if the sell price is valid (not null)
                if (curSellPrice != null) {
                    BigDecimal bdSellPrice = curSellPrice.get(Currency.getDefaultCurrency());
                    // if the sell price is not zero
                    if (!BDMath.isZero(bdSellPrice)) {
                        // Total Earnings Credit
                        TerritoryEarningsCredit EarningsCredit = new TerritoryEarningsCredit();
                        // include canceled lines if necessary
                        if (bIncludeCanceledLines) {
                            EarningsCredit.setEvaluateCancelledLines();
                        }
                        Currency curEarningsCredit = (Currency)EarningsCredit.getValue(context, o);
                        // if total earnings credit is valid (not null)
                        if (curEarningsCredit != null) {
                            BigDecimal bdTotal = curEarningsCredit.get(Currency.getDefaultCurrency());
                            pct.addNumerator(bdTotal);
                            pct.addDenominator(bdSellPrice);
                        }
                    }
                }
            }
        }
        return pct;
    }

    /**
     * A null oValue returns null. A non-null value that is not a PercentTotaller throws before any
     * split is tried.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        PercentTotaller pct = null;
        if (oValue != null) {
            if (!(oValue instanceof PercentTotaller)) {
                throw new UnsupportedOperationException("Requested value to split not supported");
            }
        
            pct = (PercentTotaller)oValue;
            if (split instanceof CanceledValueSplit) {
                // The flag is set before delegating because this field is passed to the split, so
                // any evaluation done through it sees canceled lines included.
                bIncludeCanceledLines = true;
                ValueSplit vs = (ValueSplit)split;
                pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
                bIncludeCanceledLines = false;
            } else if (split instanceof ValueSplit) {
                ValueSplit vs = (ValueSplit)split;
                pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
            } else {
                // Only ValueSplit and its subtypes are accepted; any other split type is rejected.
                throw new UnsupportedOperationException("Requested split operation not supported");
            }
        }
        return pct;
    }

    public boolean isTotalable() {
        return true;
    }

    /**
     * Anything that is not a PercentTotaller, including null, is rendered as an empty string.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof PercentTotaller) {
            PercentTotaller pct = (PercentTotaller)oValue;
            return pct.format();
        }
        return "";
    }
}
