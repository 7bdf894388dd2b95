package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * Report text field listing the contractors on an order that have a sales account manager, shown
 * by that manager's name. Splits divide an order by each contractor's share of sales influence.
 */
public class ContractorAssignedTo extends TextField{

	private final String reportHeader = "ContractorAssignedTo";
	private final String displayName = "Contractor Assigned To";
	private final String columnName = "Contractor Assigned To";
	private final String description = "Assigned person to the contractor of the job on order" ;
	private final int defaultWidth = 150;
	private final String closingParentheses = ")";
	private final String openParentheses = " (";

	public String getName() {

		return reportHeader;
	}

	public String getDisplayName() {

		return displayName;
	}

	public String getColumnName() {

		return columnName;
	}

	public String getDescription() {

		return description;
	}

	public int getDefaultWidth() {

		return defaultWidth;
	}

	/**
	 * Returns null when the source has no order transaction set, which formatValue shows as "Not
	 * Specified". Otherwise returns an ArrayList of qualifying specifiers, possibly empty, which
	 * getSplitList casts back to ArrayList.
	 */
	public Object getValue(UserContext context, Object source) throws Exception {
		ITransactionSet transactionSet = super.getOrderITransactionSet(source);
		if(null != transactionSet) {
			ArrayList<ICustomerWithRole> specifiers = transactionSet.getSpecifiers();
			return getContractorsWithAccountManager(specifiers, context);
		}
		return null;
	}

	/**
	 * Gets the contractors that have account managers.
	 *
	 * @param specifiers - customers from the order.
	 * @param context - user context.
	 * @return the contractors with account managers.
	 * @throws Exception - exception
	 */
	private List getContractorsWithAccountManager(ArrayList<ICustomerWithRole> specifiers,
	    UserContext context) throws Exception {
		// Keep this an ArrayList: formatValue and getSplitList test for and cast to ArrayList, and
		// any other List type would format as "Not Specified" or fail the cast.
		List<ICustomerWithRole> contractorsWithAccountManager = new ArrayList();
		for(ICustomerWithRole specifier : specifiers) {
			// Both checks are needed: only contractors count, and a contractor without a sales
			// user ID has no manager name to show. The order of the specifiers is kept.
			if(hasContratorRole(context, specifier) && hasSalesAccountManagerAssignedToCustomer(specifier)) {
				contractorsWithAccountManager.add(specifier);
			}
		}
		return contractorsWithAccountManager;
	}

	/**
	 * Each customer renders as the manager's full name, a space, then the contractor name in
	 * parentheses. An empty list gives an empty string, and null or any other type gives "Not
	 * Specified".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		StringBuffer formattedValue = new StringBuffer("");
		if(isArrayList(oValue)) {
			List<ICustomerWithRole> alSpecifiers = (ArrayList)oValue;
			if (!alSpecifiers.isEmpty()) {
				for(ICustomerWithRole customer : alSpecifiers) {
					String accountManagersName = getSalesAccountManagersName(context,customer);
					// A sales user ID that matches no user is skipped rather than shown blank.
					if(null != accountManagersName) {
						String contractorsName = getCustomerName(customer);
						addAccountManagerNameAndContractorName(formattedValue, accountManagersName, contractorsName);
					}
				}
			}
			return formattedValue.toString();
		} else if(oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			String accountManagersName = getSalesAccountManagersName(context,customer);
			if(null != accountManagersName) {
				String contractorsName = getCustomerName(customer);
				addAccountManagerNameAndContractorName(formattedValue, accountManagersName, contractorsName);
			}
			return formattedValue.toString();
		}
		return "Not Specified";
	}

	/**
	 * Whether or not this object is an ArrayList.
	 *
	 * @param oValue - an object.
	 * @return whether or not this object is an ArrayList.
	 */
	private static boolean isArrayList(Object oValue) {
		return oValue != null && oValue instanceof ArrayList;
	}

	/**
	 * Adds the account manager name and contractor name to a StringBuffer.
	 *
	 * @param formattedValue - buffer.
	 * @param accountManagersName - account managers name.
	 * @param contractorsName - contractors name.
	 */
	private void addAccountManagerNameAndContractorName(StringBuffer formattedValue,
	    String accountManagersName, String contractorsName) {
	  formattedValue.append(accountManagersName);
	  formattedValue.append(openParentheses);
	  formattedValue.append(contractorsName);
	  formattedValue.append(closingParentheses);
  }

	/**
	 * Gets the account managers name for a customer.
	 *
	 * @param context - user context.
	 * @param customer - customer.
	 * @return the account managers name. Null if the user doesn't exist.
	 */
	private String getSalesAccountManagersName (UserContext context, ICustomerWithRole customer) {
		// SQLException is wrapped unchecked because isInFilter calls this and declares no checked
		// exceptions.
		try {
			CHSC_USERS user = getUser(context, customer);
			if(null == user) {
				return null;
			}
			return user.getFullName();
		} catch(SQLException sql) {
			throw new RuntimeException(sql);
		}
	}

