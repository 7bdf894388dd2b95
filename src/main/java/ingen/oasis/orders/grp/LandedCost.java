/*
 * Supplies a totalable currency column holding an order's total buy price after landing and
 * exchange rate, read from a PO object or from an order transaction set through the PO it
 * references.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The total buy price after landing and exchange rate.
 * The value is taken from the PO object.
 */
public class LandedCost extends CurrencyField
{
  public String getName()
  {
    return "LandedCost";
  }

  public String getColumnName()
  {
    return "Landed";
  }

  public String getDisplayName()
  {
    return "Landed Cost";
  }

  public String getDescription()
  {
    return "The total buy price after landing and exchange rate";
  }

  public Object getValue(UserContext context, Object source) throws Exception
  {
    Currency curVal = null;
    BigDecimal bd = null;

    // A PO source gives its own total buy price, while an order transaction set is asked for the
    // total of the PO it references.
    if (source instanceof _CHSC_PO)
    {
      CHSC_PO po = (CHSC_PO) source;
      bd = po.getTotalBuyPrice();
    }
    else if (source instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) source;

      bd = tset.getTotalBuyPrice(tset.getReferencedPO());
    }

    // Any other source leaves bd null, and that null is still passed to the Currency constructor.
    curVal = new Currency(bd);

    return curVal;
  }

  public boolean isTotalable()
  {
    return true;
  }

  /**
   * Returns null rather than a filter object for this column.
   */
  public IFilter getFilter(UserContext context, ArrayList values) throws Exception
  {
    return null;
  }
}
