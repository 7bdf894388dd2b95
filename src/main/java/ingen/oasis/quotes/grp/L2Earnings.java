/*
 * Computes level 2 earnings, the sum of commission, overage split and profit, as a Currency.
 * Transaction sets and both customer split types are wrapped in the report Recalculate and read
 * through its quotes2 recalculation's getTotalEarnings(2); a quotes2 Recalculate is read directly;
 * a single row instead adds the L2Commission, L2OverageSplit and L2Profit field values together.
 * Any other source returns the Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L2Earnings extends CurrencyField {

    public String getName() {
        return "L2Earnings";
    }

    public String getDisplayName() {
        return "Level 2 Earnings";
    }

    public String getColumnName() {
        return "L2 Earn";
    }

    public String getDescription() {
        return "Commission + OverageSplit + Profit at Level 2";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
            BigDecimal bd = null;
            // curEarnings starts from a null amount and is either set in the default currency or
            // added into, so an unmatched source returns it untouched.
            Currency curEarnings = new Currency(bd);
            if(oSource instanceof IQuoteTransactionSet) {
                Recalculate rptRecalc = new Recalculate(oSource);
                // Fully qualified because the simple name Recalculate already refers to the
                // imported report-side class that wraps the source.
                ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                bd = recalc.getTotalEarnings(2);
                curEarnings.set(Currency.getDefaultCurrency(),bd);
            }
            else if(oSource instanceof QuoteCustomerSplit) {
                Recalculate rptRecalc = new Recalculate(oSource);
                ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                bd = recalc.getTotalEarnings(2);
                curEarnings.set(Currency.getDefaultCurrency(),bd);
            }
            else if(oSource instanceof QuoteCustomerCustomerSplit) {
                Recalculate rptRecalc = new Recalculate(oSource);
                ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                bd = recalc.getTotalEarnings(2);
                curEarnings.set(Currency.getDefaultCurrency(),bd);
            }
            else if(oSource instanceof IQuoteTransactionSetRow) {
                IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
                //Commission
                L2Commission commission = new L2Commission();
                Currency curCommission = (Currency) commission.getValue(context, row);
                //OverageSplit
                L2OverageSplit overageSplit = new L2OverageSplit();
                Currency curOverageSplit = (Currency) overageSplit.getValue(context, row);
                //Profit
                L2Profit profit = new L2Profit();
                Currency curProfit = (Currency) profit.getValue(context, row);
                // Rows add the three parts rather than reading a level 2 total; for example
                // commission 60, overage split 25 and profit 50 add up to 135.
                curEarnings.add(curCommission);
                curEarnings.add(curOverageSplit);
                curEarnings.add(curProfit);
            }
            else if(oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
                    // An existing quotes2 recalculation is used as is, without wrapping it in the
                    // report Recalculate.
                    ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
                        bd = recalc.getTotalEarnings(2);
                        curEarnings.set(Currency.getDefaultCurrency(),bd);
            }
            return curEarnings;
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(135));
    }

}
