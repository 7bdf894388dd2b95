/*
 * Report text field for an order's direct customer, held as the distributor ID of the referenced
 * purchase order. Values are IDs throughout: formatValue resolves them to names for display, and
 * the filter methods build a distributor multi-selector, read its picks back, describe them, test
 * rows against them and persist them. getFilterList depends on the panel layout built by
 * getFilterPanel, and getSavedFilterValue and setSavedFilterValue convert between stored IDs and
 * distributor objects.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class Customer extends TextField {

  public String getName() {
    return "Customer";
  }

  public String getDescription() {
    return "Direct Customer";
  }

  public int getDefaultWidth() {
    return 90;
  }

	/**
	 * Returns the referenced order's distributor ID, or null when no order is referenced or the
	 * source is neither a transaction set nor a row.
	 */
	public Object getValue(UserContext context, Object source) throws Exception {
		String distributorID = null;
		if (source instanceof ITransactionSet) {
			ITransactionSet transactionSet = (ITransactionSet) source;
			if (transactionSet.getReferencedPO() != null) {
				distributorID = transactionSet.getReferencedPO().getDistributorID();
			}
		} else if (source instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) source;
			CHSC_PO po = row.getTransactionSet().getReferencedPO();
			if (po != null) {
				distributorID = po.getDistributorID();
			}
		}
		return distributorID;
	}

	/**
	 * The display name falls back in steps: distributor name, then its display ID, then the raw ID
	 * itself, so an unknown ID still shows. Non-string values, null included, go to the inherited
	 * short format.
	 */
	public String formatValue(UserContext context, Object value) throws Exception {
		if (value != null && value instanceof String) {
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, (String) value);
			String name = null;
			if (dist != null) {
				name = dist.getDistributorName();
				if (StringExtras.isBlankNULL(name)) {
					name = dist.getDisplayID();
				}
			}
			if (StringExtras.isBlankNULL(name)) {
				name = (String) value;
			}
			return name;
		}
		return formatShortValue(context, value);
	}

  public Object getExampleValue() {
    return "Branch";
  }

	/**
	 * Builds an outer vertical panel whose first child is a flow panel whose first child is the
	 * selector. getFilterList reaches the selector by that exact nesting, so adding components
	 * ahead of them would break it. Only distributor objects among the prior values are
	 * preselected, by their ID.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList filterValues) throws Exception {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Customer  ");
		pnlMS.add(multiSpec);
		if (filterValues != null && !filterValues.isEmpty()) {
			for (int nIndex = 0; nIndex < filterValues.size(); nIndex++) {
				if (filterValues.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) filterValues.get(nIndex);
					if (dist != null) {
						multiSpec.addDistributor(dist.getDistributorID());
					}
				}
			}
		}
		panel.add(pnlMS);

		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return panel;
	}

	public ArrayList getFilterList(UserContext context, JPanel panel) throws Exception {
		ArrayList<Object> filterList = new ArrayList<Object>();
		JPanel pnlMS = (JPanel) panel.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		filterList.addAll(Arrays.asList(dists));
		return filterList;
	}

	/**
	 * Lists the picked distributors by name in quotes; for example, two named North and South give
	 * Customer IN ('North', 'South'). With no picks the inherited description is used.
	 */
	public String getVisualFilter(UserContext context, JPanel panel) throws Exception {
		ArrayList<Object> filterList = getFilterList(context, panel);
		if (filterList.isEmpty()) {
			return super.getVisualFilter(context, panel);
		} else {
			String filter = "";
			for (int nIndex = 0; nIndex < filterList.size(); nIndex++) {
				if (filterList.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) filterList.get(nIndex);
					String strEntry = dist.getDistributorName();
					if (!StringExtras.isBlankNULL(filter)) {
						filter += ", ";
					}
					filter += "'" + strEntry + "'";
				}
			}
			return getName() + " IN (" + filter + ")";
		}
	}

	/**
	 * Matches by distributor ID: distributor filter values contribute their ID, and string values,
	 * such as saved IDs with no matching distributor, are compared as they are. The loop stops at
	 * the first match, and an empty list yields false.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String) oValue;
		}
		while (!bMatchFound && nIndex < alValues.size()) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
				strFilterValue = dist.getDistributorID();
			} else if (oFilterValue instanceof String) {
				strFilterValue = String.valueOf(oFilterValue);
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}

	/**
	 * Restores a saved ID as a distributor when one is found, otherwise keeps the raw string,
	 * which isInFilter still compares by ID.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null) {
			return strVal;
		} else {
			return dist;
		}
	}

	/**
	 * Inverse of getSavedFilterValue: stores a distributor as its ID, any other value as its
	 * string, and null as an empty string.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		if (oVal instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return dist.getDistributorID();
		} else {
			if (oVal != null) {
				return String.valueOf(oVal);
			} else {
				return "";
			}
		}
	}

	public boolean evaluatesFilter() {
		return true;
	}

}
