/*
 * Computes a commission-to-net-price ratio for a report column. Commission and net price are both
 * read in the default currency and added to a PercentTotaller as numerator and denominator.
 * getValue accepts either a transaction set or a single row, and a row is resolved to its parent
 * set to find the referenced PO. Only the row path honours the cancelled-lines flag. getSplitValue
 * sets the shared bIncludeCanceledLines flag around a CanceledValueSplit call, which is passed
 * this field, then clears it. Any other source, or an order that doesn't qualify, yields an empty
 * PercentTotaller.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * Reports the commission percentage for a transaction. The value returned is a PercentTotaller.
 * Bought orders are evaluated like commissioned ones.
 */
public class CommissionPercentage extends PercentageField {

  /**
   * Read only by the row branch of getValue. It is true only while getSplitValue is handling a
   * CanceledValueSplit, and because it is instance state it affects any getValue call on this
   * instance during that window.
   */
  private boolean bIncludeCanceledLines = false;

  /**
   * @see IField#getName()
   */
  public String getName() {
    return "CommissionPercentage";
  }

  /**
   * @see IField#getDisplayName()
   */
  public String getDisplayName() {
    return "Commission %";
  }

  /**
   * @see IField#getColumnName()
   */
  public String getColumnName() {
    return "Comm%";
  }

  /**
   * @see IField#getDescription()
   */
  public String getDescription() {
    return "Percentage of the commission";
  }

  /**
   * @see ITransactionField#getValue(UserContext, Object)
   */
  public Object getValue(UserContext context,Object oSource) throws Exception {
    // This totaller is returned unfilled when the source is neither a set nor a row, when there is
    // no referenced PO, or when the order doesn't qualify, so callers get an empty totaller rather
    // than null.
    PercentTotaller pct    = new PercentTotaller();
    if (oSource instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet)oSource;
      CHSC_PO po = tset.getReferencedPO();
      if (po != null) {
        // An order qualifies if it is commissioned or bought; when the application is a
        // manufacturer, every order with a referenced PO qualifies.
        if ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
          Commission commission  = new Commission();
          Currency  curCommission = (Currency)commission.getValue(context,oSource);
          // Both amounts are taken in the default currency so numerator and denominator share one
          // unit.
          BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
          NetPrice net = new NetPrice();
          Currency curNetPrice = (Currency)net.getValue(context,oSource);
          BigDecimal bdSell = curNetPrice.get(Currency.getDefaultCurrency());
          // For example, a commission of 15 on a net price of 150 adds 15 to the numerator and 150
          // to the denominator, which corresponds to the sample 10%.
          pct.addNumerator(bdCommission);
          pct.addDenominator(bdSell);
        }
      }
    } else if (oSource instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow)oSource;
      ITransactionSet tset = row.getTransactionSet();
      CHSC_PO po = tset.getReferencedPO();
      if (po != null) {
        if ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
          Commission commission   = new Commission();
          // Only the row path passes the flag to the commission and net price fields; the set path
          // above never does.
          if(this.bIncludeCanceledLines)
            commission.setEvaluateCancelledLines();
          Currency  curCommission = (Currency)commission.getValue(context,oSource);
          BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
          NetPrice net = new NetPrice();
          if(this.bIncludeCanceledLines)
            net.setEvaluateCancelledLines();
          Currency curNetPrice = (Currency)net.getValue(context,oSource);
          BigDecimal bdSell = curNetPrice.get(Currency.getDefaultCurrency());
          pct.addNumerator(bdCommission);
          pct.addDenominator(bdSell);
        }
      }
    }
    return pct;
  }

  /**
   * @see ITransactionField#getSplitValue(UserContext, Object, Object, ISplit)
   */
  public Object getSplitValue(
    UserContext context,
    Object      oTransaction,
    Object      oValue,
    ISplit      split)
    throws Exception {
      // A null oValue returns null without consulting the split.
      PercentTotaller pct = null;
      if (oValue != null) {
        if  (oValue instanceof PercentTotaller) {
          pct = (PercentTotaller)oValue;
          // CanceledValueSplit is tested before plain ValueSplit so it gets the flag; the cast
          // below also requires it to be a ValueSplit.
          if (split instanceof CanceledValueSplit) {
            this.bIncludeCanceledLines = true;
            ValueSplit vs = (ValueSplit)split;
            pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
            // The flag is reset so later ordinary evaluations exclude cancelled lines again.
            this.bIncludeCanceledLines = false;
          } else if(split instanceof ValueSplit)
          {
            ValueSplit vs = (ValueSplit)split;
            pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
          } else {
            // Splits that aren't ValueSplits are rejected.
            throw new UnsupportedOperationException("Requested split operation not supported");
          }
        } else {
          throw new UnsupportedOperationException("Requested value to split not supported");
        }
      }
      return pct;
    }

  /**
   * @see ITransactionField#formatValue(UserContext, Object)
   */
  public String formatValue(UserContext context, Object oValue) throws Exception {
    // Any other value, null included, formats as an empty string.
    if (oValue instanceof PercentTotaller) {
      PercentTotaller pct = (PercentTotaller)oValue;
      return pct.format();
    } else {
      return "";
    }
  }

  /**
   * @see IField#getDefaultWidth()
   */
  public int getDefaultWidth() {
    return 35;
  }

  /**
   * The sample is a String, not a PercentTotaller.
   */
  public Object getExampleValue(){
    return "10%";
  }
}
