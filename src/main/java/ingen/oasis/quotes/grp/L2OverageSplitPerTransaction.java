package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L2OverageSplitPerTransaction provides a report field to get rep take of the
 * overage on the sell price for an entire transaction.
 * 
 */
public class L2OverageSplitPerTransaction extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2OverageSplitPerTransaction()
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
   return "L2OverageSplitPerTransaction";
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
   return "Quote Total Level 2 OverageSplit";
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
   // This is the same column label as L2OverageSplit. In a report only the name and display name
   // tell the two apart.
   return "L2 OSplit";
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
   return "Total rep take of the overage on the order - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the rep take value of the total overage for a transaction.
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
   // All computation is delegated to a new L2OverageSplit per call, so order, split, row and
   // Recalculate sources give the same result as that field.
   L2OverageSplit overageSplit = new L2OverageSplit();
   return overageSplit.getValue(context, oSource);

}

/**
 * getSplitValue
 * <P>
 * Returns the split value of the overage split for a split transaction.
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
   // Each split receives the whole transaction value unchanged, not a portion of it.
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
   // 7.5 is exact in binary, so the double constructor gives exactly 7.5.
   return new Currency(new BigDecimal(7.5));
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

}//Close L2OverageSplitPerTransaction class
