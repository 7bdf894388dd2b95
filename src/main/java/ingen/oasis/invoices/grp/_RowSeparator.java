/*
 * Defines a zero-width pseudo-column whose value is always an empty string and that opts out of
 * filtering, grouping, splitting and totals, so it only marks where a report row breaks.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

public class _RowSeparator extends TextField {


	public String getName(){
		return "_RowSeparator";
	}

	@Override
	public String getDisplayName() {
		return "***** Row Break *****";
	}

	public int getDefaultWidth(){
		return 0;
	}

	public String getDescription(){
		return ".";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		return "";
	}
	
	@Override
	public boolean evaluatesSplit(){
		return false;
	}
	
	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {
		// Never matches, so no value passes a filter on this column.
		return false;
	}
	
	@Override
	public boolean evaluatesFilter() {
		return false;
	}
	
	@Override
	public boolean canGroup(){
		return false;
	}
	
	@Override
	public boolean canSplit(){
		return false;
	}
	
	@Override
	public boolean isTotalable(){
		return false;
	}
	
	@Override
	public Object getExampleValue() {
		return "";
	}
	
}
