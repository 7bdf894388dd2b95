/*
 * Quote-level overage column that takes its value from CustomerAssignedOverage, keeps that value
 * whole across splits and places it in the report header section.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedOveragePerTransaction extends CurrencyField
{
	public String getName() { return "CustomerAssignedOveragePerTransaction"; }

	public String getDisplayName()
	{
		return "Quote Total Customer Assigned Overage";
	}

	public String getColumnName() { return "Cust Over"; }

	public String getDescription()
	{
		return "Based on customer assignment: Overage for the sell price";
	}

	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// A fresh instance per call; CustomerAssignedOverage declares no fields, so nothing is
		// shared between calls.
		CustomerAssignedOverage CustomerAssignedOverage	= new CustomerAssignedOverage();

		return CustomerAssignedOverage.getValue(context, oSource);
	}
	@Override
	public Object getSplitValue(UserContext context, Object oSource, Object oValue,
			ISplit split) throws Exception
	{	// no split
		// Every split receives the unsplit amount; an overage of 75 stays 75 in each split.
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

	public Object getExampleValue() { return new Currency(new BigDecimal(75.00d)); }
}
