package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetPORow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.Debug;
import norian.util.NString;

/**
 * <p>Title: CustomerAssignedTo</p>
 * <p>Description: This is the Customer Assigned To field for the Quote Gross Profit Report</p>
 *  This will be shown after each transaction and price and qty line item on the report per customer
 * <p>NOTE:  We do not have a Customer Assigned To field for a transaction level.  We only have
 * a Customer Assigned Price per Transaction and Customer Assigned Profit per transaction
 * @returns null/blank if CHS DISTRIBUTOR ID and CHS ID on quote are null/blank else
 * returns CHS USER ID with a '|' separating CHS DISTRIBUTOR ID and CHS ID of that customer
 */

public class CustomerAssignedTo extends TextField{

	public String getName(){
		return "CustomerAssignedTo";
	}

	public String getDisplayName(){
		return "Customer Assigned To";
	}

	public String getColumnName(){
		return "Assigned To";
	}

	public String getDescription(){
		return "Assigned Salesmen of the customer(s)";
	}

	public int getDefaultWidth(){
		return 150;
	}

    /**
     * The raw value is the de-duplicated customer list, which formatValue turns into text. It is
     * null when the source is neither a transaction set nor a PO row.
     */
    public Object getValue(UserContext context, Object oSource) throws
	Exception {
	return getCustomers(context, oSource);
    }

    public ArrayList<IQuoteCustomer> getCustomers(UserContext context,
						  Object oSource) throws
	Exception {
	IQuoteTransactionSet tset = null;
	if (oSource instanceof IQuoteTransactionSet) {
	    tset = (IQuoteTransactionSet) oSource;
	} else if (oSource instanceof IQuoteTransactionSetPORow) {
	    IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
	    tset = row.getTransactionSet();

	}
	if (tset != null) {
	    ArrayList<IQuoteCustomer> alQuoteCustomers = tset.getCustomerList();
	    ArrayList<IQuoteCustomer> alCustomers = new ArrayList<IQuoteCustomer> ();
	    if (alQuoteCustomers != null) {
		for (IQuoteCustomer customer: alQuoteCustomers) {
                // Each customer is kept once, as judged by inList. A null customer list gives an
                // empty list, not null.
                if (!inList(alCustomers, customer)) {
		    alCustomers.add(customer);
		}
	    }
	}
	return alCustomers;
	}
	return null;
    }

    /**
     * @param al ArrayList<IQuoteCustomer>
     * @param compareCustomer IQuoteCustomer
     * @throws Exception
     * @return boolean
     */
    public boolean inList(ArrayList<IQuoteCustomer> al,
			  IQuoteCustomer compareCustomer) throws Exception {
	boolean bInList = false;
	// A listed customer matches on any one of distributor ID, company name or representative ID,
	// and blank values never match. Two customers with different distributor IDs but the same
	// company name count as one.
	for (IQuoteCustomer customer: al) {
	    // add new customer only if the dist ID, customer name or rep ID dont exist
	    if (!StringExtras.isBlankNULL(customer.getDistributorID()) &&
		NString.equals(customer.getDistributorID(),
			       compareCustomer.
			       getDistributorID())) {
		return true;
	    } else if (!StringExtras.isBlankNULL(customer.getCompanyName()) &&
		       NString.equals(customer.getCompanyName(),
				      compareCustomer.
				      getCompanyName())) {
		return true;
        } else if (!StringExtras.isBlankNULL(customer.getRepresentativeID()) &&
	           NString.equals(customer.getRepresentativeID(),
				  compareCustomer.
				  getRepresentativeID())) {
		return true;
	    }
	}
	return bInList;
    }

