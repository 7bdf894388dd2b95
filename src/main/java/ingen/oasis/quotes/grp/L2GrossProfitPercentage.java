/*
 * Builds level 2 gross profit percentage as a PercentTotaller with L2Earnings as numerator and the
 * Level2 sell price as denominator, both taken in the default currency. The same pair of lookups
 * runs for a transaction set, either customer split type, a single row or a quotes2 Recalculate;
 * other sources return an empty totaller. Splitting is delegated to a ValueSplit and formatting to
 * the totaller, as in L2CommissionPercentage but with earnings in place of commission.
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

public class L2GrossProfitPercentage extends PercentageField {

    public String getName() {
        return "L2GrossProfitPercentage";
    }

    public String getDisplayName() {
        return "Level 2 Gross Profit Percentage";
    }

    public String getColumnName() {
        return "L2 GP%";
    }

    public String getDescription() {
        return "Percentage of total earnings for the sell price - Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Never null: the new totaller is returned even if no branch adds to it.
        PercentTotaller pct = new PercentTotaller();
        if(oSource instanceof IQuoteTransactionSet) {
            // Total
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            L2Earnings earnings = new L2Earnings();
            Currency curEarnings = (Currency) earnings.getValue(context, tset);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, tset);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        }
        else if(oSource instanceof QuoteCustomerSplit) {
            // Earnings
            L2Earnings earnings = new L2Earnings();
            Currency curEarnings = (Currency) earnings.getValue(context, oSource);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        }
        else if(oSource instanceof QuoteCustomerCustomerSplit) {
            // Earnings
            L2Earnings earnings = new L2Earnings();
            Currency curEarnings = (Currency) earnings.getValue(context, oSource);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        }
        else if(oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            // Total
            L2Earnings earnings = new L2Earnings();
            // Rows go to L2Earnings as rows, so their earnings are the sum of commission, overage
            // split and profit rather than a recalculated total.
            Currency curEarnings = (Currency) earnings.getValue(context, row);
            BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, row);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdEarnings);
            pct.addDenominator(bdSell);
        }
         else if(oSource instanceof Recalculate) {
                    // The quotes2 Recalculate imported here is passed straight to L2Earnings,
                    // which reads its getTotalEarnings(2) directly.
                    Recalculate recalc = (Recalculate) oSource;
                    // Total
                    L2Earnings earnings = new L2Earnings();
                    Currency curEarnings = (Currency) earnings.getValue(context, recalc);
                    BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
                    // Sell price
                    Level2 sell = new Level2();
                    Currency curSell = (Currency) sell.getValue(context, recalc);
                    BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
                    // Populate totaler
                    pct.addNumerator(bdEarnings);
                    pct.addDenominator(bdSell);
            }
        return pct;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
            // Null input returns null before the split is inspected; a non-PercentTotaller value
            // or a split other than ValueSplit throws UnsupportedOperationException.
            PercentTotaller pct = null;
            if (oValue != null) {
                if  (oValue instanceof PercentTotaller)
                    pct = (PercentTotaller)oValue;
                else
                    throw new UnsupportedOperationException("Requested value to split not supported");
                if (split instanceof ValueSplit) {
                    ValueSplit vs = (ValueSplit) split;
                    // The returned totaller comes from the ValueSplit, which is handed this field,
                    // the transaction, the value and itself as the split.
                    pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
                }
                else  {
                    throw new UnsupportedOperationException("Requested split operation not supported");
                    }
            }
            return pct;
    }

    public String formatValue(UserContext context, Object oValue) throws Exception {
        // Anything other than a PercentTotaller, null included, formats as an empty string.
        if(oValue instanceof PercentTotaller) {
            PercentTotaller pct = (PercentTotaller) oValue;
            return pct.format();
        }
        return "";
    }

    public Object getExampleValue() {
        // A string example falls under formatValue's empty-string case rather than the totaller
        // format.
        return "55%";
    }

}
