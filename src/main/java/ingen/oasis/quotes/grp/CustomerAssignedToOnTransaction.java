/*
 * Supplies a report column listing the salespeople assigned to the specifiers and customers of a
 * quote transaction set. getValue uses getSpecifiers to collect qualifying specifiers, then
 * collects the set's linked quote customers, and stores both lists in a map under
 * ICUSTOMER_WITH_ROLE and QUOTE_CUSTOMER. formatValue renders that map, or a single customer, as
 * "sales name(customer name)" entries. getSplitList turns the same map into percentage splits.
 * Filtering works on salesperson user IDs: the panel selects users, saved filters hold user IDs,
 * and isInFilter reduces each value to its sales user's ID before comparing.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import norian.util.Debug;
import norian.util.NString;

public class CustomerAssignedToOnTransaction extends TextField {
	/**
	 * Keys of the map built by getValue. This one holds the specifier list and QUOTE_CUSTOMER
	 * holds the quote customer list; formatValue and getSplitList read them back with the same
	 * keys.
	 */
	public static int ICUSTOMER_WITH_ROLE = 0;
	public static int QUOTE_CUSTOMER = 1;
	
	public String getName() {
		return "CustomerAssignedToOnTransaction";
	}

	public String getDisplayName() {
		return "Customer Assigned To on Transaction";
	}
	
    public String getColumnName() {
        return "Assigned To";
    }

	public String getDescription() {
		return "Assigned Salesmen for the customer(s) on the job";
	}
	
	public int getDefaultWidth() {
		return 150;	
	}
	
	/**
	 * return value to send to formatValue
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// A key is stored only when its source list is non-empty, so readers must allow get to
		// return null for either key.
		HashMap<Integer, Object> hCustomersMap = new HashMap<Integer, Object>();
		ArrayList<ICustomerWithRole> alRet = new ArrayList<ICustomerWithRole>();
		ArrayList<IQuoteCustomer> alQCusts = new ArrayList<IQuoteCustomer>();
		// getSpecifiers has already dropped specifiers without a role or a name and merged
		// duplicates through inList; the loop below also requires a sales user.
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oSource);
		IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
		ArrayList<IQuoteCustomer> alCustomers = (ArrayList<IQuoteCustomer>)tset.getCustomerList();

		boolean bAdd;
		
		if (!alSpecifiers.isEmpty()) {
        // A specifier is kept only if it has a sales user and its distributor ID differs from
        // every one kept so far, so of two entries sharing a distributor the first one wins.
        for (ICustomerWithRole customer:alSpecifiers) {
				if (!NString.blank(customer.getSalesUserID())) {
					bAdd = true;
					for (ICustomerWithRole cust:alRet) {
						if (NString.equals(cust.getDistributorID(), customer.getDistributorID())) {
							bAdd = false;
							break;
						}
					}
					if (bAdd) {
						alRet.add(customer);
					}
				}
			}
			hCustomersMap.put(ICUSTOMER_WITH_ROLE, alRet);
		}
		if (!alCustomers.isEmpty()) {			
        // Quote customers are skipped if they have no linked customer record or that record has no
        // sales user. One whose distributor ID matches a kept specifier is also skipped, so that
        // distributor is not listed twice; the check runs against the specifier list only, not
        // against earlier quote customers.
        for (IQuoteCustomer qCust:alCustomers) {
				if (qCust.getCustomer() != null) {
					if (!NString.blank(qCust.getCustomer().getSalesUserID())) {
						bAdd = true;
						for (ICustomerWithRole cust:alRet) {
							if (NString.equals(cust.getDistributorID(), qCust.getDistributorID())) {
								bAdd = false;
								break;
							}
						}
						if (bAdd) {
							alQCusts.add(qCust);
						}
					}
				}
			}
			hCustomersMap.put(QUOTE_CUSTOMER, alQCusts);
		}
	
		return hCustomersMap;
	}
	
	public String formatValue(UserContext context, Object oValue) throws Exception
	{		
		// Entries are joined with "; ", specifiers first and then quote customers, for example
		// "Sales1(Cust1); Sales2(Cust2)". strText stays null until the first entry, so a map with
		// no entries ends as an empty string.
		String strText = null;
	
		if (oValue != null) {
			if (oValue instanceof HashMap<?, ?>) {
				HashMap<Integer, Object> hMap = (HashMap<Integer, Object>)oValue;

				if (hMap.get(ICUSTOMER_WITH_ROLE) != null) {
					ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)hMap.get(ICUSTOMER_WITH_ROLE);
					if (alSpecifiers != null && !alSpecifiers.isEmpty()) {
				  	for (ICustomerWithRole customer:alSpecifiers) {								
							if (strText == null) strText = "";							
							if (!StringExtras.isBlankNULL(strText)) {
								strText +="; ";
							}													
							strText += getSalesName(context, customer) + "(" +getCustomerName(context, customer) + ")";
						}
					}
				}
				
				if (hMap.get(QUOTE_CUSTOMER) != null) {
					ArrayList<IQuoteCustomer> alCustomers = (ArrayList<IQuoteCustomer>)hMap.get(QUOTE_CUSTOMER);			
					if (alCustomers != null && !alCustomers.isEmpty()) {
		        for (IQuoteCustomer customer:alCustomers) {						
							// don't process free-form custs here
							if (customer.getCustomer() == null) continue;
							if (strText == null) strText = "";							
							if (!StringExtras.isBlankNULL(strText)) {
								strText +="; ";
							}												
							strText += getQuoteSalesName(context, customer) + "(" +getQuoteCustomerName(context, customer) + ")";
						}
					}
				}
			} else if (oValue instanceof ICustomerWithRole) {
				// Single customer objects, such as those handed to PercentageSplit in
				// getSplitList, are formatted as one entry with no separator.
				ICustomerWithRole customer = (ICustomerWithRole)oValue;				
				strText = getSalesName(context, customer) + "(" +getCustomerName(context, customer) + ")";
	    } else if (oValue instanceof IQuoteCustomer) {
	    	IQuoteCustomer customer = (IQuoteCustomer)oValue;
	    	strText = getQuoteSalesName(context, customer) + "(" +getQuoteCustomerName(context, customer) + ")";
	    }
			// A plain string is shown unchanged.
			if (oValue instanceof String) {
	    	strText = (String)oValue;
	    }	    
		}
		// Null or blank text is returned as an empty string, so the column never shows null.
		if (StringExtras.isBlankNULL(strText)) {
			return "";
		} else {
			return strText;
		}
	}
	
	/**
	 * Looks up the sales user by ID and returns the full name. It returns an empty string when the
	 * ID is blank or no user is found, and any SQLException from the lookup propagates.
	 */
	public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException {
		String strSalesName = "";

		String strSalesID = customer.getSalesUserID();
		if (!StringExtras.isBlankNULL(strSalesID)) {
			CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
			if (user != null) {
				strSalesName = user.getFullName();
			}
		}
		return strSalesName;
	}
	
	/**
	 * Works the same as getSalesName but reads the sales ID from the quote's linked customer. It
	 * yields an empty string when no customer is linked.
	 */
	public String getQuoteSalesName(UserContext context, IQuoteCustomer customer) throws Exception {
		String strSalesName = "";

		if (customer.getCustomer() != null) {
			String strSalesID = customer.getCustomer().getSalesUserID();

			if (!StringExtras.isBlankNULL(strSalesID)) {
				CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
				if (user != null) {
					strSalesName = user.getFullName();
				}
			}
		}
		return strSalesName;
	}		
	
	/**
	 * The ID may combine a user and a customer as "user|customer": for example "U7|D42" looks up
	 * user U7 and distributor D42 and yields "Full Name, Distributor Name". Without a pipe, the
	 * whole string serves as both IDs. If no user is found, the raw ID, pipe included, stays as
	 * the name.
	 */
	private String getAssignedToName(UserContext context, String strAssignedToID) throws Exception {
		
		String strAssignedToName = "";
		
		if (!StringExtras.isBlankNULL(strAssignedToID)) {
			strAssignedToName = strAssignedToID;
			String strUserID = strAssignedToID;
			if (strUserID.contains("|")) {
				strUserID = strUserID.substring(0, strUserID.indexOf("|"));
			}
			CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
			if (user != null) {
				String strFullName = user.getFullName();
				if (!NString.blank(strFullName)) {
					strAssignedToName = strFullName;
					// Commas are removed from both names, so the ", " added below is the only
					// comma in the result.
					strAssignedToName = strAssignedToName.replaceAll(",", "");
				}
			}			
			String strCustomerID = strAssignedToID;
			if (strCustomerID.contains("|")) {
				// Takes everything after the first pipe, so any further pipes stay in the customer
				// ID.
				strCustomerID = strCustomerID.substring(strCustomerID.indexOf("|")+1, strCustomerID.length());
			}
			if (!StringExtras.isBlankNULL(strCustomerID)) {
				String strDistributorName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strCustomerID);
				if (!StringExtras.isBlankNULL(strDistributorName)) {
					strDistributorName = strDistributorName.replaceAll(",", "");
					strAssignedToName += ", " + strDistributorName;
				}
			}
		}		
		return strAssignedToName;
	}	
	
	/**
	 * Falls back to the free-form description when the customer has no name. A null customer gives
	 * an empty string, but the description itself may be blank or null.
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception {
		String strName = "";
		if (customer != null) {
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName)) {
				strName = customer.getFreeFormDescription();
			}
		}
		return strName;
	}
	
	/**
	 * Prefers the quote's company name and falls back to the linked customer's distributor name.
	 * If neither is present, the blank company name is returned as it is.
	 */
	private String getQuoteCustomerName(UserContext context, IQuoteCustomer customer) throws Exception {
		String strName = "";
		if (customer != null) {
			strName = customer.getCompanyName();
			if (StringExtras.isBlankNULL(strName)) {
				if (customer.getCustomer() != null) {
					strName = customer.getCustomer().getDistributorName();
				}
			}
		}
		return strName;
	}		
	
	public boolean canSplit() {
		return true;
	}
	
	/**
	 * When the split being applied is on this field, the row takes the split's own value in place
	 * of the computed one; splits on other fields leave the value unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName())) {
			return split.getValue();
		} else {
			return oValue;
		}
	}
	
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		HashMap<Integer, Object> hMap = (HashMap<Integer, Object>)getValue(context, oTransaction);
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)hMap.get(ICUSTOMER_WITH_ROLE);
		ArrayList<IQuoteCustomer> alQuoteCustomers = (ArrayList<IQuoteCustomer>)hMap.get(QUOTE_CUSTOMER);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();	
		if (alSpecifiers != null && !alSpecifiers.isEmpty()) {
			// Each specifier gets its share of the total influence; for example, influences 30 and
			// 70 with a total of 100 give 0.3 and 0.7. The total counts every named specifier on
			// the set, including those getValue left out, so the kept shares need not sum to 1.
			int nTotalInfluence = getTotalInfluence(context,oTransaction);
			if (nTotalInfluence > 0) {
		    for (ICustomerWithRole customer:alSpecifiers) {
					int nInfluence = customer.getSalesInfluence();
					double db = ((double)nInfluence/(double)nTotalInfluence);
	
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			} else {
        // With a zero total, dividing would give NaN or infinity, so every specifier gets a zero
        // share.
        for (ICustomerWithRole customer:alSpecifiers) {
					double db = 0;					
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
		}
		if (alQuoteCustomers != null && !alQuoteCustomers.isEmpty()) {
      // Quote customers always get a zero percentage: they appear as split rows but carry no
      // share.
      for (IQuoteCustomer customer:alQuoteCustomers) {
				double db = 0;					
				PercentageSplit split = new PercentageSplit(this, customer);
				split.setPercentage(db);
				alISplits.add(split);
			}
		}
		
		// If nothing was collected, one split with a null value and the full share of 1 is added,
		// so the returned array is never empty.
		if (alISplits.isEmpty()) {
			double db = 1;					
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);
			alISplits.add(split);
		}
		
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
    for (ISplit split:alISplits) {			
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}
	
	/**
	 * Accepts either a set or a row, which is resolved to its set; any other source gives 0.
	 * Specifiers with neither a name nor a description are left out of the sum, the same test
	 * getSpecifiers applies.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
		
		int nTotalInfluence = 0;
		IQuoteTransactionSet tset = null;
		
		if (oSource instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet)oSource;
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		if (tset != null) {    
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
        for (ICustomerWithRole customer:alSpecifiers) {
					if (StringExtras.isBlankNULL(customer.getCustomerName()) &&
							StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
						// no name and no description, don't count it
						continue;
					}
					// add in influence
					nTotalInfluence += customer.getSalesInfluence();	
				}
			}
		}
		return nTotalInfluence; 
	}	
	
	/**
	 * Returns null when the source is neither a set nor a row, and an empty list when the set has
	 * no specifiers or none qualify.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception {
		IQuoteTransactionSet tset = null;
		if (oSource instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet)oSource;
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		if (tset != null) {    
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();

			if (alSpecifiers != null) {	
				String strIgnoreDirectCustomer = "";
				String strIgnoreIndirectCustomer = "";
        for (ICustomerWithRole customer:alSpecifiers) {
					// Entries without a role are dropped first, because the role is upper-cased on
					// the next line.
					if (customer == null || customer.getRole() == null) {
						// no specifier, or no role
						continue;
					}
					// Roles equal to either ignore string after upper-casing are skipped.
					if (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer) ||
							StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer)) {
						continue;
					}								
					if (StringExtras.isBlankNULL(customer.getCustomerName()) &&
							StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
						// no name and no description, don't save it
						continue;
					}					
					// inList merges an entry that shares a distributor ID, customer name or
					// free-form description with one already kept; the first entry is kept.
					if (!inList(alQualifiedSpecifiers, customer)) {
						alQualifiedSpecifiers.add(customer);
					}
				}
			}
			return alQualifiedSpecifiers;
		}
		return null;
	}
	
	/**
	 * Matches on any one of the three fields. Each field is compared only when the listed entry's
	 * value is non-blank, so two entries with blank distributor IDs can still match by name.
	 * Returns at the first match.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws Exception {
		boolean bInList = false;

    for (ICustomerWithRole customer:al) {
			if (!StringExtras.isBlankNULL(customer.getDistributorID())) {
				if (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) {
					return true;
				}
			}
			if (!StringExtras.isBlankNULL(customer.getCustomerName())) {
				if (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) {
					return true;
				}				
			}
			if (!StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
				if (NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())) {
					return true;
				}				
			}
		}
		return bInList;
	}
	
	public Object getExampleValue()
	{
		return "John Doe";
	}
	
	/**
	 * Builds a panel holding one user multi-selector, preselected with the IDs of the CHSC_USERS
	 * entries in the list; entries of other types are ignored.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{	
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		MultiSelectorUser multiUser = new MultiSelectorUser();
		multiUser.setFont(new Font("SansSerif", Font.BOLD, 11));
    multiUser.setCaption("Specifier Assigned To ");
    
    if (al != null && !al.isEmpty()) {
    	for (int nIndex=0; nIndex < al.size(); nIndex++) {
    		if (al.get(nIndex) instanceof CHSC_USERS) {
					CHSC_USERS user = (CHSC_USERS)al.get(nIndex);			
					if (user != null) {
						multiUser.addUser(user.getUserID());
					}
				}
    	}
    }
    
    pnl.add(multiUser);		
		return pnl;
	}
	
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		// Relies on the panel coming from getFilterPanel, where the selector is the first
		// component; any other first component makes this cast throw.
		MultiSelectorUser multiUser = (MultiSelectorUser)pnl.getComponents()[0];
    CHSC_USERS[] users = multiUser.getUsers();
    for (int nIndex = 0; nIndex < users.length; nIndex++) {
    	CHSC_USERS user = users[nIndex];
    	al.add(user);
    }
    return al;
	}
	
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		// With no users selected, the parent's text is used. Otherwise the text lists full names,
		// for example CustomerAssignedToOnTransaction IN ('Name1', 'Name2').
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		}
		String strFilter = "";
		String strEntry = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			if (al.get(nIndex) instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS)al.get(nIndex);
				strEntry = user.getFullName();
			}
			if (!StringExtras.isBlankNULL(strFilter)) {
				strFilter += ", ";
			}
			strFilter += "'" + strEntry + "'";
		}
		return this.getName() + " IN (" + strFilter + ")";
	}
	
	/**
	 * Reduces the value to a user ID and checks it against the filter entries. These may be user
	 * ID strings, as restored by getSavedFilterValue, or user objects.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String)oValue;
		} else if (oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			String strSalesID = customer.getSalesUserID();
			if (!StringExtras.isBlankNULL(strSalesID)) {
				CHSC_USERS user = null;
				// Lookup failures are caught here because this method declares no exceptions.
				try {
					user = CHSC_USERS.getUser(context, strSalesID);					
				} catch (SQLException e) {					
				}
				if (user != null) {
					strValue = user.getUserID();
				}
			}			
    } else if (oValue instanceof IQuoteCustomer) {
    	IQuoteCustomer customer;
			try {
				customer = (IQuoteCustomer)oValue;
				if (customer.getCustomer() != null) {
		    	String strSalesID = customer.getCustomer().getSalesUserID();
		    	if (!StringExtras.isBlankNULL(strSalesID)) {
						CHSC_USERS user = null;
						try {
							user = CHSC_USERS.getUser(context, strSalesID);					
						} catch (Exception e) {					
						}
						if (user != null) {
							strValue = user.getUserID();
						}
					}			
				}
			} catch (Exception ex) {				
				Debug.getInstance().log(ex);
			}			    	   	
    }
		// Stops at the first filter entry whose user ID equals the value's ID.
		while (!bMatchFound && nIndex < alValues.size()) {
			String strFilterValue = ("");
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String) {
				strFilterValue = (String)alValues.get(nIndex);
			} else if (oFilterValue instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS)oFilterValue;
				strFilterValue = user.getUserID();	
			}
			bMatchFound = NString.equals(strFilterValue, strValue);
			nIndex++;
		}
		return bMatchFound;
	}
	
  /**
   * Restores a saved entry. A user ID that resolves becomes the user object; otherwise the raw
   * string is kept, which isInFilter can still compare.
   */
  public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
  	CHSC_USERS user;
		user = CHSC_USERS.getUser(context,strVal);
		if (user == null) {
			return strVal;
		}
		return user;
	}

	/**
	 * Reverses getSavedFilterValue: users are saved by their ID, other values through
	 * String.valueOf, and null as an empty string.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_USERS) {
			CHSC_USERS user = (CHSC_USERS)oVal;
			return user.getUserID();
		} 
		if (oVal != null) {
			return String.valueOf(oVal);
		} else {
			return "";
		}
	}
	
  public boolean evaluatesFilter() {
    return true;
  } 

  public boolean evaluatesSplit() {
    return true;
  } 

}