    /**
     * Builds "userID|customerID", for example "U7|C12". The distributor ID is used first, and the
     * representative ID only when the distributor ID is blank. The result is "" when no salesman
     * with a user ID is found.
     */
    public String getAssignedToID(UserContext context, IQuoteCustomer qc) throws
	Exception {

	String strAssignedTo = "";
	String strCustID = qc.getDistributorID();
	String strRepID = qc.getRepresentativeID();
	if (!StringExtras.isBlankNULL(strCustID)) {
	    CHSC_USERS user = getSalesman(context, strCustID);
	    if (user != null) {
		String strUserID = user.getUserID();
		if (!StringExtras.isBlankNULL(strUserID)) {
		    strAssignedTo = strUserID + "|" + strCustID;
		}
	    }
	} else if (!StringExtras.isBlankNULL(strRepID)) {
	    CHSC_USERS user = getSalesman(context, strRepID);
	    if (user != null) {
		String strUserID = user.getUserID();
		if (!StringExtras.isBlankNULL(strUserID)) {
		    strAssignedTo = strUserID + "|" + strRepID;
		}
	    }
	}

	return strAssignedTo;
    }

    /**
     * Looks the ID up as a distributor and returns that distributor's sales user. Returns null for
     * a blank ID, an unknown distributor or a blank sales user ID.
     */
    public CHSC_USERS getSalesman(UserContext context, String strCustomerID) throws
	Exception {
	CHSC_USERS user = null;

	if (!NString.blank(strCustomerID)) {
	    CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().
		getDistributor(context, strCustomerID);

	    if (customer != null) {
		String strSaleID = customer.getSalesUserID();
		if (!NString.blank(strSaleID)) {
		    user = CHSC_USERS.getUser(context, strSaleID);
		}
	    }
	}
	return user;
    }

	public String formatValue(UserContext context,Object oValue) throws Exception{
		String str = null;

	// For a customer list, the last customer's sales name wins. getSalesName returns "" rather
	// than null, so a blank last name ends as "None Selected".
	if ((oValue != null) && (oValue instanceof ArrayList)) {
	    ArrayList<IQuoteCustomer> alCustomers = (ArrayList<IQuoteCustomer>) oValue;
	    if (!alCustomers.isEmpty()) {
		for (IQuoteCustomer customer: alCustomers) {
		    String strSalesName = getSalesName(context, customer);
		    if (strSalesName != null)
			str = (getSalesName(context, customer));
		}
	    }
	} else if (oValue instanceof String) {
	    String strID = (String) oValue;
	    // String values are assigned-to IDs from getSplitValue, possibly several joined by "; ".
	    // Each one is turned into a name and rejoined, so "U1|C1; U2|C2" becomes "User1, Cust1;
	    // User2, Cust2".
	    if (strID.contains("; ")) {
		String[] arrValues = strID.split("; ");
		if (arrValues != null) {
                    for (String s : arrValues) {
                        if (str == null) {
			    str = "";
			}
                        // The separator is added only after a non-blank piece, so a blank first
                        // name does not leave a leading "; ".
                        if (!StringExtras.isBlankNULL(str)) {
			    str += "; ";
			}
                        str += getAssignedToName(context, s);
		    }
		}
	    } else {
		str = (getAssignedToName(context, strID));
	    }

	} else {
	    // A null value reaches this branch and becomes the text "null", which is not blank.
	    str = String.valueOf(oValue);
	}
	if (StringExtras.isBlankNULL(str)) {
	    return "None Selected";
	} else {
	    return str;
	}

    }

    public String getSalesName(UserContext context, IQuoteCustomer customer) throws
	Exception {
	String strSalesName = "";
	if (customer != null && customer.getCustomer() != null) {
	    CHSC_DISTRIBUTORS dist = customer.getCustomer();
	    String strSalesUserID = dist.getSalesUserID();
	    if (!StringExtras.isBlankNULL(strSalesUserID)) {
		CHSC_USERS user = CHSC_USERS.getUser(context, strSalesUserID);
		if (user != null) {
                strSalesName = user.getFullName();
	    }
	}
	}
	return strSalesName;
    }


