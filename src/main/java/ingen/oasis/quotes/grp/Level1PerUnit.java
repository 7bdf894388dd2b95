package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Level 1 sell price for a single unit of a quote line. Only transaction set rows are handled.
 */
public class Level1PerUnit extends CurrencyField
{

  public Level1PerUnit()
  {
  }

  public String getName()
  {
    return "Level1PerUnit";
  }

  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName()
  {
    return "Per Unit Level 1";
  }

  /**
   * Gets the value of attribute ColumnName
   * 
   * @return the value
   */
  public String getColumnName()
  {
    return "L1/Unit";
  }

  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription()
  {
    return "Per unit customer sell price - Level 1";
  }

  /**
   * Gets Value for this object
   * 
   * @param context
   *          the user context
   * @param oSource
   *          the source object (environment dependent)
   * @return the value
   * @throws Exception
   *           if any of the huge list of errors occurs
   */
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    BigDecimal bd = getSellValue(context, oSource);
    return new Currency(bd);
  }
  
  public BigDecimal getSellValue(UserContext context, Object oSource) throws Exception
  {
    BigDecimal bd = null;
    if (oSource instanceof IQuoteTransactionSetRow)
    {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
      QUOTELINE line = (QUOTELINE) row.getQuoteLine();
      // Quantity is fixed at one, so the result is a unit price whatever the row's quantity is.
      bd = line.getTotalPrice(1, BigDecimal.ONE, null);
    }
    // Null for any source that is not a row.
    return bd;
  }

  /**
   * Unit prices are not summed into report totals.
   */
  public boolean isTotalable()
  {
    return false;
  }

  public Object getExampleValue()
  {
    return new Currency(new BigDecimal(20));
  }
}
