/*
 * Header-section currency column giving a whole order's sell price. For a transaction set it
 * defers to a new SellPrice; any other source gets a Currency built from a null amount. Splitting
 * returns the value unchanged, so split reports show the full order total instead of a divided
 * amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellPricePerTransaction extends CurrencyField {

  public String getName() {
    return "SellPricePerTransaction";
  }

  public String getDisplayName() { return "Order Total Sell Price";}

  public String getColumnName() {
    return "Sell";
  }

  public String getDescription() {
    return "Total customer sell price of the order";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception {

    if(oSource instanceof ITransactionSet) {
      // Use the generic sell price code
      SellPrice sell = new SellPrice();
      return sell.getValue(context, oSource);
    } else {
      BigDecimal bd = null;
      return new Currency(bd);
    }
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    return oValue;  // can't split at the transaction level
  }

  public boolean isTotalable() {
    return true;
  }

  public Object getExampleValue() {
    return new Currency(new BigDecimal(200));
  }

  public String getReportSectionType() {
    return "Header";
  }
}
