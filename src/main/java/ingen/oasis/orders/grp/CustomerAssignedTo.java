/*
 * Report column that shows the salesman assigned to the customer on an order's referenced PO.
 * getValue turns a transaction set or row into the PO's distributor ID, and getSalesman looks up
 * that distributor and then its sales user, so the raw value is the user ID. formatValue turns
 * that ID, or several IDs joined by "; ", into full names through getSalesName. The filter methods
 * build a user multi-selector panel, read the chosen CHSC_USERS back from it, match raw values by
 * user ID, and convert filter values to and from saved strings.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import norian.util.NString;

public class CustomerAssignedTo extends TextField {
	public String getName(){
		return"CustomerAssignedTo";
	}
	public String getDisplayName(){
		return"Customer Assigned To";
	}
	public String getColumnName(){
		return"Assigned To";
	}
	public String getDescription(){
		return"Customer's Assigned Salesman";
	}
	public int getDefaultWidth(){
		return 90;
	}
	/**
	 * Returns the salesman's user ID rather than a name, which is what isInFilter compares
	 * against. Returns null when the source is neither a set nor a row, when there is no
	 * referenced PO, or when no salesman is found.
	 */
	public Object getValue(UserContext uc, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)oSource;
			if (tset.getReferencedPO() != null) {
				CHSC_USERS user = getSalesman(uc, tset.getReferencedPO().getDistributorID());
				if (user != null) str = user.getUserID();
			}
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			if (tset.getReferencedPO() != null) {
				CHSC_USERS user = getSalesman(uc, tset.getReferencedPO().getDistributorID());
				if (user != null) str = user.getUserID();
			}
		}
		return str;
	}
	/**
	 * Does two lookups: the customer record by ID, then the user by the customer's sales user ID.
	 * Returns null at whichever step finds a blank ID or a missing record.
	 */
	public CHSC_USERS getSalesman(UserContext uc, String strCustomerID)
			throws java.sql.SQLException {
		CHSC_USERS user = null;
		if (!NString.blank(strCustomerID)) {
			CHSC_DISTRIBUTORS customer =
				CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(uc, strCustomerID);
			if (customer != null) {
				String strSaleID = customer.getSalesUserID();
				if (!NString.blank(strSaleID)) {
					user = CHSC_USERS.getUser(uc, strSaleID);
				}
			}
		}
		return user;
	}
	/**
	 * A value such as "AB; CD" splits into two IDs and becomes "Name A; Name B", while an ID with
	 * no "; " is looked up alone. A non-string value or a blank result gives "".
	 */
	public String formatValue(UserContext uc, Object oValue) throws Exception {
		String str = null;
		if(oValue != null && oValue instanceof String){
			String strID = (String) oValue;
			if (strID.contains("; ")) {
				String [] arrValues = strID.split("; ");
				if (arrValues != null) {
					for (String s : arrValues) {
						// str starts as null, so the first pass sets it to "" and skips the
						// separator; "; " is added only once str already holds text.
						if (str == null) str = "";
						if (!StringExtras.isBlankNULL(str)) str += "; ";
						str += getSalesName(uc, s);
					}
				}
			} else {
				str = getSalesName(uc, strID);
			}
		}
		if(StringExtras.isBlankNULL(str)) str = "";
		return str;
	}
	/**
	 * Falls back to the ID itself when the user has no full name. Returns "" when the ID is blank,
	 * the user is not found, or the lookup throws SQLException.
	 */
	private String getSalesName(UserContext uc, String strSaleID)
			throws Exception {
		String strName = "";
		try{
			if (!StringExtras.isBlankNULL(strSaleID)) {
				CHSC_USERS user = CHSC_USERS.getUser(uc, strSaleID);
				if(user != null){
					String str = user.getFullName();
					if(!NString.blank(str))
						strName = str;
					else
						strName = strSaleID;
				}
			}
		}catch(SQLException sqle){}
		return strName;
	}
	public Object getExampleValue(){
		return"John Doe";
	}
	/**
	 * Preselects the users found in alVal and skips any entry that is not a CHSC_USERS.
	 */
	public JPanel getFilterPanel(UserContext uc, ArrayList alVal) throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
		MultiSelectorUser multiUser = new MultiSelectorUser();
		multiUser.setFont(new Font("SansSerif",Font.BOLD,11));
		multiUser.setCaption("Customer Assigned To ");
		if(alVal != null && !alVal.isEmpty()){
			for(int nIndex = 0;nIndex < alVal.size();nIndex++){
				if(alVal.get(nIndex) instanceof CHSC_USERS){
					CHSC_USERS user = (CHSC_USERS) alVal.get(nIndex);
					if(user != null){
						multiUser.addUser(user.getUserID());
					}
				}
			}
		}
		pnl.add(multiUser);
		return pnl;
	}
	public ArrayList getFilterList(UserContext uc, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		// Works only because getFilterPanel adds the selector as the panel's first component.
		MultiSelectorUser multiUser = (MultiSelectorUser) pnl.getComponents()[0];
		CHSC_USERS users[] = multiUser.getUsers();
		al.addAll(Arrays.asList(users));
		return al;
	}
	/**
	 * Builds readable filter text from the selected users' full names, e.g. CustomerAssignedTo IN
	 * ('Jane Roe', 'Ann Lee'). An empty selection defers to the superclass.
	 */
	public String getVisualFilter(UserContext uc, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(uc,pnl);
		if(al.isEmpty()){
			return super.getVisualFilter(uc, pnl);
		}
		String str = "";
		String strEntry = "";
		for(int nIndex = 0;nIndex < al.size();nIndex++){
			if(al.get(nIndex) instanceof CHSC_USERS){
				CHSC_USERS user = (CHSC_USERS) al.get(nIndex);
				strEntry = user.getFullName();
			}
			if(!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + strEntry + "'";
		}
		return getName() + " IN (" + str + ")";
	}
	/**
	 * Scans linearly and stops at the first match. Filter entries may be plain ID strings, as
	 * getSavedFilterValue returns when no user is found, or CHSC_USERS compared by user ID. A
	 * value that is not a String is compared as "".
	 */
	public boolean isInFilter(UserContext uc, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strFilterValue;
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String)oValue;
		}
		while(!bMatchFound && nIndex < alValues.size()){
			strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String) {
				strFilterValue = (String)alValues.get(nIndex);
			} else if (oFilterValue instanceof CHSC_USERS) {
				CHSC_USERS user = (CHSC_USERS)oFilterValue;
				strFilterValue = user.getUserID();
			}
			bMatchFound = NString.equals(strFilterValue,strValue);
			nIndex++;
		}
		return bMatchFound;
	}
	/**
	 * Restores a saved ID as a CHSC_USERS when the user exists, and otherwise keeps the raw string
	 * so isInFilter can still compare it.
	 */
	public Object getSavedFilterValue(UserContext uc, String strVal)
			throws Exception{
		CHSC_USERS user = CHSC_USERS.getUser(uc,strVal);
		if (user == null) {
			return strVal;
		} else {
			return user;
		}
	}
	/**
	 * Inverse of getSavedFilterValue: a user is stored by its ID, any other value by
	 * String.valueOf, and null as "".
	 */
	public String setSavedFilterValue(UserContext uc, Object oVal) throws Exception {
		if(oVal instanceof CHSC_USERS){
			CHSC_USERS user = (CHSC_USERS) oVal;
			return user.getUserID();
		}else{
			if (oVal != null) {
				return String.valueOf(oVal);
			} else {
				return "";
			}
		}
	}
	public boolean evaluatesFilter(){return true;}
}
