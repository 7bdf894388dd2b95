package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * <P>
 * L3Commission provides a report field to get commission on the
 * sell price for an entire quote.
 * 
 */
public class L3Commission extends CurrencyField
{
// -------------------------------------------------------------------------
//CONSTRUCTION
/**
 * Constructor.
 * 
*/
public L3Commission()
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
   return "L3Commission";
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
   return "Level 3 Commission";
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
   return "Commission for the sell price - Level 3";
}

/**
 * getValue
 * <P>
 * Returns the value of the commission for an order.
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
   // The branches are tested in order and the first match wins. An unmatched source leaves bd
   // null.
   if (oSource instanceof IQuoteTransactionSet)
   {
   	// QUOTE CASE
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	// The level is passed as 3 here, where the level 2 fields pass 2.
   	bd = recalc.getTotalCommission(3);
   }
   else if (oSource instanceof QuoteCustomerSplit)
   {
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	// Customer splits follow the same recalculation path as a whole quote.
   	bd = recalc.getTotalCommission(3);      	
   }
   else if (oSource instanceof QuoteCustomerCustomerSplit)
   {
   	Recalculate rptRecalc = new Recalculate(oSource);
   	ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
   	bd = recalc.getTotalCommission(3);      	
   }
   else if (oSource instanceof IQuoteTransactionSetRow)
   {
   	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
   	QUOTELINE line = (QUOTELINE)row.getQuoteLine();
   	// The line commission is scaled by the row quantity from the inherited getQuantity. The
   	// per-unit field passes one instead.
   	BigDecimal bdQty = this.getQuantity(row);
   	bd = line.getTotalCommission(3, bdQty, null);
   }
   else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
   {
   	// A data-layer Recalculate passed in directly is used as it is, without the report wrapper.
   	ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate)oSource;
   	bd = recalc.getTotalCommission(3);
   }
   return new Currency(bd);
}

/**
 * This works out a row's commission from its level 3 sell value and its base value, separately
 * from getValue. It returns null when the sell amount is null.
 */
public BigDecimal getQuoteCommission(UserContext context, 
		                                                  IQuoteTransactionSetRow row)
		                                                  throws Exception
{
   BigDecimal bdComm    = null;

   // get the current sell price
   Level3 sell = new Level3();
   Currency curSell = (Currency)sell.getValue(context, row);
   // Only the amount in the default currency is used. If it is null, no commission is computed.
   BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

   if (bdSell != null)
   {
   	// get the base price
   	OBase base = new OBase();
   	Currency curBase = (Currency)base.getValue(context, row);
   	// The base amount is also read in the default currency, so the two amounts compare in one
   	// currency.
   	BigDecimal bdBase = curBase.get(Currency.getDefaultCurrency());
   	BigDecimal bdCommAmt;
   	BigDecimal bdCommRate;

   	// a positive base below the sell price is paid at the base
   	// commission rate; otherwise the sell price is paid at the
   	// level 3 commission rate
   	if ((BDMath.isPositive(bdBase))
   	&& (BDMath.lessThanEqual(bdSell, bdBase) == false))
   	{
   		// Example: with base 80 and sell 100, commission is paid on 80 at the base commission
   		// rate. With base 120 and sell 100, or a base of 0, it is paid on 100 at the line's level
   		// 3 rate.
   		bdCommAmt  = bdBase;
   		bdCommRate = row.getOBaseCommissionRate();
   	}
   	else
   	{
   		bdCommAmt  = bdSell;
   		bdCommRate = row.getQuoteLine().getLevel3Commission();
   	}

   	// Calculate the commission amount.
   	BigDecimal bdCommissionPerc = BDMath.multiply(bdCommRate,
   	Constants.bdP100);
   	// The rate is first scaled by Constants.bdP100, then multiplied by the chosen amount.
   	bdComm = BDMath.multiply(bdCommAmt, bdCommissionPerc);
   }
   return bdComm;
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
   // This is a fixed sample for the field designer only.
   return new Currency(new BigDecimal(10));
}

}//Close L3Commission class
