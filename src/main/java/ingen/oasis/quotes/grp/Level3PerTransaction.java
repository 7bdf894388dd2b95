package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Quote-total column for the level 3 sell price. It sits in the report header section, not on each
 * row.
 */
public class Level3PerTransaction extends CurrencyField
{

  public Level3PerTransaction()
  {
  }

  public String getName()
  {
    return "Level3PerTransaction";
  }

  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName()
  {
    return "Quote Total Level 3";
  }

  /**
   * Gets the value of attribute ColumnName
   * 
   * @return the value
   */
  public String getColumnName()
  {
    return "L3";
  }

  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription()
  {
    return "Total customer sell price - Level 3";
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

    // A new Level3 is built on every call and does the whole computation, so the values always
    // match that column.
    Level3 level3 = new Level3();
    return level3.getValue(context, oSource);
  }

  /**
   * Gets the Value for a split
   * 
   * @param context
   *          the user context
   * @param oTransaction
   *          the transaction
   * @param oValue
   *          the value
   * @param split
   *          the split object
   * @return the value for the split
   * @throws Exception
   *           if any of the huge list of errors occurs
   */
  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
  {
    // Returns the value unchanged, so each split shows the whole quote total rather than a share
    // of it.
    return oValue;
  }

  public boolean isTotalable()
  {
    return true;
  }

  /**
   * Gets an example value
   * 
   * @return the example value
   */
  public Object getExampleValue()
  {
    return new Currency(new BigDecimal(200));
  }

  /**
   * Places the column in the header section.
   */
  public String getReportSectionType()
  {
    return "Header";
  }

}
