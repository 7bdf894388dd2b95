package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L2OveragePerTransaction provides a report field to get overage on the sell
 * price for an entire unit, as calculated for an entire transaction.
 * 
 */
public class L2OveragePerTransaction extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2OveragePerTransaction()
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
   return "L2OveragePerTransaction";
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
   return "Quote Total Level 2 Sell Overage";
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
   return "L2 Over";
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
   return "Total overage for the sell price - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the value of the overage for an entire transaction.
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
   // Every value comes from L2Overage, and a new instance is made on each call. For any source,
   // this field shows exactly what L2Overage shows.
   L2Overage overage = new L2Overage();
   return overage.getValue(context, oSource);
}

/**
 * getSplitValue
 * <P>
 * Returns the split value of the overage for a split transaction.
 *
 * @param context  the user context
 * @param oTransaction the source transaction.
 * @param oValue   the value provided by the transaction.
 * @param split    the split data.
 * 
 * </P>
 * @return Currency
 * 
*/
public Object getSplitValue(UserContext context, Object oTransaction,
                            Object oValue, ISplit split) throws Exception
{
   // Each split receives the unchanged transaction value, not a share of it. Every split row
   // therefore repeats the full overage.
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
   // Totalable, so report rollups include this field.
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
   // This is a fixed sample for the field designer and is not derived from any quote.
   return new Currency(new BigDecimal(75));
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
   // Placed in the header band, so it appears once per transaction rather than per line.
   return "Header";
}

}//Close L2OveragePerTransaction class
