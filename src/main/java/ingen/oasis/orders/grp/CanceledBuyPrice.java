/*
 * Reports the canceled factory buy total of a transaction set or of one set row as a Currency
 * column that can be totaled. getValue wraps the BigDecimal from getOrderValue. That method picks
 * its source by whether the referenced order is a buy or a sell order and whether the application
 * is a manufacturer. getSplitValue raises the bIncludeCanceledLines flag only around the
 * superclass call for a CanceledValueSplit.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledBuyPrice extends CurrencyField {
    /**
     * True only while getSplitValue is evaluating a CanceledValueSplit; it goes back to false as
     * soon as that call returns.
     */
    private boolean bIncludeCanceledLines = false;

    @Override
    public String getName() {
        return "CanceledBuyPrice";
    }

    @Override
    public String getDisplayName() {
        return "Canceled Buy Price";
    }

    @Override
    public String getColumnName() {
        return "Cncld Buy";
    }


    @Override
    public String getDescription() {
        return "Total Canceled price from the factory in factory currency";
    }

    @Override
    public Object getValue(UserContext context, Object o) throws Exception {

        BigDecimal bd = getOrderValue(context, o);
        return new Currency(bd);
    }

    /**
     * Returns null in four cases: the object is neither a set nor a row, there is no referenced
     * order, a sell order appears outside a manufacturer application, or a row is not cancelled.
     */
    public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception {

        BigDecimal bd = null;

        if (oSource instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oSource;

            CHSC_PO po = tset.getReferencedPO();
            if (po != null) {


                // A buy order takes the set's canceled buy total unchanged, with no per-row
                // overage added.
                if (!po.isSell()) {
                    // Buy Transaction Grouping - always the Factory Currency
                    bd = tset.getTotalCanceledBuyPrice(po);
                }
                else if (Specialization.getApplication().isManufacturer()) {
                    po.getPONumber();
                    // A manufacturer sell order starts from the set's canceled buy total, then adds
                    // overage times net quantity for each canceled row. A missing overage counts
                    // as zero. For example, overage 2.50 on quantity 4 adds 10.00.
                    bd = tset.getTotalCanceledBuyPrice(po);
                    Iterable<ITransactionSetRow> myRows = tset.getRows();
                    for (ITransactionSetRow row : myRows) {
                        if (row.isCancelled()) {
                            // The net quantity is derived from the row's own quantity, so the
                            // overage added scales with what that row carried.
                            BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
                            if (row.getOverage() == null) {
                                bd = bd.add(BDMath.multiply(BigDecimal.ZERO, bdQty));

                            }
                            else {
                                bd = bd.add(BDMath.multiply(row.getOverage(), bdQty));
                            }
                        }
                    }

                }
            }
        }
        else if (oSource instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            ITransactionSet tset = row.getTransactionSet();
            // quantity comes from line
            CHSC_PO po = tset.getReferencedPO();
            if (po != null) {
                // For a single row, buy orders and manufacturer sell orders share one formula: buy
                // price times net quantity, so 12.00 times 5 gives 60.00. The per-row overage used
                // in the set total is not added here.
                if (!po.isSell()) {
                    // Buy Transaction Grouping - always the Factory Currency
                    if (row.isCancelled()) {
                        BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
                        bd = BDMath.multiply(row.getBuyPrice(), bdQty);
                    }
                }
                else if (Specialization.getApplication().isManufacturer()) {
                    if (row.isCancelled()) {
                        BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
                        bd = BDMath.multiply(row.getBuyPrice(), bdQty);
                    }

                }
            }
        }
        return bd;
    }

    /**
     * @param context      the UserContext
     * @param oTransaction the current Object
     * @param oValue       the Object Value
     * @param split        the ISplit object
     * @return the value depending on the instance of the split.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // The flag is raised before the superclass evaluation and cleared after it. Split kinds
        // other than CanceledValueSplit go straight to the superclass with the flag left false.
        if(split instanceof CanceledValueSplit) {
                bIncludeCanceledLines = true;
                Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
                bIncludeCanceledLines = false;
                return curVal;
        }
        return super.getSplitValue(context, oTransaction, oValue, split);
    }


    public boolean isTotalable() {
        return true;
    }

}
