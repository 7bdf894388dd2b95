/*
 * Quote-level overage-split column that takes its value from CustomerAssignedOverageSplit, keeps
 * that value whole across splits and places it in the report header section.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedOverageSplitPerTransaction extends CurrencyField
{
	public String getName() { return "CustomerAssignedOverageSplitPerTransaction"; }

	public String getDisplayName() {
		return "Quote Total Customer Assigned Overage Split";
	}

	public String getColumnName() { return "Cust OSplit"; }

	public String getDescription()
	{
		return "Based on customer assignment: Rep take of the overage on the order";
	}

	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		// A fresh instance per call; CustomerAssignedOverageSplit declares no fields, so nothing
		// is shared between calls.
		CustomerAssignedOverageSplit CustomerAssignedOverageSplit	= new CustomerAssignedOverageSplit();

		return CustomerAssignedOverageSplit.getValue(context, oSource);
	}
	@Override
	public Object getSplitValue(UserContext context, Object oSource, Object oValue,
			ISplit split) throws Exception
	{	// no split
		// Every split receives the unsplit amount; an overage split of 7.50 stays 7.50 in each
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

	public Object getExampleValue() { return new Currency(new BigDecimal(7.50d)); }
}
