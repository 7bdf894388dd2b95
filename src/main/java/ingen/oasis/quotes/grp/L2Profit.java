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
 * L2Profit provides a report field to get  profit on the
 * sell price for an entire quote.
 * 
 */
public class L2Profit extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L2Profit()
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
   return "L2Profit";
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
   return "Level 2 Sell Profit";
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
   return "Profit for the sell price - Level 2";
}

/**
 * getValue
 * <P>
 * Returns the value of the profit for a quote.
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
   // The first matching type wins. A source matching none of the branches leaves bd null.
   if (oSource instanceof IQuoteTransactionSet)
   {
		// QUOTE CASE
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	// Profit for this field is the recalculation's level 2 markup total.
   	bd = recalc.getTotalMarkup(2);      	
   }
   else if (oSource instanceof QuoteCustomerSplit)
   {
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	// Customer splits use the same recalculation path as a whole quote.
   	bd = recalc.getTotalMarkup(2);      	
   }
   else if (oSource instanceof QuoteCustomerCustomerSplit)
   {
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	bd = recalc.getTotalMarkup(2);      	
   }
   else if (oSource instanceof IQuoteTransactionSetRow)
   {
   	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
   	QUOTELINE line = (QUOTELINE)row.getQuoteLine();
   	// Here the line markup is scaled by the row quantity from the inherited getQuantity. The
   	// per-unit field uses one instead.
   	BigDecimal bdQty = this.getQuantity(row);      	
   	bd = line.getTotalMarkup(2, bdQty, null);
   }
   else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
   {
   	// A data-layer Recalculate passed in directly is used as it is, without the report wrapper.
   	ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate)oSource;
   	bd = recalc.getTotalMarkup(2);      	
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
   // This is a fixed sample for the field designer and is not derived from any quote.
   return new Currency(new BigDecimal(50));
}

}//Close L2Profit class
