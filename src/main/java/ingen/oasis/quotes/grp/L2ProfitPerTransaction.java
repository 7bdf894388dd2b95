package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L2ProfitPerTransaction provides a report field to get profit on the
 * sell price for an entire transaction.
 * 
 */
public class L2ProfitPerTransaction extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2ProfitPerTransaction()
{
	super();
}

/**
 * getName
 * <P>
 * Returns the field name.
 *
 * </P>
 * @return String
 * 
*/
public String getName()
{
   return "L2ProfitPerTransaction";
}

/**
 * getDisplayName
 * <P>
 * Returns the field name to display.
 *
 * </P>
 * @return String
 * 
*/
public String getDisplayName()
{
   return "Quote Total Level 2 Sell Profit";
}
   
/**
 * getColumnName
 * <P>
 * Returns the column name of the field.
 *
 * </P>
 * @return String
 * 
*/
public String getColumnName()
{
   // This is the same column label as L2Profit. Only the name and display name separate the two.
   return "L2 Profit";
}

/**
 * getDescription
 * <P>
 * Returns the field description.
 *
 * </P>
 * @return String
 * 
*/
public String getDescription()
{
   return "Total profit for the sell price - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the value of the profit for an entire transaction.
 *
 * @param context  the user context
 * @param oSource  the source object.
 * 
 * </P>
 * @return Currency
 * 
*/
public Object getValue(UserContext context, Object oSource) throws Exception
{
   // Every value comes from a new L2Profit per call, so each source type behaves exactly as it
   // does there.
   L2Profit profit = new L2Profit();
   return profit.getValue(context, oSource);
}

/**
 * getSplitValue
 * <P>
 * Returns the split value of the profit for a split transaction.
 *
 * @param context  the user context
 * @param oTransaction the source transaction.
 * @param oValue   the value provided by the transaction.
 * @param split    the split data.
 * </P>
 * @return Currency
 * 
*/
public Object getSplitValue(UserContext context, Object oTransaction,
                            Object oValue, ISplit split) throws Exception
{
   // Each split receives the whole transaction profit unchanged, not a share.
   return oValue;
}

/**
 * isTotalable
 * <P>
 * Returns 'true' if the field should be included when rolling
 * up data into a total
 *
 * </P>
 * @return boolean
 * 
*/
public boolean isTotalable()
{
   // Totalable, so rollups include this field.
   return true;
}

/**
 * getExampleValue
 * <P>
 * Returns an example value for the field (mainly used in the
 * field designer).
 *
 * </P>
 * @return Object
 * 
*/
public Object getExampleValue()
{
   // This is a fixed sample for the field designer only.
   return new Currency(new BigDecimal(50));
}

/**
 * getReportSectionType
 * <P>
 * Returns the appropriate band type for the
 * field:  'Header', 'Detail' or 'Footer'.
 *
 * </P>
 * @return String
 * 
*/
public String getReportSectionType()
{
   // Header band, so the value appears once per transaction.
   return "Header";
}

}//Close L2ProfitPerTransaction class
