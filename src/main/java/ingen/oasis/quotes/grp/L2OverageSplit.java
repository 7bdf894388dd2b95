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
 * <P>
 * L2OverageSplit provides a report field to get the rep take of the overage on
 * the sell price for an entire order.
 * 
 */
public class L2OverageSplit extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2OverageSplit()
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
   return "L2OverageSplit";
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
   return "Level 2 OverageSplit";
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
   return "Rep take of the overage on the order - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the rep take value of the total overage for an order.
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
   // The branches are tested in order and the first matching type wins. An unmatched source leaves
   // bd null.
   if (oSource instanceof IQuoteTransactionSet)
   {
   	// ORDER CASE
   	Recalculate rptRecalc = new Recalculate(oSource);
   	// The report-side Recalculate wraps the source, and getQuoteRecalc gives the data-layer
   	// calculator the level 2 overage split total is read from.
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	bd = recalc.getTotalOverageSplit(2);
   }
   else if (oSource instanceof QuoteCustomerSplit)
   {
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	// Customer splits follow the same recalculation path as a whole order.
   	bd = recalc.getTotalOverageSplit(2);      	
   }
   else if (oSource instanceof QuoteCustomerCustomerSplit)
   {
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	bd = recalc.getTotalOverageSplit(2);      	
   }
   else if (oSource instanceof IQuoteTransactionSetRow)
   {
   	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
   	QUOTELINE line = (QUOTELINE)row.getQuoteLine();
   	// Unlike the per-unit field, the line amount here is scaled by the quantity the inherited
   	// getQuantity reads from the row.
   	BigDecimal bdQty = this.getQuantity(row);      	   
   	bd = line.getTotalOverageSplit(2, bdQty, null);
   }
   else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
   {
   	// A data-layer Recalculate passed in directly is used as it is, without the report wrapper.
   	ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate)oSource;
   	bd = recalc.getTotalOverageSplit(2);      	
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
   // Totalable, so rollups sum this field across rows.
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

}//Close L2OverageSplit class
