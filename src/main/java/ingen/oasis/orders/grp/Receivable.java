/*
 * Computes the amount still owed on an order, as a currency column: what the order earns minus
 * what has been received. For a set with a referenced PO it chooses the earning source by PO kind,
 * builds other report fields to compute it, and subtracts the Received field's value. Rows and
 * other inputs return an unchanged new Currency. getSplitValue divides an already computed value
 * for split reporting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * The total accounts receivable & commission due
 */
public class Receivable extends CurrencyField {

    @Override
    public String getName() {
        return "Receivable";
    }

    @Override
    public String getDescription() {
        return "Earnings less any received";
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Currency curVal = new Currency();
        if (oSource instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oSource;
            if(tset.getReferencedPO()!=null){
                CHSC_PO po = tset.getReferencedPO();
                // The first two branches do the same work. Any PO that is not a sell PO, or that
                // is commissioned, earns territory commission plus overage credit; only a sell PO
                // without commission earns the sell price plus the PO's total tax.
                if (!po.isSell() && !po.isCommissioned()) {
                    TerritoryCommissionCredit agencyCommission = new TerritoryCommissionCredit();
                    Currency currAgencyCommission = (Currency) agencyCommission.getValue(context, oSource);
                    curVal.add(currAgencyCommission);
                    TerritoryOverageCredit agencyOverage = new TerritoryOverageCredit();
                    Currency currAgencyOverage = (Currency) agencyOverage.getValue(context, oSource);
                    curVal.add(currAgencyOverage);
                } else if (po.isCommissioned()) {
                    TerritoryCommissionCredit agencyCommission = new TerritoryCommissionCredit();
                    Currency currAgencyCommission = (Currency) agencyCommission.getValue(context, oSource);
                    curVal.add(currAgencyCommission);
                    TerritoryOverageCredit agencyOverage = new TerritoryOverageCredit();
                    Currency currAgencyOverage = (Currency) agencyOverage.getValue(context, oSource);
                    curVal.add(currAgencyOverage);
                } else {
                    SellPrice sell = new SellPrice();
                    Currency currSell = (Currency) sell.getValue(context, oSource);
                    curVal.add(currSell);
                    Currency totalTax = new Currency(tset.getTotalTax(tset.getReferencedPO()));
                    curVal.add(totalTax);
                }

                // Received is subtracted after either earning path; for example, commission 100
                // plus overage 20 with 50 received gives 70.
                Received received = new Received();
                Currency currReceived = (Currency) received.getValue(context, oSource);
                curVal.subtract(currReceived);
            }
        } else if (oSource instanceof ITransactionSetRow) {
        }
        return curVal;
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        Currency curVal = null;

        // A missing value splits to a Currency that wraps a null amount, rather than failing.
        if (oValue == null) {
            BigDecimal bd = null;
            curVal = new Currency(bd);
        } else if (oValue instanceof Currency) {
            curVal = (Currency) oValue;
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit) split;
                // Percentage splits scale the value by the split's percentage.
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                ValueSplit vs = (ValueSplit) split;
                // Value splits are handed to the split itself, together with a SellPrice field,
                // the transaction and the value.
                SellPrice Sell = new SellPrice();
                curVal = (Currency) vs.getSplitValue(context, Sell, oTransaction , oValue, split);
            } else {
                // Any split type other than percentage or value throws
                // UnsupportedOperationException, as does a value that is not a Currency.
                throw new UnsupportedOperationException("Requested split operation not supported");
            }
        } else {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }

        return curVal;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    @Override
    public Object getExampleValue() {
        return new Currency(new BigDecimal(200));
    }
}
