/*
 * Builds a level 2 commission percentage as a PercentTotaller whose numerator is the L2Commission
 * amount and whose denominator is the Level2 sell price, both read in the default currency.
 * getValue accepts a transaction set, either customer split type, a single row or a quotes2
 * Recalculate, and runs the same two field lookups for each; any other source yields an empty
 * totaller. getSplitValue handles only PercentTotaller values split by a ValueSplit, and
 * formatValue lets the totaller format itself.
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

public class L2CommissionPercentage extends PercentageField {

    public String getName() {
        return "L2CommissionPercentage";
    }

    public String getDisplayName() {
        return "Level 2 Commission Percentage";
    }

    public String getColumnName() {
        return "L2 Comm%";
    }
    public String getDescription() {
        return "Percentage of commission for the sell price - Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        // A fresh totaller is created per call and returned even when no branch matches, so this
        // method never returns null.
        PercentTotaller pct = new PercentTotaller();
        if(oSource instanceof IQuoteTransactionSet) {
            // Commission
            L2Commission commission = new L2Commission();
            Currency curCommission = (Currency) commission.getValue(context, oSource);
            // Only the amount stored for the default currency feeds the ratio.
            BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdCommission);
            pct.addDenominator(bdSell);
        }
        else if(oSource instanceof QuoteCustomerSplit) {
            // Commission
            L2Commission commission = new L2Commission();
            Currency curCommission = (Currency) commission.getValue(context, oSource);
            BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdCommission);
            pct.addDenominator(bdSell);
        }
        else if(oSource instanceof QuoteCustomerCustomerSplit) {
            // Commission
            L2Commission commission = new L2Commission();
            Currency curCommission = (Currency) commission.getValue(context, oSource);
            BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, oSource);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdCommission);
            pct.addDenominator(bdSell);
        }
        else if(oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            // Commission
            L2Commission commission = new L2Commission();
            Currency curCommission = (Currency) commission.getValue(context, row);
            BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
            // Sell price
            Level2 sell = new Level2();
            Currency curSell = (Currency) sell.getValue(context, row);
            BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
            // Populate totaler
            pct.addNumerator(bdCommission);
            pct.addDenominator(bdSell);
        }
            else if(oSource instanceof Recalculate) {
                    // Recalculate here is the quotes2 data class imported above, so an
                    // already-built recalculation is accepted directly.
                    Recalculate recalc = (Recalculate) oSource;
                    // Commission
                    L2Commission commission = new L2Commission();
                    Currency curCommission = (Currency) commission.getValue(context, recalc);
                    BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
                    // Sell price
                    Level2 sell = new Level2();
                    Currency curSell = (Currency) sell.getValue(context, recalc);
                    BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
                    // Populate totaler
                    pct.addNumerator(bdCommission);
                    pct.addDenominator(bdSell);
            }
        return pct;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // A null value passes through as null without the split being checked.
        PercentTotaller pct = null;
        if (oValue != null) {
            if  (oValue instanceof PercentTotaller)
                pct = (PercentTotaller)oValue;
            else
                throw new UnsupportedOperationException("Requested value to split not supported");
            // The earlier cast only checks the type; the value actually returned comes from the
            // ValueSplit, which receives this field, the transaction, the original value and
            // itself as the split.
            if (split instanceof ValueSplit) {
                ValueSplit vs = (ValueSplit) split;
                pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
            }
            else  {
                // Any split other than a ValueSplit is rejected rather than returning the unsplit
                // percentage.
                throw new UnsupportedOperationException("Requested split operation not supported");
                }
        }
        return pct;
    }

    public String formatValue(UserContext context, Object oValue) throws Exception {
        // Values that are not PercentTotaller objects, null included, format as an empty string.
        if(oValue instanceof PercentTotaller) {
            PercentTotaller pct = (PercentTotaller) oValue;
            return pct.format();
        }
        return "";
    }

    public int getDefaultWidth() {
        return 40;
    }

    public Object getExampleValue() {
        // The example is a plain string, not a PercentTotaller, so formatValue would render it as
        // an empty string.
        return "10%";
    }

}