	/**
	 * Gets the account managers user.
	 *
	 * @param context - user context.
	 * @param customer - customer.
	 * @return the account managers user.
	 * @throws SQLException - sql exception
	 */
	private CHSC_USERS getUser(UserContext context, ICustomerWithRole customer)
      throws SQLException {
	  return CHSC_USERS.getUser(context, customer.getSalesUserID());
  }

	/**
	 * Whether or not a customer has a sales account manager assigned to them.
	 *
	 * @param customer - customer
	 * @return whether or not a customer has a sales account manager assigned to them.
	 */
	private boolean hasSalesAccountManagerAssignedToCustomer(ICustomerWithRole customer) {
	  return !StringExtras.isBlankNULL(customer.getSalesUserID());
  }

	/**
	 * Determines if this customer is a Contractor.
	 *
	 * @param context the user context.
	 * @param customer the customer.
	 * @return does this customer have a Contractor role.
	 * @throws Exception - exception.
	 */
	private static boolean hasContratorRole(UserContext context, ICustomerWithRole customer)
      throws Exception {
		// Matches either the configured contractor role or the literal "Contractor", so the
		// default role name still counts when another one is configured.
		return NString.equals(Specialization.getContractorRoleConfigured(context),customer.getRole()) ||
    					NString.equals(customer.getRole(), "Contractor");
  }

  private boolean isTransactionSet(Object source) {
	  return source instanceof ITransactionSet;
  }

  private ITransactionSet getTransactionSetFromTransactionSetRow(Object transactionSetRow) {
	  return ((ITransactionSetRow)transactionSetRow).getTransactionSet();
  }

  /**
   * Gets the customer name. If customer name is blank or null, then return the free form description.
   *
   * @param customer - a customer.
   * @return the customer name.
   * @throws SQLException - sql exception.
   */
  private String getCustomerName(ICustomerWithRole customer) throws SQLException {
	  return isCustomerNameBlankOrNull(customer.getCustomerName()) ?
	      customer.getFreeFormDescription() : customer.getCustomerName();
  }

	/**
	 * Whether or not the customer name is blank or null.
	 *
	 * @param customerName - a name
	 * @return whether or not the customer name is blank or null.
	 */
	private boolean isCustomerNameBlankOrNull(String customerName) {
	  return StringExtras.isBlankNULL(customerName);
  }

	//
	// Filter
	//

