/*
 * Quote-level earnings column that takes its value from CustomerAssignedEarnings, keeps that value
 * whole across splits and places it in the report header section rather than per split.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedEarningsPerTransaction extends CurrencyField
{
	public String getName() { return "CustomerAssignedEarningsPerTransaction"; }

	public String getDisplayName()
	{
		return "Quote Total Customer Assigned Earnings";
	}

	public String getColumnName() { return "Cust Earn"; }

	public String getDescription()
	{
		return "Based on customer assignment: Commission + Overage + Profit";
	}

	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// A fresh instance per call; CustomerAssignedEarnings declares no fields, so nothing
		// carries over between calls.
		CustomerAssignedEarnings CustomerAssignedEarnings	= new CustomerAssignedEarnings();

		return CustomerAssignedEarnings.getValue(context, oSource);
	}
	@Override
	public Object getSplitValue(UserContext context, Object oSource, Object oValue,
			ISplit split) throws Exception
	{	// no split
		// Every split receives the unsplit amount; for example, earnings of 135 stay 135 in each
		// split.
		return oValue;
	}

	/*
	 * Show as a single value for the report instead of breaking out by
	 * split.
	 */
	public String getReportSectionType() { return "Header"; }

	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue(){ return new Currency(new BigDecimal(135.00d)); }
}
