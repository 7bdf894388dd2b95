/*
 * Gives a quote line's level 1 commission for one unit by asking its QUOTELINE for the total
 * commission at a quantity of one; any source other than a row gives a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**Calculates the Level 1 commission for a single unit of a quote line*/
public class L1CommissionPerUnit extends CurrencyField
{	
	@Override
	public String getName()
	{
		return "L1CommissionPerUnit";
	}

	@Override
	public String getDisplayName()
	{
		return "Per Unit Level 1 Commission";
	}

	@Override
	public String getColumnName()
	{
		return "L1 Comm/Unit";
	}

	@Override
	public String getDescription()
	{
		return "Per Unit Commission for the sell price - Level 1";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			// Casting through Object lets the line be used as the concrete QUOTELINE; a row
			// holding another line type throws ClassCastException.
			QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();			
			bd = line.getTotalCommission(1, BigDecimal.ONE, null);
		} 
		return new Currency(bd);
	}
		
	@Override
	public boolean isTotalable()
	{
		// Marked not totalable, unlike the line and quote commission fields.
		return false;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(1));
	}
}
