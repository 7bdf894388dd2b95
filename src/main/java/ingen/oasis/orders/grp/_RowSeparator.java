package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * <p> Description:  Row separator field used to break rows in a report. </p>
 */
public class _RowSeparator extends TextField
{
	public _RowSeparator()
	{
	}

	public String getName() {
		return "_RowSeparator";
	}

	public String getDisplayName()
	{
		return "***** Row Break *****";
	}

	/**
	 * With zero width and an empty value this field carries no data. The overrides below keep it
	 * out of filtering, grouping, splitting and totals.
	 */
	public int getDefaultWidth()
	{
		return 0;
	}

	public String getDescription()
	{
		return ".";
	}

	public Object getValue(UserContext context, Object o) throws Exception
	{
		// The value is always the empty string, whatever the context or object.
		return "";
	}

	/**
	 * Row separators do not support split so always return false.
	 */
	public boolean evaluatesSplit()
	{
		return false;
	}

	/**
	 * Row separators never match a filter.
	 */
	@SuppressWarnings({"rawtypes"})
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues)
	{
		return false;
	}

	public boolean evaluatesFilter()
	{
		return false;
	}

	public boolean canGroup()
	{
		return false;
	}

	public boolean canSplit()
	{
		return false;
	}

	public boolean isTotalable()
	{
		return false;
	}

	public Object getExampleValue()
	{
		return "";
	}


}
