/*
 * Header-section currency field that reports the quote-level OBase by passing every source to a
 * new OBase. getSplitValue returns the value unchanged, so each split still shows the whole
 * quote's total rather than its own share.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class OBasePerTransaction extends CurrencyField
{
	@Override
	public String getName() { return "OBasePerTransaction"; }
	
	@Override
	public String getDisplayName() { return "Quote Total OBase"; }
	
	@Override
	public String getColumnName() { return "OBase"; }
	
	@Override
	public String getDescription()
	{
		return "Total for the Obase column on the quote";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		OBase base = new OBase();
		
		return base.getValue(context, oSource);
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		return oValue;
	}
	
	@Override
	public boolean isTotalable() { return true; }
	
	public Object getExampleValue() { return new Currency(new BigDecimal(100)); }

	@Override
	public String getReportSectionType() { return "Header"; }
}
