/*
 * Currency report column for the customer sell price of a sales order. It gives either the whole
 * transaction set's total or one row's net quantity times its unit sell price. Buy orders, and
 * sources with no referenced PO, yield a Currency built from a null amount. The
 * bIncludeCanceledLines flag is set for the length of a CanceledValueSplit or by
 * setEvaluateCancelledLines; while it is set, cancelled customer lines report their total
 * cancelled sell price instead of null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellPrice extends CurrencyField {

  private boolean bIncludeCanceledLines = false;

  public SellPrice() {
  }

  public String getName() {
    return "SellPrice";
  }

  public String getDisplayName() { return "Sell Price"; }

  public String getColumnName() {
    return "Sell";
  }

  public String getDescription() {
    return "Customer sell price";
  }

  public Object getValue(UserContext context, Object o) throws Exception {
    BigDecimal bd = getOrderValue(context,o);

    return new Currency(bd);
  }

  /**
   * Returns null when no case applies, and getValue wraps even that null in a Currency.
   */
  public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception {
    BigDecimal bd = null;

    if (oSource instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet) oSource;
      CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
      if (po != null && !po.isBuy()) {
        bd = tset.getTotalSellPrice(po,true);
      }
    } else if (oSource instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      ITransactionSet tset = row.getTransactionSet();
      CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
      if (po == null || po.isBuy())
        return bd;
      CHSC_POLINE l = (CHSC_POLINE) row.getCustomerPOLine();  // customer po line

      // Deposit, split, RMA and note lines are excluded, so they leave the result null.
      if (l != null &&
          !(l.isDeposit() || l.isSplit() || l.isRMA() || l.isNote() || l.isINote())) {
        // With the flag off, a cancelled line yields null; with it on, the line yields its total
        // cancelled sell price. A line that is not cancelled gives price times net quantity either
        // way.
        if (!bIncludeCanceledLines) {
          if (!l.isCancelled()) {
            // For example, a sell price of 12.50 and a net quantity of 4 give 50.00. The row's raw
            // quantity is passed to getNetQuantity, and the result is cast to BigDecimal.
            BigDecimal bdQty = (BigDecimal) row.getNetQuantity(row.getQuantity());
            bd = BDMath.multiply(row.getSellPrice(), bdQty);
          }
        } else {
          if (!l.isCancelled()) {
            BigDecimal bdQty = (BigDecimal) row.getNetQuantity(row.getQuantity());
            bd = BDMath.multiply(row.getSellPrice(), bdQty);
          } else {
            bd = l.getTotalCanceledSellPrice();
          }
        }
      }
    }

    return bd;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    // The flag is raised only for the duration of the superclass call and is then set back to
    // false, even when setEvaluateCancelledLines had raised it earlier.
    if (split instanceof CanceledValueSplit) {
      bIncludeCanceledLines = true;
      Currency curVal = (Currency) super.getSplitValue(context, oTransaction, oValue, split);
      bIncludeCanceledLines = false;
      return curVal;
    } else
      return super.getSplitValue(context, oTransaction, oValue, split);
  }

  public boolean isTotalable() {
    return true;
  }

  public Object getExampleValue() {
    return new Currency(new BigDecimal(200));
  }

  public void setEvaluateCancelledLines() {
    bIncludeCanceledLines = true;
  }
}
