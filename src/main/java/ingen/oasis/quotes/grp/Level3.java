package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Level 3 customer sell price, resolved by source type. Quotes and splits give whole totals; rows
 * give line totals.
 */
public class Level3 extends CurrencyField
{

  public Level3()
  {
  }

  public String getName()
  {
    return "Level3";
  }

  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName()
  {
    return "Level 3";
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
    return "Customer sell price - Level 3";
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
    // The first matching branch wins. The first three wrap the source in the report Recalculate
    // and ask its quote recalculation for the level 3 total.
    if (oSource instanceof IQuoteTransactionSet)
    {
      Recalculate rptRecalc = new Recalculate(oSource);
      ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
      bd = recalc.getTotalSellPrice(3);
    }
    else if (oSource instanceof QuoteCustomerSplit)
    {
      Recalculate rptRecalc = new Recalculate(oSource);
      ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
      bd = recalc.getTotalSellPrice(3);
    }
    else if (oSource instanceof QuoteCustomerCustomerSplit)
    {
      Recalculate rptRecalc = new Recalculate(oSource);
      ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
      bd = recalc.getTotalSellPrice(3);
    }
    else if (oSource instanceof IQuoteTransactionSetRow)
    {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
      QUOTELINE line = (QUOTELINE) row.getQuoteLine();
      // Uses the row quantity, not one, so this is the line total. Level3PerUnit passes one to get
      // the unit price.
      BigDecimal bdQty = getQuantity(row);
      bd = line.getTotalPrice(3, bdQty, null);
    }
    else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
    {
      ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate)oSource;
      bd = recalc.getTotalSellPrice(3);
    }
    // Null when the source matches none of these types.
    return bd;
  }

  public boolean isTotalable()
  {
    return true;
  }

  public Object getExampleValue()
  {
    return new Currency(new BigDecimal(200));
  }

}
