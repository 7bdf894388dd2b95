package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L3CommissionPerUnit provides a report field to get the per unit commission on 
 * the sell price for an entire order.
 * 
 */
public class L3CommissionPerUnit extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L3CommissionPerUnit()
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
   return "L3CommissionPerUnit";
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
   return "Level 3 Commission Per Unit";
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
   return "L3 Comm/Unit";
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
   return "Per Unit Commission for the sell price - Level 3";
}

/**
 * getValue
 * <P>
 * Returns the per unit commission of the line item.
 *
 * @param context  the user context
 * @param oSource  the source object.
 * 
 * </P>
 * @return Currency
 * 
*/
public Object getValue(	UserContext context, Object oSource) throws Exception
{
   BigDecimal bd = null;
   // Only transaction rows produce a value. Other sources leave bd null before it is wrapped in
   // Currency.
   if (oSource instanceof IQuoteTransactionSetRow)
   {
   	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
   	QUOTELINE line = (QUOTELINE)row.getQuoteLine();
   	// The quantity is fixed at one, so this yields the level 3 commission for a single unit
   	// regardless of the row's quantity.
   	bd = line.getTotalCommission(3, BigDecimal.ONE, null);
   }	
   return new Currency(bd);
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
   // Not totalable, because summing per-unit commission across lines would not give an order
   // total.
   return false;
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
   return new Currency(new BigDecimal(1));
}

}//Close L3CommissionPerUnit class
