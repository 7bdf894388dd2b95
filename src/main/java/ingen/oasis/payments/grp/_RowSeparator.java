/*
 * Provides a report column that acts as a row break and carries no data. It has zero default width
 * and an empty value and example, and it opts out of filtering, grouping, splitting and totals.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

public class _RowSeparator extends TextField
{

	@Override
	public String getName() {
		return "_RowSeparator";
	}

	@Override
	public String getDisplayName() {
		return "***** Row Break *****";
	}

	@Override
	public int getDefaultWidth() {
		return 0;
	}

	@Override
	public String getDescription() {
		return ".";
	}

	/**
	 * Returns the same empty string for any source object, so nothing is looked up.
	 */
	@Override
	public Object getValue(UserContext context, Object obj) throws Exception {
		return "";
	}

	@Override
	public boolean evaluatesSplit()
	{
		return false;
	}
	
	/**
	 * Every value is reported as outside the filter, whatever the filter list holds.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues)
	{
		return false;
	}
	
	@Override
	public boolean evaluatesFilter()
	{
		return false;
	}
	
	@Override
	public boolean canGroup()
	{
		return false;
	}
	
	@Override
	public boolean canSplit()
	{
		return false;
	}
	
	@Override
	public boolean isTotalable()
	{
		return false;
	}
	
	@Override
	public Object getExampleValue()
	{
		return "";
	}

}
