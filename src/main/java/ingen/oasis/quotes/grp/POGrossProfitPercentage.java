/*
 * Computes the gross profit percentage across the orders placed from a quote, as PO earnings over
 * PO sell. getValue passes its source unchanged to the POEarnings and POSell fields and takes each
 * Currency amount in the default currency. It loads those amounts into a PercentTotaller as
 * numerator and denominator. getSplitValue hands that totaller to a ValueSplit, and formatValue
 * renders it with the totaller's own format.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class POGrossProfitPercentage extends PercentageField {

    public POGrossProfitPercentage() {
        super();
    }

    public String getName() {
        return "POGrossProfitPercentage";
    }

    public String getDisplayName() {
        return "Gross Profit Percentage of all orders";
    }

    public String getColumnName() {
        return "PO GP%";
    }

    public String getDescription() {
        return "Percentage of total earnings for the sell price";
    }

    /**
     * Accepts a quote transaction set, either customer split, a quote row or a Recalculate. Every
     * branch does the same work, so which orders count is decided by POEarnings and POSell for
     * that source type. Any other source returns a PercentTotaller with nothing added.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        PercentTotaller pct = new PercentTotaller();
        Currency curEarnings;
        Currency curSell;
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            POEarnings Earnings = new POEarnings();
            curEarnings = (Currency) Earnings.getValue(context, tset);
            // Only the amount held for the default currency enters the ratio; amounts in other
            // currencies within the Currency are not read.
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());

            POSell Sell = new POSell();
            curSell = (Currency) Sell.getValue(context, tset);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

            // Example: earnings of 30 and sell of 120 give a totaller holding 30 over 120, that is
            // 25 percent.
            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        } else if (oSource instanceof QuoteCustomerSplit) {
            POEarnings Earnings = new POEarnings();
            curEarnings = (Currency) Earnings.getValue(context, oSource);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());

            POSell Sell = new POSell();
            curSell = (Currency) Sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            POEarnings Earnings = new POEarnings();
            curEarnings = (Currency) Earnings.getValue(context, oSource);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());

            POSell Sell = new POSell();
            curSell = (Currency) Sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            POEarnings Earnings = new POEarnings();
            curEarnings = (Currency) Earnings.getValue(context, row);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());

            POSell Sell = new POSell();
            curSell = (Currency) Sell.getValue(context, row);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        } else if (oSource instanceof Recalculate) {
            // A Recalculate source is passed to both fields unchanged, just like the split
            // sources.
            Recalculate recalc = (Recalculate) oSource;
            POEarnings Earnings = new POEarnings();
            curEarnings = (Currency) Earnings.getValue(context, recalc);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());

            POSell Sell = new POSell();
            curSell = (Currency) Sell.getValue(context, recalc);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        }
        return pct;
    }

    /**
     * Get the value to be placed on the field, split by the given value split.
     *
     * @param context      The context of the user.
     * @param oTransaction The transaction this value has come from.
     * @param oValue       The value calculated with getValue, or null.
     * @param split        The split to be calculated against; must be a ValueSplit.
     * @return PercentTotaller - the split value, or null if oValue is null.
     * @throws Exception if anything goes wrong.
     * @see PercentTotaller
     * @see ISplit
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
            throws Exception {
        // The checks run in this order: a null value returns null without looking at the split, a
        // value that is not a PercentTotaller throws, and then a split that is not a ValueSplit
        // throws.
        PercentTotaller pct = null;
        if (oValue != null) {
            if (!(oValue instanceof PercentTotaller)) {
                throw new UnsupportedOperationException("Requested value to split not supported");
            }
            pct = (PercentTotaller) oValue;
            if (!(split instanceof ValueSplit)) {
                throw new UnsupportedOperationException("Requested split operation not supported");
            }
            ValueSplit vs = (ValueSplit) split;
            // The ValueSplit receives this field, the transaction, the value and the split, and
            // its result is cast back to PercentTotaller.
            pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
        }
        return pct;
    }


    /**
     * Anything other than a PercentTotaller, including null, formats as an empty string.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof PercentTotaller) {
            PercentTotaller pct = (PercentTotaller) oValue;
            return pct.format();
        } else {
            return "";
        }
    }

    /**
     * Returned as ready-made text rather than as a PercentTotaller.
     */
    public Object getExampleValue() {
        return "55%";
    }
}
