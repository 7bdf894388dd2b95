/*
 * Reports territory earnings on the sell price as a Currency field. The route is chosen by source
 * type and, for transaction sets and rows, by whether Specialization.getApplication() reports a
 * manufacturer. The recalculation's getTotalTerritoryEarnings serves non-manufacturer transaction
 * sets, both split types and a quotes2 Recalculate. The other cases are assembled from the
 * SellProfit, SellTerritoryCommission and SellTerritoryOverageSplit fields evaluated on the same
 * source. Only the transaction-set and row branches check isManufacturer.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellTerritoryEarnings extends CurrencyField {
    public String getName() {
        return "SellTerritoryEarnings";
    }

    public String getDisplayName() {
        return "Sell TerritoryEarnings";
    }

    public String getColumnName() {
        return "Sell Territory Earn";
    }

    public String getDescription() {
        return "Earnings for the sell price - territory take";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        BigDecimal bd = null;

        if (oSource instanceof IQuoteTransactionSet) {
            if (!Specialization.getApplication().isManufacturer()) {
                Recalculate rptRecalc = new Recalculate(oSource);
                ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
                bd = recalc.getTotalTerritoryEarnings(0);
            } else {
                // Each of the three fields is asked separately, and SellProfit and
                // SellTerritoryCommission each build their own Recalculate for a transaction set,
                // so the quote is recalculated more than once in this branch.
                SellProfit profit = new SellProfit();
                Currency curProfit = (Currency) profit.getValue(context, oSource);
                SellTerritoryCommission commission = new SellTerritoryCommission();
                Currency curCommission = (Currency) commission.getValue(context, oSource);
                SellTerritoryOverageSplit overagesplit = new SellTerritoryOverageSplit();
                Currency curOverageSplit = (Currency) overagesplit.getValue(context, oSource);

                // bd is read from curProfit only after both subtract calls have been made on it.
                curProfit.subtract(curCommission);
                curProfit.subtract(curOverageSplit);
                bd = curProfit.getValue();
            }

        } else if (oSource instanceof QuoteCustomerSplit) {
            // The split types always use the recalculation's territory earnings, whether or not
            // the application is a manufacturer.
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalTerritoryEarnings(0);

        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            Recalculate rptRecalc = new Recalculate(oSource);
            ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
            bd = recalc.getTotalTerritoryEarnings(0);

        } else if (oSource instanceof IQuoteTransactionSetRow) {
            if (!Specialization.getApplication().isManufacturer()) {
                // For a row, SellTerritoryCommission computes the commission itself from the row's
                // Sell and OBase values, and SellProfit uses the line markup at the row quantity.
                SellTerritoryCommission currComm = new SellTerritoryCommission();
                Currency curComm = (Currency) currComm.getValue(context, oSource);
                SellTerritoryOverageSplit currOver = new SellTerritoryOverageSplit();
                Currency curOver = (Currency) currOver.getValue(context, oSource);
                SellProfit currProf = new SellProfit();
                Currency curProf = (Currency) currProf.getValue(context, oSource);

                curComm.add(curOver);
                curComm.add(curProf);
                bd = curComm.getValue();
            } else {
                SellTerritoryCommission currComm = new SellTerritoryCommission();
                Currency curComm = (Currency) currComm.getValue(context, oSource);
                SellTerritoryOverageSplit currOver = new SellTerritoryOverageSplit();
                Currency curOver = (Currency) currOver.getValue(context, oSource);
                SellProfit currProf = new SellProfit();
                Currency curProf = (Currency) currProf.getValue(context, oSource);

                // Mirrors the manufacturer transaction-set branch: commission and overage split
                // are subtracted from the profit, and bd is read from curProf after both calls.
                curProf.subtract(curComm);
                curProf.subtract(curOver);
                bd = curProf.getValue();
            }

        } else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
            ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
            // A quotes2 Recalculate passed in directly is queried without checking isManufacturer.
            bd = recalc.getTotalTerritoryEarnings(0);

        }

        // Sources matching no check leave bd null before it is wrapped.
        return new Currency(bd);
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