	public javax.swing.JPanel getFilterPanel(UserContext context, ArrayList filterValues)
      throws Exception {
		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));
		MultiSelectorUser multiUser = new MultiSelectorUser();
		multiUser.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiUser.setCaption(columnName);
		// Restores saved selections by user ID. Entries kept as plain strings, such as a saved ID
		// with no matching user, are not shown in the selector.
		if (filterValues != null && !filterValues.isEmpty()) {
			for (int nIndex = 0; nIndex < filterValues.size(); nIndex++) {
				if (filterValues.get(nIndex) instanceof CHSC_USERS) {
					CHSC_USERS user = (CHSC_USERS) filterValues.get(nIndex);
					if (user != null) {
							multiUser.addUser(user.getUserID());
					}
				}
			}
		}
		panel.add(multiUser);
		return panel;
	}

	public ArrayList getFilterList(UserContext context, javax.swing.JPanel panel)
      throws Exception {
		ArrayList<Object> filterList = new ArrayList<Object>();
		// Relies on getFilterPanel adding the selector as the panel's first and only component.
		MultiSelectorUser multiUser = (MultiSelectorUser) panel.getComponents()[0];
		CHSC_USERS[] users = multiUser.getUsers();
		filterList.addAll(Arrays.asList(users));
		return filterList;
	}

	/**
	 * Produces text like ContractorAssignedTo IN ('First', 'Second') from the selected users' full
	 * names. With no selection it falls back to the superclass text.
	 */
	public String getVisualFilter(UserContext context, javax.swing.JPanel panel)
			throws Exception {
		ArrayList<Object> filterList = getFilterList(context, panel);
		if (filterList.isEmpty()) {
			return super.getVisualFilter(context, panel);
		} else {
			String filter = "";
			String strEntry = "";
			for (int nIndex = 0; nIndex < filterList.size(); nIndex++) {
				if (filterList.get(nIndex) instanceof CHSC_USERS) {
					CHSC_USERS user = (CHSC_USERS) filterList.get(nIndex);
					strEntry = user.getFullName();
				}
				if (!StringExtras.isBlankNULL(filter)) {
					filter += ", ";
				}
				filter += "'" + strEntry + "'";
			}
			return getName() + " IN (" + filter + ")";
		}
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		// Matching is by the account manager's full name, not user ID. Values of any other type
		// never match.
		if(oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			String strAccountMangerName = getSalesAccountManagersName(context,customer);
			return isSearchedAccountManagerNameInGrouping(alValues, strAccountMangerName);
		} else {
			return false;
		}

	}

	/**
	 * Whether the account manager's full name matches one of the filter values. Users are compared by
	 * their full name, strings as they are.
	 *
	 * @param alValues - list of users to be searched for.
	 * @param strAccountMangerName - the account managers full name to be searched for.
	 * @return whether a match was found.
	 */
	private boolean isSearchedAccountManagerNameInGrouping(ArrayList alValues,
	    String strAccountMangerName) {
		boolean bMatchFound = false;
		int nIndex = 0;
		while (!bMatchFound && nIndex < alValues.size()) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS) oFilterValue;
				strFilterValue = user.getFullName();
			} else if (oFilterValue instanceof String) {
				strFilterValue = String.valueOf(oFilterValue);
			}
			bMatchFound = NString.equals(strFilterValue, strAccountMangerName);
			nIndex++;
		}
		return bMatchFound;
  }

	/**
	 * Saved filters store a user ID. If the ID no longer resolves, the raw string is kept and is
	 * then compared as it is in isSearchedAccountManagerNameInGrouping.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal)
			throws Exception {
		CHSC_USERS user = CHSC_USERS.getUser(context, strVal);
		if (user == null) {
			return strVal;
		} else {
			return user;
		}
	}

	public String setSavedFilterValue(UserContext context, Object oVal)
			throws Exception {
		if (oVal instanceof CHSC_USERS) {
			CHSC_USERS user = (CHSC_USERS) oVal;
			return user.getUserID();
		} else {
			if (oVal != null) {
				return String.valueOf(oVal);
			} else {
				// null is saved as an empty string.
				return "";
			}
		}
	}

	public boolean evaluatesFilter() {
		return true;
	}

	public ISplit[] getSplitList(UserContext context, Object oTransaction)
			throws Exception {
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)getValue(context,oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if(alSpecifiers != null && !alSpecifiers.isEmpty()) {
			// The total covers every specifier with a name or free-form description, not only the
			// contractors listed here. For example, a contractor with influence 30 next to another
			// specifier with 70 gets 30 / 100 = 0.3.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			if(nTotalInfluence > 0) {//Return a split based on % of share of influence
				for(ICustomerWithRole customer : alSpecifiers) {
					int nInfluence = customer.getSalesInfluence();
					double percentage = (double)nInfluence / (double)nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this,customer);
					split.setPercentage(percentage);
					alISplits.add(split);
				}
			} else {

				// With no positive total, each contractor still gets a split, at 0 percent.
				for(ICustomerWithRole customer : alSpecifiers) {
					double percentage = (double)0;
					PercentageSplit split = new PercentageSplit(this,customer);
					split.setPercentage(percentage);
					alISplits.add(split);
				}
			}
		}

		// With no qualifying contractors, a single split with no customer carries the whole
		// transaction at 1.0.
		if(alISplits.isEmpty()) {
			double percentage = (double)1;
			PercentageSplit split = new PercentageSplit(this,null);
			split.setPercentage(percentage);
			alISplits.add(split);
		}
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for(ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}

	/**
	 * get the total influence of users.
	 *
	 * @param context - user context
	 * @param oSource - order
	 * @return total influence of users.
	 * @throws Exception - Exception
	 */
	private int getTotalInfluence(UserContext context,Object oSource) throws Exception {
		int nTotalInfluence = 0;
		ITransactionSet tset = null;
		// Accepts a transaction set or a row of one. Any other source gives a total of 0.
		if(oSource instanceof ITransactionSet) {
			tset = (ITransactionSet)oSource;
		} else if(oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		if(tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if(alSpecifiers != null) {
				for(ICustomerWithRole customer : alSpecifiers) {
					// A specifier with neither a name nor a free-form description is left out of
					// the total, in line with the getCustomerName fallback.
					if (StringExtras.isBlankNULL(customer.getCustomerName()) &&
  							StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
  						continue;
  					}
					nTotalInfluence += customer.getSalesInfluence();
				}
			}
		}
		return nTotalInfluence;
	}

	/**
	 * Return the value based on the object, object value, and split.
	 *
	 * @param context - user context
	 * @param oTransaction - transaction
	 * @param oValue - object value
	 * @param split - split
	 * @return value
	 * @throws Exception. - Exception
	 */
	public Object getSplitValue(UserContext context, Object oTransaction,
	    Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		// Only splits made by this field, matched by getName, replace the value. Splits from other
		// fields leave oValue unchanged.
		if(StringExtras.isEqualNULL(splitField.getName(), this.getName())) {

			return split.getValue();
		} else {
			return oValue;
		}
	}

	public boolean canSplit() {
		return true;
	}
}
