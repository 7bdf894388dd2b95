/*
 * Supplies a splittable report text column listing an order's specifiers that have an assigned
 * sales user, each shown as the user's full name followed by the customer name in parentheses.
 * getValue takes the specifier list from Specifiers and keeps the entries whose sales user
 * resolves to a nonblank name. getSplitList turns that list into percentage splits, each weighted
 * by the specifier's sales influence over the order's total, and getSplitValue hands back a
 * split's own value when the split belongs to this field. Filtering works on sales user ids: the
 * panel collects CHSC_USERS, saved filters store user ids, and isInFilter compares a value's sales
 * user id with each selected user's id.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierAssignedTo extends TextField {
	@Override
	public String getName() {
		return "SpecifierAssignedTo";

	}

	@Override
	public String getDisplayName() {
		return "Specifier Assigned To";
	}

	@Override
	public String getColumnName() {
		return "Specifier Assigned To";
	}

	@Override
	public String getDescription() {
		return "Assigned person to the specifier(s) of the job";
	}

	@Override
	public int getDefaultWidth() {
		return 150;
	}

	@Override
	public Object getValue(UserContext uCurrent, Object oSource) throws Exception {
		ArrayList<ICustomerWithRole> alRet = new ArrayList<>();
		Specifiers Specifiers1 = new Specifiers();
		// Specifiers must return an ArrayList of ICustomerWithRole; any other result type fails at
		// this cast.
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) Specifiers1.getValue(uCurrent,
				oSource);
		if (!alSpecifiers.isEmpty()) {
			for (ICustomerWithRole customer : alSpecifiers) {
				// A specifier is kept only when its sales user id resolves to a user with a
				// nonblank full name; a blank id or an unknown user gives an empty name and drops
				// the entry.
				String strSalesName = getSalesName(uCurrent, customer);
				if (!NString.blank(strSalesName)) {
					alRet.add(customer);
				}
			}
		}
		return alRet;
	}

	@Override
	public String formatValue(UserContext uCurrent, Object oValue) throws Exception {
		// str starts as null so the first entry gets no separator: it becomes "" and, being blank,
		// skips the "; " prefix. For example, two specifiers format as "A(X); B(Y)".
		String str = null;
		if (oValue != null) {
			if (oValue instanceof ArrayList) {
				ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
				if (!alSpecifiers.isEmpty()) {
					for (ICustomerWithRole customer : alSpecifiers) {
						if (str == null)
							str = "";
						if (!StringExtras.isBlankNULL(str))
							str += "; ";
						str += getSalesName(uCurrent, customer) + "(" + getCustomerName(uCurrent, customer) + ")";
					}
				}
			} else if (oValue instanceof ICustomerWithRole) {
				ICustomerWithRole specifier = (ICustomerWithRole) oValue;
				str = getSalesName(uCurrent, specifier) + "(" + getCustomerName(uCurrent, specifier) + ")";
			}
			// A String matches neither branch above, so it is returned unchanged unless it is
			// blank.
			if (oValue instanceof String)
				str = (String) oValue;
		}
		// Null, empty and blank results all format as an empty string.
		return StringExtras.isBlankNULL(str) ? "" : str;
	}

	/**
	 * Returns an empty string when the specifier has no sales user id or the id matches no user; a
	 * database error propagates to the caller.
	 */
	public String getSalesName(UserContext uCurrent, ICustomerWithRole customer) throws SQLException {
		String strSalesName = "";
		String strSalesID = customer.getSalesUserID();
		if (!StringExtras.isBlankNULL(strSalesID)) {
			CHSC_USERS user = CHSC_USERS.getUser(uCurrent, strSalesID);
			if (user != null)
				strSalesName = user.getFullName();
		}
		return strSalesName;
	}

	/**
	 * Falls back to the free-form description when the customer name is blank; a null customer
	 * gives an empty string.
	 */
	private String getCustomerName(UserContext uCurrent, ICustomerWithRole customer) throws Exception {
		String strName = "";
		if (customer != null) {
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName))
				strName = customer.getFreeFormDescription();
		}
		return strName;
	}

	/**
	 * Returns true as soon as any list entry shares a distributor id, customer name or free-form
	 * description with the candidate. Only the list entry's field is checked for blankness, and
	 * each entry tries the three fields in that order.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareSpecifier) throws SQLException {
		boolean bInList = false;
		for (ICustomerWithRole distributor : al) {
			if (!StringExtras.isBlankNULL(distributor.getDistributorID())
					&& NString.equals(distributor.getDistributorID(), compareSpecifier.getDistributorID())) {
				return true;
			} else if (!StringExtras.isBlankNULL(distributor.getCustomerName())
					&& NString.equals(distributor.getCustomerName(), compareSpecifier.getCustomerName())) {
				return true;
			} else if (!StringExtras.isBlankNULL(distributor.getFreeFormDescription())
					&& NString.equals(distributor.getFreeFormDescription(), compareSpecifier.getFreeFormDescription())) {
				return true;
			}
		}
		return bInList;
	}

	public ISplit[] getSplitList(UserContext uCurrent, Object oTransaction) throws Exception {
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) getValue(uCurrent, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if (!alSpecifiers.isEmpty()) {
			// The total comes from the order's own specifier list, filtered by name or description
			// rather than by sales user, so it is not computed from the list that getValue
			// returned. Example: influences 30 and 20 with a total of 50 give shares of 0.6 and
			// 0.4.
			int nTotalInfluence = getTotalInfluence(uCurrent, oTransaction);
			if (nTotalInfluence > 0) {
				for (ICustomerWithRole specifier : alSpecifiers) {
					int nInfluence = specifier.getSalesInfluence();
					double db = (double) nInfluence / (double) nTotalInfluence;
					PercentageSplit PercentageSplit = new PercentageSplit(this, specifier);
					PercentageSplit.setPercentage(db);
					alISplits.add(PercentageSplit);
				}
			} else {
				// With no positive total influence, every specifier still gets a split, each at
				// 0%.
				for (ICustomerWithRole specifier : alSpecifiers) {
					double db = 0;
					PercentageSplit PercentageSplit = new PercentageSplit(this, specifier);
					PercentageSplit.setPercentage(db);
					alISplits.add(PercentageSplit);
				}
			}
		}

		// When there are no specifiers, a single 100% split with no specifier is added, so the
		// transaction still appears once in the split report.
		if (alISplits.isEmpty()) {
			double db = 1.0;
			PercentageSplit PercentageSplit = new PercentageSplit(this, null);
			PercentageSplit.setPercentage(db);
			alISplits.add(PercentageSplit);
		}

		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}

	public int getTotalInfluence(UserContext uCurrent, Object oSource) throws Exception {
		int nTotalInfluence = 0;

		ITransactionSet csPO = null;
		// Accepts either an order set or one of its rows; any other source gives a total of 0.
		if (oSource instanceof ITransactionSet)
			csPO = (ITransactionSet) oSource;
		else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow detail = (ITransactionSetRow) oSource;
			csPO = detail.getTransactionSet();
		}
		if (csPO != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = csPO.getSpecifiers();
			if (alSpecifiers != null) {
				for (ICustomerWithRole specifier : alSpecifiers) {
					// Only specifiers with a customer name or free-form description count toward
					// the total.
					if (!StringExtras.isBlankNULL(specifier.getCustomerName())
							|| !StringExtras.isBlankNULL(specifier.getFreeFormDescription())) {
						nTotalInfluence += specifier.getSalesInfluence();
					}
				}
			}
		}

		return nTotalInfluence;
	}

	@Override
	public Object getSplitValue(UserContext uCurrent, Object oTransaction, Object oValue, ISplit split)
			throws Exception {
		Object oRet = null;
		IField split_field = split.getField();
		// Splits made by this field carry a specifier as their value; splits made by another field
		// leave the row's value untouched.
		if (StringExtras.isEqualNULL(split_field.getName(), getName())) {
			oRet = split.getValue();
		} else {
			oRet = oValue;
		}
		return oRet;
	}

	@Override
	public boolean canSplit() {
		return true;
	}

	@Override
	public Object getExampleValue() {
		return "John Doe(ABC Company)";
	}

	@Override
	public JPanel getFilterPanel(UserContext uCurrent, ArrayList al) throws Exception {
		// The selector must be the panel's first component, because getFilterList reads it back at
		// index 0.
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		MultiSelectorUser multiUser = new MultiSelectorUser();
		multiUser.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiUser.setCaption("Specifier Assigned To ");

		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				// Only CHSC_USERS entries are preselected; strings that getSavedFilterValue keeps
				// for unknown ids are skipped.
				if (al.get(nIndex) instanceof CHSC_USERS) {
					CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
					if (user != null)
						multiUser.addUser(user.getUserID());
				}
			}
		}
		pnl.add(multiUser);
		return pnl;
	}

	@Override
	public ArrayList getFilterList(UserContext uCurrent, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		MultiSelectorUser multiUser = (MultiSelectorUser) pnl.getComponents()[0];
		CHSC_USERS[] users = multiUser.getUsers();
		for (int nIndex = 0; nIndex < users.length; nIndex++) {
			CHSC_USERS user = users[nIndex];
			al.add(user);
		}
		return al;
	}

	@Override
	public String getVisualFilter(UserContext uCurrent, JPanel pnl) throws Exception {
		// Produces text such as SpecifierAssignedTo IN ('A', 'B') from the selected users' full
		// names; with no selection, the base class text is used.
		ArrayList al = getFilterList(uCurrent, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(uCurrent, pnl);
		String str = "";
		String strEntry = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			if (al.get(nIndex) instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
				strEntry = user.getFullName();
			}
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + strEntry + "'";
		}
		return getName() + " IN (" + str + ")";
	}

	@Override
	public boolean isInFilter(UserContext uCurrent, Object oValue, @SuppressWarnings("rawtypes") ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strFilterValue = "";
		String strValue = "";
		// Both sides are reduced to a user id. A String value is taken as an id already, while a
		// specifier is mapped through its sales user; a lookup failure or a missing user leaves
		// the id blank.
		if (oValue instanceof String)
			strValue = (String) oValue;
		else if (oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole) oValue;
			String strSalesID = customer.getSalesUserID();
			if (!StringExtras.isBlankNULL(strSalesID)) {
				CHSC_USERS user = null;
				try {
					user = CHSC_USERS.getUser(uCurrent, strSalesID);
				} catch (SQLException sqle) {
					// ignore; the value stays blank
				}
				if (user != null)
					strValue = user.getUserID();
			}
		}
		// Stops at the first filter entry whose id equals the value's id; an empty filter list
		// gives false.
		while (!bMatchFound && nIndex < alValues.size()) {
			strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
				strFilterValue = (String) alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS) oFilterValue;
				strFilterValue = user.getUserID();
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}

	@Override
	public Object getSavedFilterValue(UserContext uCurrent, String strVal) throws Exception {
		// Restores a saved id as the user it names, or keeps the raw string when no user matches,
		// which isInFilter still compares as an id.
		CHSC_USERS user = CHSC_USERS.getUser(uCurrent, strVal);
		if (user == null)
			return strVal;
		else
			return user;
	}

	@Override
	public String setSavedFilterValue(UserContext uCurrent, Object oVal) throws Exception {
		// Users are stored by id, the form getSavedFilterValue reads back; null is saved as an
		// empty string.
		if (oVal instanceof CHSC_USERS) {
			CHSC_USERS user = (CHSC_USERS) oVal;
			return user.getUserID();
		} else if (oVal != null)
			return String.valueOf(oVal);
		else
			return "";
	}

	@Override
	public boolean evaluatesFilter() {
		return true;
	}

	@Override
	public boolean evaluatesSplit() {
		return true;
	}

}
