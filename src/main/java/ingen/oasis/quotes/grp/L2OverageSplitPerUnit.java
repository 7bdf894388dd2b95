package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L2OverageSplitPerUnit provides a report field to get the per unit rep take
 * of the overage on the sell price for an entire order.
 * 
 */
public class L2OverageSplitPerUnit extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2OverageSplitPerUnit()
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
   return "L2OverageSplitPerUnit";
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
   return "Per Unit Level 2 OverageSplit";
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
   return "L2 OSplit/Unit";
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
   return "Per unit rep take of the overage on the order - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the per unit rep take of the total overage for a line item.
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
   	// The quantity is fixed at one, so this yields the level 2 overage split for a single unit.
   	// The row's own quantity is ignored.
   	bd = line.getTotalOverageSplit(2, BigDecimal.ONE, null);      		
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
   // Not totalable, because summing per-unit amounts across lines would not give an order total.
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
   // 0.75 is an exact binary fraction, so the double constructor yields exactly 0.75.
   return new Currency(new BigDecimal(.75));
}

}//Close L2OverageSplitPerUnit class