	/**
	 * Turns "userID|customerID" into "Full Name, Customer Name". The raw ID is kept when the user
	 * is not found. Without a '|', the whole string serves as both user ID and customer ID.
	 */
	private String getAssignedToName(UserContext context,String strAssignedToID) throws Exception{
		String strAssignedToName = "";
		if (!StringExtras.isBlankNULL(strAssignedToID)) {

		    strAssignedToName = strAssignedToID;
		    // user ID is the part before the '|'
		    String strUserID = strAssignedToID;
		    if (strUserID.contains("|")) {
			strUserID = strUserID.substring(0, strUserID.indexOf("|"));
		    }

// Get the user name from the USER ID
		    CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
		    if (user != null) {
			       String str = user.getFullName();

			      if (! NString.blank(str)){
					  strAssignedToName = str;
					  // Commas are removed from both names so the ", " added below is the only
					  // comma in the result.
					  strAssignedToName = strAssignedToName.replaceAll(",", "");
			      }
		    }

		    String strCustomerID = strAssignedToID;
		    if (strCustomerID.contains("|")) {
			strCustomerID = strCustomerID.substring(strCustomerID.
								indexOf("|") + 1,
								strCustomerID.length());
		    }

		    if (!StringExtras.isBlankNULL(strCustomerID)) {
		    	String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strCustomerID);

				if (!StringExtras.isBlankNULL(str)) {
				str = str.replaceAll(",", "");
				strAssignedToName += ", " + str;
			    }
		    }
		}
		return strAssignedToName;
	}

