/*
 * Report field for an order's PO status, read from the referenced PO of a transaction set or of a
 * row's owning set, with a multi-select status picker as its filter. formatValue turns an Integer
 * status code into its name through getStatus, falling back to the number itself, and sends other
 * values to formatShortValue. getFilterPanel preloads the picker, getFilterList reads it back as
 * the panel's first component, and getVisualFilter shows the selection as an IN list.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_STATUS;
import istad.chs.orders.MultiPOStatus;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

public class Status extends TextField {
	public Status() {
	}

	public String getName() {
		return "Status";
	}

	public String getDisplayName() {
		return "PO Status";
	}

	public String getDescription() {
		return "Status of order";
	}

	public int getDefaultWidth() {
		return 50;
	}

	/**
	 * Returns whatever the PO's getStatus gives; no PO, or another source type, gives null, which
	 * formatValue shows as "".
	 */
	public Object getValue(UserContext context, Object o) throws Exception {
		String str = null;
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO() != null) {
				return tset.getReferencedPO().getStatus();
			}
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			if (tset.getReferencedPO() != null) {
				return tset.getReferencedPO().getStatus();
			}
		}
		return str;
	}

	/**
	 * gets a text value of the Order Status code passed in the value parm...
	 */
	public String getStatus(UserContext context, int n) {

		// A code with no matching status gives its digits, e.g. an unknown code 7 yields "7".
		CHSC_PO_STATUS poStatus = CHSC_PO_STATUS.getByCode(
				context.getAnyConnection(), n);
		if (poStatus != null) {
			return poStatus.getName();
		} else {
			return String.valueOf(n);
		}

	}

	/**
	 * gets a text value of the Order Status passed in the value parm...
	 */
	public String formatValue(UserContext context, Object o) throws Exception {
		if (o == null) {
			return "";
		}
		if (o instanceof Integer) {
			int n = ((Integer) o).intValue();
			return getStatus(context, n);
		} else {
			return formatShortValue(context, o);
		}
	}

	@Override
	public Object getExampleValue() {
		return "Invoiced";
	}

	/**
	 * Order Status picker
	 */

	public JPanel getFilterPanel(UserContext context, ArrayList al)
			throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiPOStatus osSelector = new MultiPOStatus();
		osSelector.setFont(new Font("SansSerif", Font.BOLD, 11));
		osSelector.setCaption("Order Status  ");
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				// Every preloaded entry is cast to String, so anything else here throws
				// ClassCastException.
				osSelector.addItem((String) al.get(nIndex));
			}
		}
		pnl.add(osSelector);
		return pnl;
	}

	/**
	 * gets the ArrayList of selected order statuses for the filter...
	 * 
	 * @param pnl
	 *            JPanel
	 * @throws Exception
	 * @return ArrayList
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl)
			throws Exception {
		ArrayList al = new ArrayList();
		// The picker is read as component 0, matching getFilterPanel, where it is the only child.
		MultiPOStatus osSelector = (MultiPOStatus) pnl.getComponents()[0];

		CHSC_PO_STATUS[] arrPOStatus = osSelector
				.getSelectedOrderStatusCodes();
		for (CHSC_PO_STATUS status : arrPOStatus) {
			al.add(formatSortValue(context, status));
		}
		return al;
	}

	public String getVisualFilter(UserContext context, JPanel pnl)
			throws Exception {
		ArrayList al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			// For example, two picks give "Status IN ('A', 'B')", with each entry as
			// formatSortValue returned it.
			str += "'" + al.get(nIndex) + "'";
		}
		return getName() + " IN (" + str + ")";
	}

}
