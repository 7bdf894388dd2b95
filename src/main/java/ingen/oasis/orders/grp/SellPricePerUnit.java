/*
 * Currency column showing a row's unit sell price. Sources other than a transaction set row get a
 * Currency built from a null amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellPricePerUnit extends CurrencyField {

  public String getName() {
    return "SellPricePerUnit";
  }

  public String getDisplayName() { return "Per Unit Sell Price";}

  public String getColumnName() {
    return "Sell/Unit";
  }

  public String getDescription() {
    return "Customer sell price per unit";
  }

  public Object getValue(UserContext context, Object o) throws Exception {
    BigDecimal bd = getOrderValue(context,o);

    return new Currency(bd);
  }

  /**
   * Unlike SellPrice, there is no buy-order or line-type filtering; any row's sell price is
   * returned as-is.
   */
  public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception {
    BigDecimal bd = null;

    if (oSource instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      bd = row.getSellPrice();
    } 

    return bd;
  }

  /**
   * Marked not totalable, since these are unit prices rather than amounts that already include
   * quantity.
   */
  public boolean isTotalable() {
    return false;
  }

  public Object getExampleValue() {
    return new Currency(new BigDecimal(10));
  }

}
