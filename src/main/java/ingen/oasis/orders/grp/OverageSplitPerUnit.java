/*
 * A report currency column giving the rep's share of a row's overage. It applies when the input is
 * a transaction set row whose referenced PO is commissioned or a buy, or whenever the application
 * is a manufacturer build. In that case the row's overage is multiplied by its overage percent
 * scaled to a fraction. In every other case the result is a Currency wrapping null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class OverageSplitPerUnit extends CurrencyField {

  public String getName() {
    return "OverageSplitPerUnit";
  }

  public String getDisplayName() {
    return "Per Unit OverageSplit";
  }

  public String getColumnName() {
    return "Ov Split/Unit";
  }

  public String getDescription() {
    return "Rep take of the overage per unit on the order";
  }

  /**
   * Return value based on userContext, transactionSetRow criteria
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    Currency curVal = null;

    BigDecimal bdOverSplit = null;
    if (o instanceof ITransactionSetRow) {

      ITransactionSetRow row = (ITransactionSetRow) o;
      ITransactionSet tset = row.getTransactionSet();

      CHSC_PO po = tset.getReferencedPO();
      if (po != null) {
        if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
          BigDecimal bd100 = new BigDecimal(100);

          BigDecimal bdTotalOverage = row.getOverage();

          // The percent is divided by 100, with 4 passed as the precision argument, before
          // multiplying. For example, an overage of 40 at 12.5 percent gives 0.125 and a split of
          // 5.
          BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);

          BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);
          bdOverSplit = bdOverageSplit;
        }
      }
    }
    // A Currency is built even when no split was computed, so callers receive a Currency over null
    // rather than a bare null.
    curVal = new Currency(bdOverSplit);
    return curVal;
  }

  public boolean isTotalable() {
    return false;
  }

  public Object getExampleValue() {
    return new Currency(new BigDecimal(0.75));
  }
}
