/*
 * Shows the quote's total level 1 commission in the report header by delegating to L1Commission,
 * so it accepts the same sources and gives the same Currency.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**Total Level 1 commission for the sell price, shown in the report header*/
public class L1CommissionPerTransaction extends CurrencyField
{
	@Override
	public String getName()
	{
		return "L1CommissionPerTransaction";
	}

	@Override
	public String getDisplayName()
	{
		return "Quote Total Level 1 Commission";
	}

	@Override
	public String getColumnName()
	{
		return "L1 Comm";
	}

	@Override
	public String getDescription()
	{
		return "Total commission for the sell price - Level 1";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		L1Commission l1Commission = new L1Commission(); 
		return l1Commission.getValue(context, oSource);
	} 
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// The value is passed through unchanged, so each split shows the whole transaction's
		// commission rather than a share of it.
		return oValue;
	}

	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(10));
	}
	
	@Override
	public String getReportSectionType()
	{
		// Marks the field for the report's Header section.
		return "Header";
	}
}
