/*
 * Computes canceled earnings for a transaction set or one row, picking a formula from the order
 * kind and whether the application is a manufacturer. Outside manufacturing, commission and buy
 * orders use set totals or, per row, overage split plus commission, and plain sell orders delegate
 * to CanceledProfit. Manufacturers build earnings per canceled row from the NetPrice, BuyPrice,
 * Commission, CanceledOverage and CanceledOverageSplit fields. Any case that produces nothing
 * falls through to a zero Currency.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledEarnings extends CurrencyField {

    public String getName() {
        return "CanceledEarnings";
    }

    public String getDisplayName() {
        return "Canceled Earnings";
    }

    public String getColumnName() {
        return "Cncld Earn";
    }

    public String getDescription() {
        return "Amount of earnings canceled";
    }

    public Object getValue(UserContext uc, Object o) throws Exception {

        Currency curVal = null;
        BigDecimal bd = null;
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            CHSC_PO po = tset.getReferencedPO();
            if (po != null) {
                // The first two branches require a non-manufacturer application, so a manufacturer
                // always reaches the third branch, whatever the order kind. A non-manufacturer
                // order that is neither commissioned, buy nor sell yields zero.
                if ((po.isCommissioned() || po.isBuy()) && !Specialization.getApplication().isManufacturer()) {
                    // commission order
                    bd = tset.getTotalCanceledEarnings();
                } else if (po.isSell() && !Specialization.getApplication().isManufacturer()) {
                    // Vanilla Sell Order
                    CanceledProfit CanceledProfit = new CanceledProfit();
                    // The CanceledProfit result is returned directly and skips the zero default at
                    // the end.
                    return (Currency) CanceledProfit.getValue(uc, o);
                } else if (Specialization.getApplication().isManufacturer()) {
                    // Each canceled row adds net price minus buy price minus commission plus
                    // overage minus overage split, for example 100 - 60 - 5 + 3 - 1 = 37, and the
                    // rows are summed.
                    Iterable<ITransactionSetRow> myRows = tset.getRows();
                    for (ITransactionSetRow row : myRows) {
                        if (row.isCancelled()) {
                            // Net Price from Buyer
                            NetPrice NetPrice = new NetPrice();
                            // NetPrice, BuyPrice and Commission are each set with
                            // setEvaluateCancelledLines before getValue is called on the row;
                            // CanceledOverage and CanceledOverageSplit are used without it.
                            NetPrice.setEvaluateCancelledLines();
                            Currency curNetPriceCanceled = (Currency) NetPrice.getValue(uc, row);

                            // The first canceled row's net price Currency becomes the running
                            // total itself, and later amounts are applied through its add and
                            // subtract calls.
                            if (curVal == null) {
                                curVal = curNetPriceCanceled;
                            } else {
                                curVal.add(curNetPriceCanceled);
                            }

                            // Less Factory Cost
                            BuyPrice BuyPrice = new BuyPrice();
                            BuyPrice.setEvaluateCancelledLines();
                            Currency curBuyPriceCanceled = (Currency) BuyPrice.getValue(uc, row);

                            curVal.subtract(curBuyPriceCanceled);

                            Commission Commission = new Commission();
                            Commission.setEvaluateCancelledLines();
                            // Less Commission
                            Currency curCommissionCanceled = (Currency) Commission.getValue(uc, row);
                            curVal.subtract(curCommissionCanceled);

                            // Add Agency Overage
                            CanceledOverage OverageCanceled = new CanceledOverage();
                            Currency curOverageCanceled = (Currency) OverageCanceled.getValue(uc, row);
                            curVal.add(curOverageCanceled);

                            // Less If Split Overage
                            CanceledOverageSplit OverageSplitCanceled = new CanceledOverageSplit();
                            Currency curOverageSplitCanceled = (Currency) OverageSplitCanceled.getValue(uc, row);
                            curVal.subtract(curOverageSplitCanceled);
                        }
                    }
                    // With no canceled rows curVal stays null and the method falls through to the
                    // zero default.
                    if (curVal != null) {
                        return curVal;
                    }
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
            if (po != null) {
                // A row uses the same order-kind tests as a set, but every branch also requires
                // the row to be cancelled; otherwise it falls through to zero.
                if ((po.isCommissioned() || po.isBuy()) && !Specialization.getApplication().isManufacturer()) {
                    if (row.isCancelled()) {
                        // commission order
                        CanceledOverageSplit OverSplitCanceled = new CanceledOverageSplit();
                        Currency curOverageSplitCanceled = (Currency) OverSplitCanceled.getValue(uc, o);
                        curVal = curOverageSplitCanceled;

                        Commission Commission_1 = new Commission();
                        Commission_1.setEvaluateCancelledLines();
                        Currency curCommission = (Currency) Commission_1.getValue(uc, o);
                        curVal.add(curCommission);

                        return curVal;
                    }
                } else if (po.isSell() && !Specialization.getApplication().isManufacturer()) {
                    if (row.isCancelled()) {
                        // Vanilla Sell Order
                        CanceledProfit CanceledProfit = new CanceledProfit();
                        Currency curProfitCanceled = (Currency) CanceledProfit.getValue(uc, o);
                        if (curVal == null) {
                            curVal = curProfitCanceled;
                        } else {
                            curVal.add(curProfitCanceled);
                        }
                        return curVal;
                    }
                } else if (Specialization.getApplication().isManufacturer()) {
                    // The manufacturer formula used for a set, applied to this single row and
                    // starting from its net price.
                    if (row.isCancelled()) {
                        // Net Price from Buyer
                        NetPrice NetPrice_1 = new NetPrice();
                        NetPrice_1.setEvaluateCancelledLines();
                        Currency curNetPriceCanceled = (Currency) NetPrice_1.getValue(uc, o);
                        curVal = curNetPriceCanceled;

                        BuyPrice BuyPrice_1 = new BuyPrice();
                        BuyPrice_1.setEvaluateCancelledLines();
                        // Less Factory Cost
                        Currency curBuyPriceCanceled = (Currency) BuyPrice_1.getValue(uc, o);
                        curVal.subtract(curBuyPriceCanceled);

                        Commission Commission_1 = new Commission();
                        Commission_1.setEvaluateCancelledLines();
                        // Less Commission
                        Currency curCommissionCanceled = (Currency) Commission_1.getValue(uc, o);
                        curVal.subtract(curCommissionCanceled);

                        // Add Agency Overage
                        CanceledOverage OverageCanceled = new CanceledOverage();
                        Currency curOverageCanceled = (Currency) OverageCanceled.getValue(uc, o);
                        curVal.add(curOverageCanceled);

                        // Less If Split Overage
                        CanceledOverageSplit OverageSplitCanceled = new CanceledOverageSplit();
                        Currency curOverageSplitCanceled = (Currency) OverageSplitCanceled.getValue(uc, o);
                        curVal.subtract(curOverageSplitCanceled);

                        return curVal;
                    }
                }
            }
        }
        // Reached for unmatched objects, missing orders, uncancelled rows and commission-order
        // sets. Here bd holds a set total or null, and null becomes zero.
        if (bd == null) {
            bd = BigDecimal.ZERO;
        }

        curVal = new Currency(bd);
        return curVal;
    }

    /**
     * Field is totalable means it produces results that can be added
     * sometimes we don't add fields like part nos, percent, etc.
     */
    public boolean isTotalable() {
        return true;
    }

}
