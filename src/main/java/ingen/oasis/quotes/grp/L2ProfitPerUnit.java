package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L2ProfitPerUnit provides a report field to get the per unit profit on the
 * sell price for an entire order.
 * 
 */
public class L2ProfitPerUnit extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2ProfitPerUnit()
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
   return "L2ProfitPerUnit";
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
   return "Per Unit Level 2 Sell Profit";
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
   return "L2 Profit/Unit";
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
   return "Per Unit Profit for the sell price - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the per unit profit of a line item.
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
    	// The quantity is fixed at one, so this yields the line's level 2 markup for a single unit
    	// regardless of the row's quantity.
    	bd = line.getTotalMarkup(2, BigDecimal.ONE, null);                        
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
   // Not totalable, because adding per-unit profit across lines would not give the order's profit.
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
   return new Currency(new BigDecimal(5));
}

}//Close L2ProfitPerUnit class
