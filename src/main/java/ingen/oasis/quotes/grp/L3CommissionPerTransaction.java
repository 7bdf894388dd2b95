package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L3CommissionPerTransaction provides a report field to get commission on the
 * sell price for an entire transaction.
 * 
 */
public class L3CommissionPerTransaction extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L3CommissionPerTransaction()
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
   return "L3CommissionPerTransaction";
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
   return "Quote Total Level 3 Commission";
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
   // This is the same column label as L3Commission. Only the name and display name separate the
   // two in a report.
   return "L3 Comm";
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
   return "Total commission for the sell price - Level 3";
}

/**
 * getValue
 * <P>
 * Returns the value of the commission for an entire transaction.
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
   // Every value comes from a new L3Commission per call, so all source types behave exactly as
   // they do there.
   L3Commission commission = new L3Commission();
   return commission.getValue(context, oSource);
}

/**
 * getSplitValue
 * <P>
 * Returns the split value of the commission for a split transaction.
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
   // Each split receives the full transaction commission unchanged, not a portion.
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
   return new Currency(new BigDecimal(10));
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

}//Close L3CommissionPerTransaction class