// this mostly for filter for the repfilter
	public boolean canSplit(){
		return true;
	}


    /**
     * The value is rewritten only when this field is the split field. In that case it becomes
     * "userID|customerID" for the split's customer, or for a daily quote's distributor; otherwise
     * the incoming value is returned.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object
				oValue, ISplit split) throws Exception {

	IField splitField = split.getField();
	if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
	    if (split instanceof CustomerValueSplit) {
		// getSplitList always wraps a QuoteCustomerSplit here, and its customer is null for the
		// fallback split.
		QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) split.getValue();
		IQuoteCustomer qc = qcSplit.getQuoteCustomer();
		if (qc != null) {
		    String strAssignedTo = getAssignedToID(context, qc);
		    if (!StringExtras.isBlankNULL(strAssignedTo)) {
			return strAssignedTo;
		    }
		}
	    } else if (split instanceof DailyQuoteCustomerValueSplit) {
		IQuoteTransactionSet tset = (IQuoteTransactionSet) split.getValue();
		if (tset != null && tset.getQuote() != null) {
		    // A daily-quote split is built only when the transaction has no customers, so the
		    // quote's own distributor identifies the salesman.
		    String strCustID = tset.getQuote().getDistributorID();
		    if (!StringExtras.isBlankNULL(strCustID)) {
			CHSC_USERS user = getSalesman(context, strCustID);
			if (user != null) {
			    String strUserID = user.getUserID();
			    if (!StringExtras.isBlankNULL(strUserID)) {
				return strUserID + "|" + strCustID;
			    }
			}
		    }
		}
	    }
	    return oValue;
	}
	return oValue;
    }


    /**
     * Returns null for any source that is not a transaction set. Otherwise it gives one split per
     * distinct assigned-to ID.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction,
				 ISplit parentSplit) throws Exception {
	ISplit[] arrISplits = null;
	ArrayList<ISplit> alISplits = new ArrayList<ISplit> ();
	ArrayList<String> alUsers = new ArrayList<String> ();
// Check to make sure the object is a transaction

	if (oTransaction instanceof IQuoteTransactionSet) {
	    IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
	    if (tset.getCustomerList() != null &&
		!tset.getCustomerList().isEmpty()) {
		for (IQuoteCustomer qc: tset.getCustomerList()) {
		    String strAssignedTo = getAssignedToID(context, qc);
		    if (!StringExtras.isBlankNULL(strAssignedTo) &&
			!alUsers.contains(strAssignedTo)) {
			QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(
			    tset, qc);
			CustomerValueSplit CustSplit = new CustomerValueSplit(
			    this, qcSplit, parentSplit);
			alISplits.add(CustSplit);
			alUsers.add(strAssignedTo);
		    }
		}
	    } else if (tset.getQuote() != null &&
		       tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
		CHSC_USERS user = getSalesman(context, tset.getQuote().
					      getDistributorID());
		if (user != null &&
		    !StringExtras.isBlankNULL(user.getUserID())) {
		    DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(
			this, oTransaction, parentSplit);
		    alISplits.add(DQSplit);
		}
	    }
	    // Every transaction gets at least one split, using a null customer, so transactions with
	    // no salesman still appear in the report.
	    if (alISplits.isEmpty()) {
		QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
		CustomerValueSplit qcValueSplit = new CustomerValueSplit(this,
		    qcSplit, parentSplit);
		alISplits.add(qcValueSplit);
	    }
	    arrISplits = new ISplit[alISplits.size()];
	    int nIndex = 0;
	    for (ISplit split: alISplits) {
		arrISplits[nIndex] = split;
		nIndex++;
	    }
	}
	return arrISplits;
    }



	public Object getExampleValue(){
		return "John Doe";
	}

	/**
     * Get a visual filter panel for the report filter for this field, allows the user to set any filters for the
     * field that it wants
     * @param context a UserContext
     * @param al an ArrayList of filters set for the field in a previous instance
     * @return a JPanel
     * @throws Exception
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws
	Exception {
	JPanel pnl = new JPanel();
	pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
	MultiSelectorAccount multiSales = new MultiSelectorAccount();
	multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
	multiSales.setCaption("Customer Assigned To ");

	// Only CHSC_ACCOUNT entries preselect accounts. Plain strings kept by getSavedFilterValue are
	// skipped.
	if (al != null && !al.isEmpty()) {
	    for (int nIndex = 0; nIndex < al.size(); nIndex++) {

		if (al.get(nIndex) instanceof CHSC_ACCOUNT) {
		    CHSC_ACCOUNT acct = (CHSC_ACCOUNT) al.get(nIndex);
		    if (acct != null) {
			multiSales.addAccount(acct.getAccountID());
		    }
		}
	    }
	}
	pnl.add(multiSales);
	return pnl;
    }

	/**
     * Get a list of filter values from the visual filter that the report filter
     * needs.  This value will be passed back to the other filter methods in this
     * class
     * @param context a UserContext
     * @param pnl a JPanel
     * @return an ArrayList
     * @throws Exception
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws
	Exception {
	ArrayList<Object> al = new ArrayList<Object> ();
	// Relies on the selector being the panel's first component, as getFilterPanel adds it.
	MultiSelectorAccount multiSales = (MultiSelectorAccount) pnl.
	    getComponents()[0];

	CHSC_ACCOUNT[] accounts = multiSales.getAccounts();
	for (int nIndex = 0; nIndex < accounts.length; nIndex++) {
	    CHSC_ACCOUNT account = accounts[nIndex];
	    al.add(account);
	}
	return al;
    }

	/**
     * Given the panel, return a String containing a filter statement that will filter the data by what was selected
     * in the visual filter.  The format is:<pre>
     * FIELD_NAME IN ('VALUE1','VALUE2')
     * </pre>
     * @param context a UserContext
     * @param pnl a JPanel
     * @return a String
     * @throws Exception
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws
	Exception {
	ArrayList<Object> al = getFilterList(context, pnl);

	// With nothing selected, the superclass filter text is used. Otherwise each entry's string
	// form is quoted inside the IN list.
	if (al.isEmpty()) {
	    return super.getVisualFilter(context, pnl);
	} else {
	    String str = "";
	    for (int nIndex = 0; nIndex < al.size(); nIndex++) {
		if (!StringExtras.isBlankNULL(str)) {
		    str += ", ";
		}
		str += "'" + al.get(nIndex) + "'";
	    }
	    return getName() + " IN (" + str + ")";
	}
    }

	/**
     * Given an object that was generated using this class, return true if that object matches the filter in the values
     * @param context a UserContext
     * @param oValue the Object to be compared against
     * @param alFilterValues an ArrayList containing the list of values set in the filter panel
     * @return a boolean.  Return true if the object is contained in the values list, false otherwise
     */
    public boolean isInFilter(UserContext context, Object oValue,
			      ArrayList alFilterValues) {
	// An empty filter accepts everything. A non-empty filter never accepts a value that is not a
	// String.
	if (alFilterValues == null || alFilterValues.isEmpty()) {
	    return true;
	} else {
	    if (oValue instanceof String) {
		String strValue = (String) oValue;
		String strUserID = strValue;

		// Only a "user|customer" value is mapped. The user ID is swapped for the user's account ID
		// when the two differ, so it can match selected accounts. An SQLException is logged, and
		// the raw user ID is then compared.
		if (strUserID.contains("|")) {
		    strUserID = strUserID.substring(0, strUserID.indexOf("|"));
		    try {
			CHSC_USERS user = CHSC_USERS.getUser(context,
			    strUserID);
			if (user != null &&
			    !user.getUserID().equals(user.getAccountID())) {
			    strUserID = user.getAccountID();  // userid is replaced with accountid
			}
		    } catch (SQLException ex) {
			Debug.getInstance().log(ex);
		    }
		}

		// Filter entries can be users, accounts or plain strings. All of them are compared by
		// account ID or by the string itself.
		for (int nIndex = 0; nIndex < alFilterValues.size(); nIndex++) {
		    if (alFilterValues.get(nIndex) instanceof CHSC_USERS) {
			CHSC_USERS acct = (CHSC_USERS)
			    alFilterValues.get(nIndex);
			if (acct != null) {
			    String strFilterID = acct.getAccountID();
			    if (NString.equals(strFilterID, strUserID)) {
				return true;
			    }
			}
		    } else if (alFilterValues.get(nIndex) instanceof CHSC_ACCOUNT) {
			CHSC_ACCOUNT acct = (CHSC_ACCOUNT)
			    alFilterValues.get(nIndex);
			if (acct != null) {
			    String strFilterID = acct.getAccountID();
			    if (NString.equals(strFilterID, strUserID)) {
				return true;
			    }
			}
		    } else if (alFilterValues.get(nIndex) instanceof String) {
			String strFilterID = String.
			    valueOf(alFilterValues.get(nIndex));
			if (NString.equals(strFilterID, strUserID)) {
			    return true;
			}
		    }
		}
	    }
	    return false;
	}
    }

	/**
     * Take a value from the database and convert it to an Object that will be used in setVisualValues().  Return
     *  the whole Object before just the value.
     * @param context a UserContext
     * @param strVal a String
     * @return a Object - The account, or the given value if no account is found
     * @throws Exception
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws
	Exception {
	// An ID with no matching account comes back as the plain string, so isInFilter can still
	// compare it.
	CHSC_ACCOUNT acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(
	    context, strVal);
	if (acct == null) {
	    return strVal;
	} else {
	    return acct;
	}
    }

	/**
     * Take the converted filter value save the details into a String
     * @param context a UserContext
     * @param oVal an Object - the value to convert
     * @return a String
     * @throws Exception
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws
	Exception {
	// This is the inverse of getSavedFilterValue: accounts are saved by account ID, and null is
	// saved as "".
	if (oVal instanceof CHSC_ACCOUNT) {
	    CHSC_ACCOUNT acct = (CHSC_ACCOUNT) oVal;
	    return acct.getAccountID();
	} else if (oVal != null) {
	    return String.valueOf(oVal);
	} else {
	    return "";
	}
    }

	public boolean evaluatesFilter(){
		return true;
	}

	public boolean evaluatesSplit(){
		return true;
	}
}
