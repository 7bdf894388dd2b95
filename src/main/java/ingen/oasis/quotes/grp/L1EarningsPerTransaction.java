/*
 * Shows the quote's total level 1 earnings in the report header by delegating to L1Earnings for
 * each source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**<p>Calculates Total Estimated Commission + Total Estimated OverageSplit + Total Estimated Profit on a quote.</p>*/
public class L1EarningsPerTransaction extends CurrencyField
{
	@Override
	public String getName()
	{
		return "L1EarningsPerTransaction";
	}

	@Override
	public String getDisplayName()
	{
		return "Quote Total Level 1 Earnings";
	}

	@Override
	public String getColumnName()
	{
		return "L1 Earn";
	}

	@Override
	public String getDescription()
	{
		return "Total Commission + OverageSplit + Profit at Level 1";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{			
		L1Earnings l1Earnings = new L1Earnings();
		// A new L1Earnings is made on each call; it holds no fields, so nothing carries over
		// between calls.
		return l1Earnings.getValue(context, oSource);
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{			
		// Returns the unsplit value, so every split shows the full transaction earnings instead of
		// a share of them.
		return oValue;
	}

	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(135));
	}
	
	@Override
	public String getReportSectionType()
	{
		return "Header";
	}
}
