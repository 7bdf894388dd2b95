/*
 * Report text column listing the specifiers on a quote who have an assigned sales user, each shown
 * as "salesName(customerName)" and joined with "; ". getValue filters the Specifiers field's list
 * by whether the sales user resolves to a non-blank full name. formatValue, getSplitList and the
 * filter methods all reuse that result or its sales user IDs. Splitting gives each kept specifier
 * a PercentageSplit weighted by its sales influence over getTotalInfluence. Filtering matches each
 * specifier's sales user ID against users picked in a MultiSelectorUser panel, and saved filters
 * store user IDs.
 */
package ingen.oasis.quotes.grp;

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

import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierAssignedTo extends TextField
{
	public String getName() { return "SpecifierAssignedTo"; }

	public String getDisplayName() { return "Specifier Assigned To"; }

	public String getColumnName() { return "Specifier Assigned To"; }

	public String getDescription() { return "Assigned person to the specifier(s) of the job"; }

	public int getDefaultWidth() { return 150; }

	/**
	 * Builds a new list and keeps only specifiers whose sales user lookup gives a non-blank full
	 * name. Specifiers with no sales ID, or with an ID for an unknown user, are dropped, and the
	 * result is empty when none qualify.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception { 
		ArrayList<ICustomerWithRole> alRet = new ArrayList<ICustomerWithRole>();
		Specifiers specifiers = new Specifiers();
		@SuppressWarnings("unchecked")
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)specifiers.getValue(context, oSource);
		if (!alSpecifiers.isEmpty()){
			for (ICustomerWithRole customer:alSpecifiers){
				String strSalesName = getSalesName(context, customer);
				if (!NString.blank(strSalesName))
					alRet.add(customer);
			}
		} 
		return alRet;
	}
	
	/**
	 * Accepts the list from getValue, a single customer, or plain text. For example, two
	 * specifiers with sales users "Sales One" and "Sales Two" for customers "Cust A" and "Cust B"
	 * format as "Sales One(Cust A); Sales Two(Cust B)".
	 */
	@SuppressWarnings("unchecked")
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if (oValue != null){
			if (oValue instanceof ArrayList) {
				ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
				if (!alSpecifiers.isEmpty()) {
					for (ICustomerWithRole customer : alSpecifiers){
						// str starts as null, so an empty list falls through to the blank check
						// and returns "". The first entry gets no separator because str is still
						// blank at that point.
						if (str == null)
							str = "";
						if (!StringExtras.isBlankNULL(str))
							str += "; ";
						str += getSalesName(context, customer) + "(" + getCustomerName(context, customer) + ")";
					}
				}
			} else if (oValue instanceof ICustomerWithRole){
				ICustomerWithRole customer = (ICustomerWithRole) oValue;
				str = getSalesName(context, customer) + "(" + getCustomerName(context, customer) + ")";
			}
			// This is a separate if rather than an else-if, but only a String value reaches it, so
			// it simply returns the text unchanged.
			if (oValue instanceof String) {
				str = (String) oValue;
			}
		}
		// Null and blank results are both normalised to "".
		if (StringExtras.isBlankNULL(str)){
			return "";
		}

		return str; 
	} 
	
	/**
	 * Returns "" when the customer has no sales user ID or the user is not found; an SQLException
	 * from the lookup propagates to the caller.
	 */
	public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException{
		String strSalesName = "";
		String strSalesID = customer.getSalesUserID(); 
		if (!StringExtras.isBlankNULL(strSalesID)){
		    CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
		    if (user != null)
		    	strSalesName = user.getFullName();
		}
		return strSalesName;
	}
	
	/**
	 * Parses a "userID|customerID" key. For example, "u1|c9" looks up user u1 and distributor c9
	 * and yields "Full Name, Distributor Name". Commas are stripped from both parts so the joining
	 * comma is the only one. Without a "|", the whole string serves as both the user ID and the
	 * customer ID.
	 */
	private String getAssignedToName(UserContext context, String strAssignedToID) throws Exception { 
		String strAssignedToName = "";
		
		if (!StringExtras.isBlankNULL(strAssignedToID)){
			// The raw ID is the fallback display text when no user full name is found.
			strAssignedToName = strAssignedToID;

			String strUserID = strAssignedToID;
			if (strUserID.contains("|"))
				strUserID = strUserID.substring(0, strUserID.indexOf("|"));
			
		    CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
		    if (user != null){
		    	String str = user.getFullName();
		    	if (!NString.blank(str)){
		    		strAssignedToName = str;
		    		strAssignedToName = strAssignedToName.replaceAll(",", "" );
		    	}
		    }
		    
		    // The customer ID is everything after the first "|". A trailing "|" leaves it empty,
		    // so the distributor part is skipped.
		    String strCustomerID = strAssignedToID;
		    if (strCustomerID.contains("|"))
		    	strCustomerID = strCustomerID.substring(strCustomerID.indexOf("|") + 1, strCustomerID.length());
		    if (!StringExtras.isBlankNULL(strCustomerID)){
		    	String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strCustomerID);
		    	if (!StringExtras.isBlankNULL(str)){
		    		str = str.replaceAll(",", "");
		    		strAssignedToName += ", " + str;
		    	}
		    }
		}
		return strAssignedToName;
	}
	
	/**
	 * Uses the customer name, falling back to the free-form description; a null customer gives "".
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception { 
		String strName = "";
		if (customer != null){
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName))
				strName = customer.getFreeFormDescription();
		}
		return strName;
	}

	
    public boolean canSplit(){ return true; }
    
	/**
	 * When the report is split on this field, the row's value becomes that split's customer;
	 * splits on other fields leave the value unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception { 
    	IField splitField = split.getField(); 
    	if(StringExtras.isEqualNULL(splitField.getName(), 
    			getName()))
    			return split.getValue(); 
    	return oValue; 
    }
    
    @SuppressWarnings("unchecked")
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception { 
    	ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) getValue(context, oTransaction); 
    	ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
    	if (!alSpecifiers.isEmpty()){
    		// The total counts every named specifier on the transaction set, including those
    		// getValue dropped for lacking a sales user, so the listed shares can sum below 1. For
    		// example, listed influences 30 and 20 plus an unassigned 50 give a total of 100 and
    		// shares 0.3 and 0.2.
    		int nTotalInfluence = getTotalInfluence(context, oTransaction);
    		if (nTotalInfluence > 0){
	    		for (ICustomerWithRole customer:alSpecifiers){
	    			int nInfluence = customer.getSalesInfluence();
	    			double db = (double) nInfluence / (double) nTotalInfluence;
	    			PercentageSplit split = new PercentageSplit(this, customer);
	    			split.setPercentage(db); 
	    			alISplits.add(split);
	    		}
    		} else {
    			// With a zero total, each specifier gets a 0.0 share instead of dividing by zero.
    			for (ICustomerWithRole customer:alSpecifiers){
    				double db = 0.0;
    				PercentageSplit split = new PercentageSplit(this, customer); 
	    			split.setPercentage(db); 
	    			alISplits.add(split);
    			}
    		}
    	} 
    	// When no specifier qualifies, one split with a null customer at full weight (1.0) is
    	// returned, so the transaction still appears once in split reports.
    	if(alISplits.isEmpty()){ 
			double db = 1D; 
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db); 
			alISplits.add(split);
    	} 
    	ISplit[] arrISplits = new ISplit[alISplits.size()];
    	int nIndex = 0;
    	for (ISplit split:alISplits){
    		arrISplits[nIndex]  = split;
    		nIndex++;
    	}
    	return arrISplits; 
    } 
    
	/**
	 * Reads the transaction set directly or through a row; any other source gives 0. Only
	 * specifiers with a name or free-form description add their sales influence.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
		int nTotalInfluence = 0;
		IQuoteTransactionSet tset = null;		
		if (oSource instanceof IQuoteTransactionSet) {
			tset = (IQuoteTransactionSet) oSource;
		} else if (oSource instanceof IQuoteTransactionSetRow){
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null){
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			for (ICustomerWithRole customer:alSpecifiers){
				// Skip specifiers without a name or description
				if (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())){
					nTotalInfluence += customer.getSalesInfluence();
				}
			}
		}
		
		return nTotalInfluence;
	}

	public Object getExampleValue() { return "John Doe"; }

	/**
	 * Pre-selects the user IDs of any CHSC_USERS entries in al and ignores other entry types.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList  al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));

        MultiSelectorUser multiUser = new MultiSelectorUser();
        multiUser.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiUser.setCaption("Specifier Assigned To ");
        
        if (al != null && !al.isEmpty()) {
	        for (int nIndex=0; nIndex < al.size(); nIndex ++) {
	        	if (al.get(nIndex) instanceof CHSC_USERS) {
		        	CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
		        	if (user != null) {
		            	multiUser.addUser(user.getUserID());
		        	}
	        	}
	        }
        }
        pnl.add(multiUser);
        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception{ 
        ArrayList al = new ArrayList();
        // Relies on the MultiSelectorUser being the first component, as getFilterPanel adds it.
        MultiSelectorUser multiUser = (MultiSelectorUser) pnl.getComponents()[0]; 
        CHSC_USERS []users = multiUser.getUsers();
        for(int nIndex = 0; nIndex < users.length; nIndex++){
        	CHSC_USERS user = users[nIndex];
            al.add(user);
        } 
        return al;
    }

    /**
     * With no users chosen, the parent's text is used. Otherwise users are listed by full name,
     * for example SpecifierAssignedTo IN ('Sales One', 'Sales Two').
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception{ 
    	ArrayList al = getFilterList(context, pnl);
        if(al.isEmpty())
            return super.getVisualFilter(context, pnl);
        String str = "";
        String strEntry = "";
        for(int nIndex = 0; nIndex < al.size(); nIndex++){ 
        	if (al.get(nIndex) instanceof CHSC_USERS)
        	{
            	CHSC_USERS user = (CHSC_USERS)al.get(nIndex);
            	strEntry = user.getFullName();
        	}
        	if(!StringExtras.isBlankNULL(str))
        		str += ", ";
        	str += "'" + strEntry + "'";
        }
     
        return getName() + " IN (" + str + ")"; 
    }

	/**
	 * Resolves the value to a user ID: a String is used as is, and a customer maps to its sales
	 * user's ID. It then compares that ID with each filter entry, stopping at the first match. A
	 * failed or missing user lookup leaves the value as "".
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        int nIndex = 0; 
        boolean bMatchFound = false;
        
        String strValue = "";
        if (oValue instanceof String) {
        	strValue = (String) oValue;
        } else if (oValue instanceof ICustomerWithRole) {
        	ICustomerWithRole customer = (ICustomerWithRole)oValue;
        	String strSalesID = customer.getSalesUserID();
        	if (!StringExtras.isBlankNULL(strSalesID)){
			    CHSC_USERS user = null;
			    try {
			    	user = CHSC_USERS.getUser(context, strSalesID);
			    } catch (SQLException sqe) { }

			    if (user != null)
			    	strValue = user.getUserID();
        	}
        }
        
        // Go over all the entries of the filter
        while (!bMatchFound && nIndex < alValues.size()) { 
        	String strFilterValue = "";
        	Object oFilterValue = alValues.get(nIndex);
        	if (oFilterValue instanceof String) {
        		strFilterValue = (String) alValues.get(nIndex);
        	} else if (oFilterValue instanceof CHSC_USERS) {
        		CHSC_USERS user = (CHSC_USERS) oFilterValue;
        		strFilterValue = user.getUserID();
        	}
        	bMatchFound =  NString.equals(strFilterValue, strValue);
            nIndex++;
        }  
        return bMatchFound; 
    }    

    /**
     * Restores a saved filter entry as the user with that ID, or keeps the raw string when no such
     * user exists.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception{ 
	    CHSC_USERS user = CHSC_USERS.getUser(context, strVal); 
	    if(user == null)
	        return strVal;
	    else
	        return user;
    }

    /**
     * Inverse of getSavedFilterValue: users are saved as their user ID, other values as text, and
     * null as "".
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception{
        if(oVal instanceof CHSC_USERS){
        	CHSC_USERS user = (CHSC_USERS)oVal;
            return user.getUserID();
        }
        if(oVal != null)
            return String.valueOf(oVal);
        else
            return "";
    }

    public boolean evaluatesFilter() { return true; } 
    public boolean evaluatesSplit() { return true; } 
}
