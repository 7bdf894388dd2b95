/*
 * Supplies a report text field that shows the department of the workgroup that created an order,
 * plus its filtering support. getValue goes from the order's transaction set to the creating
 * territory, then to that territory's department id. getFilterPanel builds a panel with a
 * department multi-selector; getFilterList reads that selector back as the filter list, which
 * getVisualFilter renders as text and isInFilter matches against. getFilterList expects the
 * selector to be the panel's first component, so these two methods must change together.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.swing.MultiSelector;
import istad.chs.swing.MultiSelectorDepartment;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * Field to Department property
 *
 */

public class Department extends TextField {

	@Override
	public String getName() {
		return "Department";
	}
	
	@Override
	public String getDescription() {
		return "Workgroup's Department for an order";
	}


	@Override
	public int getDefaultWidth() {
		return 50;
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception {
		ITransactionSet transactionSet = this.getOrderITransactionSet(o);
		if (transactionSet != null) {
			CHSC_TERRITORY workgroup = getWorkGroup(transactionSet, context);
			return getDepartmentName(workgroup);
		}

		// When the object yields no transaction set, the value is an empty string rather than
		// null.
		return "";
	}

	/**
	 * Looks up the workgroup that created the referenced order.
	 */
	public CHSC_TERRITORY getWorkGroup(ITransactionSet transactionSet, UserContext context)
			throws SQLException {
		// The territory id comes from the order's referenced PO, so the department is the one of
		// the creating workgroup.
		String territoryId = transactionSet.getReferencedPO().getCreateTerritoryID();
		return CHSC_TERRITORY.getTerritory(context, territoryId);
	}

	/**
	 * Returns the workgroup's department id, or an empty string.
	 */
	public Object getDepartmentName(CHSC_TERRITORY workgroup) {
		// A missing workgroup and a missing department id both become "", so callers always get a
		// string here.
		return (workgroup != null ? (workgroup.getDepartmentID() != null ? workgroup.getDepartmentID() : "") : "");
	}

	@Override
	public Object getExampleValue() {
		return "VIL";
	}

	@Override
	public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
		return new BasicFilter(context,this,al,(String) null);
	}
	
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		JPanel pnl = new JPanel();
		// FlowLayout(0) is FlowLayout.LEFT, so the caption and selector sit left-aligned.
		pnl.setLayout(new FlowLayout(0));
		MultiSelectorDepartment multiDEPT = new MultiSelectorDepartment();
		
		multiDEPT.setFont(new Font(Font.SANS_SERIF, Font.BOLD,11));
		multiDEPT.setCaption("Department  ");
		if (al != null && !al.isEmpty()) {
			for (int nIndex=0; nIndex< al.size() ; nIndex++)
				multiDEPT.addItem(al.get(nIndex));
		}
		pnl.add(multiDEPT);
		return pnl;
	}
	
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		// This cast depends on the selector being the first and only component added in
		// getFilterPanel; any other layout throws here.
		MultiSelector multiDEPT = (MultiSelectorDepartment) pnl.getComponents()[0];
		Object[] oDepts = multiDEPT.getItems();
		ArrayList<Object> al = new ArrayList<Object>();
		
		for(Object oDept:oDepts) {
			// Each selected item must be a CHSC_DEPARTMENT, or the cast throws.
			al.add((CHSC_DEPARTMENT)oDept);
		}
		return al;
	}
	
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context,pnl);
		
		if (al.isEmpty())
			return super.getVisualFilter(context,pnl);
			
		String str = "";
		for (int nIndex=0; nIndex<al.size(); nIndex++) {
			// The separator goes in only after the first entry; for two selected departments A and
			// B the result is "Department IN ('A', 'B')".
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'"+al.get(nIndex)+"'";
		}
		return this.getName() +" IN (" + str +")";
	}


	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		return formatValue(context,oVal);
	}
	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		return translateValue(strVal);
	}

	@Override
	public boolean evaluatesFilter() {
		return true;
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue,ArrayList alValues) {
		boolean bMatchFound = false;
		int nIndex = 0;
		// strValue stays "" when oValue is neither a String nor a department, so only an empty
		// filter id can match it.
		String strFilterValue,strValue = "";
		
		if (oValue instanceof String) {
			strValue = (String)oValue;
		} else if (oValue instanceof CHSC_DEPARTMENT) {
			CHSC_DEPARTMENT dept = (CHSC_DEPARTMENT)oValue;
			strValue = dept.getDepartmentID();
		}
			
		// The loop stops at the first match; an empty filter list returns false.
		while(!bMatchFound && nIndex<alValues.size()) {
			strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			
			// Filter entries may be plain ids or department objects; either way they reduce to an
			// id before comparison.
			if (oFilterValue  instanceof String) {
				strFilterValue = (String)alValues.get(nIndex);
			} else if (oFilterValue instanceof CHSC_DEPARTMENT){			
				CHSC_DEPARTMENT dept = (CHSC_DEPARTMENT)oFilterValue;
				strFilterValue = dept.getDepartmentID();			
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}
}
