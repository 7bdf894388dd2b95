/*
 * Reports a transaction set's specifiers as one text column, splits that column's amounts among
 * them, and filters rows by them. getSpecifiers finds the set from either a set or a row, drops
 * blank entries and duplicates, and feeds getValue, formatValue and getSplitList. getSplitList
 * divides each specifier's summed sales influence by the set's total influence. On the filter
 * side, a Swing panel is built whose child order getFilterList reads back by index, producing a
 * mixed list of distributors, accounts and text that isInFilter tests values against.
 * getSavedFilterValue and setSavedFilterValue turn list entries into stored strings and back.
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
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorAccount;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.Debug;
import norian.util.NString;

public class SpecifiersAllWithAssignedTo extends TextField {
	
	public String getName() { return "SpecifiersAllWithAssignedTo"; }
	public String getDisplayName() { return "Specifiers(All) With Assigned To"; }
	public String getColumnName() { return "All Specifiers With Assigned To"; }
	public String getDescription() { 
		return "Specifier list (including contact name) including direct and indirect customer"; 
	}
	@Override
	public int getDefaultWidth() { return 300; }
	
	/**
	 * The list returned here is what formatValue later renders; it is null when the source is
	 * neither a transaction set nor a row.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		return getSpecifiers(context, oSource);
	}
	
	/**
	 * A row is resolved to its owning set, so a row and its set give the same list. The result
	 * keeps the raw list's order, with later duplicates dropped.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception {
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet)oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
			if (alSpecifiers != null) {
				// Each entry is compared only against entries already kept, so the first of any
				// duplicate group survives and later ones are discarded.
				for (ICustomerWithRole customer : alSpecifiers) {
					//skip entries without name, description and sales user, as well as duplicates
					if (	(StringExtras.isBlankNULL(customer.getCustomerName()) 
								&& StringExtras.isBlankNULL(customer.getFreeFormDescription())
								&& StringExtras.isBlankNULL(customer.getSalesUserID())
							)
						    || inList(alQualifiedSpecifiers, customer)
					)
					{
						continue;
					}
														
					alQualifiedSpecifiers.add(customer);					
				}
			}
			
			return alQualifiedSpecifiers; 
		}

		// Any other source type gives null, which getSplitList turns into a single 100% split with
		// no customer.
		return null;
	}
	
	/**
	 * Two entries are duplicates when they share the sales user ID and also share one non-blank
	 * key: distributor ID, customer name or free-form description. The blank check is on the kept
	 * entry, so a blank key in the list never matches.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException {
		boolean bInList = false;
		// The three key tests are tried in order, and the first hit returns at once.
		for (ICustomerWithRole customer: al) {
			//match on the distributor ID and the sales user
			if (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())  && NString.equals(customer.getSalesUserID(), (compareCustomer.getSalesUserID()))) { 
				return true;
			}
			//match on the customer name and the sales user
			else if (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())  &&  NString.equals(customer.getSalesUserID(), (compareCustomer.getSalesUserID()))) { 
				return true; 
			}												
			//match on the custom specified name and the sales user
			else if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())  && NString.equals(customer.getSalesUserID(), compareCustomer.getSalesUserID())	) {
				return true;
			}
		}
		// Reached only when no kept entry matched, so the result here is false.
		return bInList;
	}
	
	/**
	 * Each kept specifier gets the share of its influence in the set's total. The result always
	 * holds at least one split.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		ISplit splits[];
		
		if (alSpecifiers != null) {		
			// The total comes from the raw, undeduplicated specifier list, not from alSpecifiers.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			if (nTotalInfluence > 0) {			
				for (ICustomerWithRole customer: alSpecifiers) {
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					// Example: specifiers with influence 30 and 70 and a total of 100 give splits
					// of 0.3 and 0.7.
					double db = (double)nInfluence / (double)nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			} else {
				// A total of zero or less would make the division meaningless, so every specifier
				// gets a 0 share instead.
				for (ICustomerWithRole customer: alSpecifiers) {	
					double db = 0 ;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
		}
		
		// When there is no set, or no entry survived the blank and duplicate checks, one split
		// with a null customer carries the whole amount (1.0).
		if (alISplits.isEmpty()) {
			double db = 1; 
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);
			alISplits.add(split);
		}
		
		int nIndex = 0;
		splits = new ISplit[alISplits.size()];
		for (ISplit split: alISplits) {
			splits[nIndex] = split;
			nIndex++;
		}
		return splits;
	}
	
	/**
	 * Sums sales influence over every raw entry that has a non-blank customer name or free-form
	 * description. Entries identified only by distributor ID or sales user are left out of the
	 * total.
	 */
	public int getTotalInfluence(UserContext context, Object oSource)  throws Exception
	{
		int nTotalInfluence = 0;
		
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet)oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null) {			
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				
				for (ICustomerWithRole customer: alSpecifiers) {
					if (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
			
		}
		return nTotalInfluence;
	}	
	
	/**
	 * Sums the influence of every raw entry that shares a non-blank distributor ID, customer name
	 * or free-form description with compareCustomer. Unlike inList, this ignores the sales user,
	 * so duplicates dropped by getSpecifiers still add their influence here.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer)  throws Exception
	{
		int nInfluence = 0;
		
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet)oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null) {			
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				
				for (ICustomerWithRole customer: alSpecifiers) {
					//match on the distributor ID or the customer name
					if (	(!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
						||	(!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) 
						//otherwise check against the custom specified name
						|| (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))				
						) {
						// Example: two raw entries for the same distributor with influence 20 and
						// 10 give this specifier 30.
						nInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		return nInfluence;
	}	
	
	
	/**
	 * A split made by this field gives its own value (the specifier from getSplitList). Splits
	 * from other fields leave the value unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		
		if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
			return split.getValue();
		} else {
			return oValue;
		}
	}
	
	/**
	 * Pairs with getSplitList, which divides a row among its specifiers.
	 */
	public boolean canSplit() { return true; }
	
	/**
	 * Accepts the full list from getValue, a single customer from a split, an account, or text.
	 * Only one of the instanceof branches below can apply to a given value.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		
		String str = null;			
		
		if (oValue != null && oValue instanceof ArrayList) {
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)oValue;
			
			if (!alSpecifiers.isEmpty()) {
				for (ICustomerWithRole customer: alSpecifiers) {
					// str starts as null so the first entry is not preceded by a separator.
					if (str == null) { str = ""; }
					
					if (!StringExtras.isBlankNULL(str)) {
						str = str + "; ";
					}
					String strSalesName = getSalesName(context, customer);
					
					str = str + getCustomerName(context, customer);
					// Example: two customers, only the first with a resolvable sales user, render
					// as "ABC Architecture(Full Name); XYZ Engineering".
					if (!NString.blank(strSalesName)) {
						str = str + "(" + getSalesName(context, customer) + ")";
					}
					
				}
			}
		}
		
		//the result from splits may be a single customer with role or an account
		if (oValue != null && oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			
			String strSalesName = getSalesName(context, customer);
				
			str = getCustomerName(context, customer);
			if (!NString.blank(strSalesName)) {
				str = str + "(" + getSalesName(context, customer) + ")";
			}
		}
	
		
		// Accounts are shown by account ID alone.
		if (oValue != null && oValue instanceof CHSC_ACCOUNT) {
			CHSC_ACCOUNT account = (CHSC_ACCOUNT)oValue;

			str = account.getAccountID();
		}
		
		//text inputs
		if (oValue != null && oValue instanceof String) {
		
			// A single String arrives here with str still null, so it is returned as-is.
			if (str == null) {str = "";}
			
			if (!StringExtras.isBlankNULL(str)) {
				str = str + "; ";
			}
			
			str += oValue;
		}
		
		// Null or blank results become an empty string, so callers never get null.
		if (StringExtras.isBlankNULL(str)) {
			return "";
		} else {
			return str;
		}
	}
	
	/**
	 * Uses the customer name and falls back to the free-form description when the name is blank. A
	 * null customer gives an empty string.
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer)  throws Exception {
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
	 * Looks up a distributor by name, then by display ID, then by distributor ID, stopping at the
	 * first hit. Returns null for a null argument or when all three lookups fail.
	 */
	public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception {
		
		CHSC_DISTRIBUTORS dist = null;
		
		if (strVal != null) {

			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);			
			
			if (dist == null) {
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);
			}
			
			if (dist == null) {
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
			}
		}
		
		return dist;
	}
	
	
	/**
	 * Shaped like formatValue's output for a list: names joined by "; ".
	 */
	public Object getExampleValue() {
		return "ABC Architecture; XYZ Engineering";
	}
	
	//******************************************** Filtering for Specifier's role ******************************************************
	
	public boolean evaluatesFilter() {
		return true;
	}
	
	//allows the ability to create a group selector and area for non-user selected values
	public JPanel getFilterPanel(UserContext context, ArrayList al)  throws Exception {
	
		// getFilterList finds components by position: pnl children are selector panel, account
		// panel, manual panel in that order, and the text field is the fourth child of the manual
		// panel. Reordering any add call here breaks that reading.
		JPanel pnl = new JPanel();	
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
	
		//even if there are not values, need to still create the component and select the values
		JPanel pnlMS = new JPanel();	
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		// Workgroup filtering is turned off so any distributor can be picked, not only the user's
		// own.
		multiSpec.setFilterByWorkgroup(false);	
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));		
		multiSpec.setCaption("Specifiers  ");
		pnlMS.add(multiSpec);
		
		JPanel pnlAC = new JPanel();	
		pnlAC.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorAccount multiSales = new MultiSelectorAccount();	
		multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));		
		multiSales.setCaption("Sales Account ");
		
		
		// Restores a saved filter: account entries preselect accounts in the account selector.
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++)	{
				if (al.get(nIndex) instanceof CHSC_ACCOUNT) {
					CHSC_ACCOUNT account = (CHSC_ACCOUNT)al.get(nIndex);
					if (account != null) {
						multiSales.addAccount(account.getAccountID());
					}
				}
			}
		}
		pnlAC.add(multiSales);
		
		JPanel pnlManual = new JPanel();	
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		// The three labels are added before the text field, which puts it at index 3 of pnlManual.
		JLabel label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
		JLabel label3 = new JLabel("Add sales accounts not in OASIS database (manually entered entries, must be sales account ID)");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		pnlManual.add(label1);		
		pnlManual.add(label3);
		pnlManual.add(label2);
		pnlManual.add(tf);
		
		// Distributor entries preselect the specifier selector, accounts were handled above, and
		// every other entry is cast to String and rejoined into the text field with ";".
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++)	{
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if (dist != null) {
						multiSpec.addDistributor(dist.getDistributorID());
					}
				} else if (al.get(nIndex) instanceof CHSC_ACCOUNT) {
					//do nothing
				}
				else {
					// A separator is added only once the field holds text, so the first entry has
					// none.
					if (!NString.blank(tf.getText())) {
						tf.setText(tf.getText() + ";");
					}
					tf.setText(tf.getText() + (String)al.get(nIndex));
				}
			}
		}
		
		// This order sets the child indexes 0, 1 and 2 that getFilterList depends on.
		pnl.add(pnlMS);	
		pnl.add(pnlAC);
		pnl.add(pnlManual);
		
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));			
		return pnl;
	}
	
	//similar to visual filter but returns a list
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		// The result lists distributors first, then accounts, then manual text entries. isInFilter
		// and getVisualFilter tell them apart by type.
		ArrayList<Object> al = new ArrayList<Object>();
		
		// These casts assume the layout built by getFilterPanel; a panel built another way fails
		// here with a ClassCastException.
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
				
		JPanel pnlAC = (JPanel)pnl.getComponents()[1];
		MultiSelectorAccount multiAcc = (MultiSelectorAccount)pnlAC.getComponents()[0];
				
		JPanel pnlManual = (JPanel)pnl.getComponents()[2];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[3];
		
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();		
		CHSC_ACCOUNT[] accts = multiAcc.getAccounts();
		
		for (int nIndex = 0; nIndex < dists.length; nIndex++) {
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add((Object)dist);
		}
		
		for (int nIndex = 0; nIndex < accts.length; nIndex++) {
			CHSC_ACCOUNT account = accts[nIndex];
			al.add((Object)account);
		}
		
		String strManualEntries = tfManual.getText();
		// Each semicolon-separated token is trimmed and passed through formatSortValue before it
		// is stored as a text filter value.
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		for (String strManualEntry: arrManualEntries) {
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}
		
		return al;
	}
	
	
	//this way when these are loaded ... this can generate the visual filter using the presaved list
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
				
		// With no selections and no text, the inherited description is used instead.
		ArrayList<Object> al = getFilterList(context, pnl);
			
		
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		}
		else {
			String str = ""; 
			
			String strEntry;
			for (int nIndex = 0; nIndex < al.size(); nIndex++) { 
				
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist  =(CHSC_DISTRIBUTORS)al.get(nIndex);
					strEntry = dist.getDistributorName();
				}
				else if (al.get(nIndex) instanceof CHSC_ACCOUNT) {
					CHSC_ACCOUNT account = (CHSC_ACCOUNT)al.get(nIndex);
					strEntry = account.getAccountID();
				}
				else
				{
					 strEntry = (String)al.get(nIndex);
				}
					
				if (!StringExtras.isBlankNULL(str)) {str = str + ", ";}
					str = str + "'" + strEntry + "'";
			}
			// Example: one distributor and one typed entry give "SpecifiersAllWithAssignedTo IN
			// ('Dist Name', 'ABC*')". Distributors show by name, while accounts show by ID.
			return getName() + " IN (" + str + ")";
		}
	}

	
	//determines if a value matches any of the filter values (text, distributor or account)
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		
		// A value passes if any one filter entry matches it. Entries are checked in list order,
		// and the loop stops at the first match.
		int nIndex = 0;
		boolean hasAccount = false;
		boolean hasDist = false;
		boolean bMatchFound = false;
		ICustomerWithRole cust = null;
		ArrayList<Object> acctValues = new ArrayList<Object>();
		
		//cache the account vaues, these have to be searched for in the sublist
		nIndex = 0;
		String strValue = "";
		// First pass collects the account entries, because a distributor match must later also be
		// confirmed against them.
		while (nIndex < alValues.size()) {
			if (alValues.get(nIndex) instanceof CHSC_ACCOUNT) {
				acctValues.add(alValues.get(nIndex));
				nIndex++;
				hasAccount = true;
			} else if (alValues.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
				nIndex++;
				hasDist = true;
			} else {
				nIndex++;
			}
		}
			
		// Picks the string to compare: text as-is, a customer's sales user ID, or an account's ID.
		// Any other type compares as an empty string.
		if (oValue instanceof String) {
			strValue = (String)oValue;
		} else if (oValue instanceof ICustomerWithRole) {
			cust = (ICustomerWithRole)oValue;
			try {
				strValue = cust.getSalesUserID();
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		} else if (oValue instanceof CHSC_ACCOUNT) {
			CHSC_ACCOUNT account = (CHSC_ACCOUNT)oValue;
			strValue = account.getAccountID();
		}
		
		nIndex = 0;
		while (!bMatchFound && nIndex < alValues.size())
		{			
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
				
			//TEXT
			if (oFilterValue instanceof String)
			{
				strFilterValue = (String)alValues.get(nIndex);
				// A filter value containing '*' is matched as a pattern through StringGlobbing;
				// without it the match is exact.
				if (strFilterValue.contains("*")) {
					bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
				}			
				else {
					bMatchFound = NString.equals(strFilterValue, strValue);
				}
				
				//fall back to matching the customer's sales user ID
				if (!bMatchFound && cust != null) {
					// strValue is overwritten with the sales user ID here and keeps that value for
					// the remaining filter entries.
					strValue = cust.getSalesUserID();
					if (!NString.blank(cust.getSalesUserID())) {
						if (strFilterValue.contains("*")) {
							bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
						}			
						else {
							bMatchFound = NString.equals(strFilterValue, strValue);
						}			
					}
				}
			}
			//DISTRIBUTOR
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {			
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				// A distributor entry matches on its sales user ID, not on its distributor ID.
				strFilterValue = dist.getSalesUserID();
				if (strFilterValue.contains("*")) {
					bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
				}			
				else {
					bMatchFound = NString.equals(strFilterValue, strValue);
				}
				// When the filter also holds accounts, a distributor match stands only if one of
				// those account IDs equals the customer's sales user ID. Values that are not
				// customers then fail.
				if (bMatchFound && hasAccount) {
					//search in the customer set for an account matching that distributor
					bMatchFound = getFilteredAccount(context, acctValues, cust);
				}
			}
			//ACCOUNT
			else if (oFilterValue instanceof CHSC_ACCOUNT) {			
				// Account entries compare their ID against the value's string, with the same
				// pattern rule as text.
				CHSC_ACCOUNT account = (CHSC_ACCOUNT)oFilterValue;
				strFilterValue = account.getAccountID();
				if (strFilterValue.contains("*")) {
					bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
				}			
				else {
					bMatchFound = NString.equals(strFilterValue, strValue);
				}
			}
			
			nIndex++;
		}
			
		return bMatchFound;
	}
	
	//search the list of account objects for one that matches the customer's sales user ID
	private boolean getFilteredAccount(UserContext context, ArrayList acctValues, ICustomerWithRole dist) {
		// Gives false for a null customer or when no collected account ID equals the sales user
		// ID. The comparison is exact, with no pattern matching.
		if (dist != null) {
			for (int i = 0 ; i < acctValues.size(); i++) {
				if (acctValues.get(i) instanceof CHSC_ACCOUNT) {
					CHSC_ACCOUNT account =  (CHSC_ACCOUNT)acctValues.get(i);
					if (account.getAccountID().equals(dist.getSalesUserID())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	//when recalled we will see if this matches either: distributor, account or "text", so that can be determined.
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		// Both lookups use the stored string as an ID, so a string that names both a distributor
		// and an account restores as the distributor.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, strVal);
		// A string that is neither a distributor ID nor an account ID is kept as a text filter
		// entry.
		if (dist == null && account == null) {
			return strVal;
		} else if (dist == null && account != null) {
			return account;
		} else {
			return dist;
		}
	}
	
	
	/**
	 * Stores distributors by distributor ID and accounts by account ID, so getSavedFilterValue can
	 * find them again. Text is stored as-is and null as an empty string.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		if (oVal instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		} else if (oVal instanceof CHSC_ACCOUNT) {
			CHSC_ACCOUNT account = (CHSC_ACCOUNT)oVal;
			return account.getAccountID();		
		} else {
			if (oVal != null) {
				return String.valueOf(oVal);
			} else {
				return "";
			}
		}
	}

	//**********************************************************************************************************************************
	
	public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException {
		// Resolves the sales user ID to that user's full name. It gives an empty string when the
		// customer is null, the ID is blank or no user is found.
		String strSalesName = "";
		if (customer != null) {
			
			String strSalesID = customer.getSalesUserID();
			
			if (!StringExtras.isBlankNULL(strSalesID))
			{
				CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
				if (user !=  null) {
					strSalesName = user.getFullName();
				}
			}

						
		}
		return strSalesName;
	}
	
	/**
	 * Marks this field for split evaluation, together with canSplit and getSplitList.
	 */
	public boolean evaluatesSplit() {
		return true;
	}
}
