/*
 * Supplies a splittable report column listing a quote's specifiers with their assigned sales
 * users, plus a filter on those specifiers. getSpecifiers produces the filtered, de-duplicated
 * list that getValue returns and formatValue renders. getSplitList reuses that list and weights
 * each entry by getSpecifierInfluence against getTotalInfluence, and getSplitValue then hands each
 * split's own value back for this column. The filter side is a round trip: getFilterPanel builds
 * the editor from saved entries, getFilterList reads it back by component position,
 * getVisualFilter describes it, isInFilter tests values, and the saved-value methods convert
 * entries to and from stored strings.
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
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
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

import norian.util.NString;

// A report field that provides a list of specifiers in a Quote.
// The list always excludes the direct and indirect customer roles configured in the app configuration.
// Specifiers with only a freeform description are also included.
// The format of the output string is:
// [Customer Name or Freeform]([Sales User Name]); ...
public class SpecifiersWithAssignedTo extends TextField
{
	public String getName()
	{
		// getSplitValue compares a split's field against this name, and getVisualFilter puts it at
		// the front of the filter text.
		return "SpecifiersWithAssignedTo";
	}
	
	public String getDisplayName()
	{
		return "Specifiers With Assigned To";
	}
	
	public String getColumnName()
	{
		return "Specifiers With Assigned To";
	}

	public String getDescription() 
	{ 
		return "Specifier list (including contact name) not including direct and indirect customer"; 
	}
	
	public int getDefaultWidth()
	{
		return 300;
	}
	
	public Object getValue(UserContext context, Object oSource)
	throws Exception 
	{
		return getSpecifiers(context, oSource);
	}
	
	/**
	 * Returns null when the source is neither a transaction set nor a row, and an empty list when
	 * the set has no specifiers. Both configured role names and each specifier's role are
	 * upper-cased, so the exclusion ignores case; entries that are null or have no role are
	 * dropped.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet tset = null;		
		if (oSource instanceof IQuoteTransactionSet)
		{
			tset = (IQuoteTransactionSet) oSource; 
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet(); 
		}
		if (tset != null) 
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
			if (alSpecifiers != null)
			{
				// We need to get the Role we are checking against for the Direct Customer and indirect customer
				// account name that is configured in the app config system.
				String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
			
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (customer != null && customer.getRole() != null 						
						&& !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer)
						&& !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer)
						)
					{
						// A specifier must have a customer name or freeform text. Of several
						// entries that inList sees as the same, only the first is kept, so a later
						// duplicate adds nothing to the list.
						if ( (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !inList(alQualifiedSpecifiers, customer))
						{
							alQualifiedSpecifiers.add(customer);
						}
					}
				}
			}			
			return alQualifiedSpecifiers;
		}
		return null;
	}
	
	/**
	 * Treats the candidate as listed when any kept entry shares a non-blank distributor ID,
	 * customer name or freeform text with it; only the kept entry's value has to be non-blank. For
	 * example, two entries with different distributor IDs but the same customer name count as one.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
	{
		boolean bInList = false;
		for (ICustomerWithRole customer : al)
		{
			if (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
			{				
				return true;
			}
			else if (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
			{
				return true;
			}
			else if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
			{
				return true;
			}
		}
		
		return bInList;
	}
	
	// This field allows splits to be applied once the value is returned.
	// In this case, the list of specifiers returns its own percentages based on relative sales influence.
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		if (alSpecifiers != null)
		{
			// The total counts every specifier with a name or freeform text and a role other than
			// the excluded customer roles, duplicates included. For example, kept influences 30 and
			// 10 plus a direct customer with 60 give 0.75 and 0.25.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			
			if (nTotalInfluence > 0)
			{			
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// Sums the influence of every non-excluded entry that matches this specifier,
					// so merged duplicates pool their shares: one kept specifier standing for
					// entries of 20 and 10 gets 30.
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					double db = (double) nInfluence / (double) nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
			else
			{
				// With no positive total, every kept specifier still gets a split, each at 0.
				for (ICustomerWithRole customer : alSpecifiers)
				{
					double db = 0;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
		}
		// When nothing qualifies, one split with no customer and a share of 1 is returned, so the
		// array is never empty.
		if (alISplits.isEmpty()) {
			double db = 1;
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);
			alISplits.add(split);
		}
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		
		int nIndex = 0;
		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}
	
	/**
	 * Adds the sales influence of every entry that passes the same role and name-or-freeform tests
	 * as getSpecifiers, once per occurrence, so duplicates merged there are each counted here.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;
		
		IQuoteTransactionSet tset = null;		
		if (oSource instanceof IQuoteTransactionSet)
		{
			tset = (IQuoteTransactionSet) oSource; 
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet(); 
		}
		if (tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if ((!StringExtras.isBlankNULL(customer.getCustomerName()) ||
							!StringExtras.isBlankNULL(customer.getFreeFormDescription()))
						&& customer.getRole() != null
						&& !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer)
						&& !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer)) {
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		
		return nTotalInfluence;
	}
	
	/**
	 * Matches entries to compareCustomer by the same distributor ID, customer name and freeform
	 * rules as inList and adds the influence of each match, so the result covers the specifier and
	 * all its duplicates.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
	{
		int nInfluence = 0;
		
		IQuoteTransactionSet tset = null;		
		if (oSource instanceof IQuoteTransactionSet)
		{
			tset = (IQuoteTransactionSet) oSource; 
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet(); 
		}
		if (tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// The excluded customer roles do not count, as in the total
					if (customer.getRole() == null
						|| StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer)
						|| StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer))
						continue;
					if (
						(!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())
						|| (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
						|| (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))))
						{
							
							nInfluence += customer.getSalesInfluence();
					}
				}
			}
		}		
		return nInfluence;
	}
	
	/**
	 * For a split made by this field, the split's own value replaces the unsplit one; splits from
	 * other fields leave the value unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
	throws Exception
	{
		IField splitField = split.getField();
		
		if (StringExtras.isEqualNULL(splitField.getName(), getName()))
		{
			return split.getValue();
		}
		
		return oValue;
	}	
	
	public boolean canSplit() { return true; }	
	
	/**
	 * Accepts three value shapes: the list from getValue, a single specifier carried by a split,
	 * or a plain string, which is returned as given. Each specifier renders as its name, or its
	 * freeform text if the name is blank, followed by the sales user's name in brackets when one
	 * is found; list entries are joined with "; ". For example, ABC Architecture with a sales user
	 * and XYZ Engineering without one give "ABC Architecture(Sales Name); XYZ Engineering". A null
	 * or blank result becomes "".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception 
	{ 
		String strResult = null;
		if (oValue != null && oValue instanceof ArrayList) 
		{ 
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
			if (!alSpecifiers.isEmpty()) 
			{			
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (strResult == null)
					{
						strResult = "";
					}
					if (!StringExtras.isBlankNULL(strResult))
					{
						strResult += "; ";					
					}
					// getSalesName runs a user lookup on each call, so a listed specifier with a
					// sales user is looked up twice.
					String strSalesName = getSalesName(context, customer);
					strResult += getCustomerName(context, customer);
					if (!NString.blank(strSalesName))
					{
						strResult += "(" + getSalesName(context, customer) + ")";
					}
				}
			}
		} 
		if (oValue != null && oValue instanceof ICustomerWithRole) {
			ICustomerWithRole customer = (ICustomerWithRole) oValue;			
			String strSalesName = getSalesName(context, customer);
			strResult = getCustomerName(context, customer);
			if (!NString.blank(strSalesName))
			{
				strResult += "(" + getSalesName(context, customer) + ")";
			}
		}
		if (oValue != null && oValue instanceof String) {
			if (strResult == null) {
				strResult = "";
			}
			if (!StringExtras.isBlankNULL(strResult)) {
				strResult += "; ";					
			}
			strResult += (String) oValue;
		}

		if (StringExtras.isBlankNULL(strResult))
		{
			return "";
		}
		return strResult; 
	}
	
	/**
	 * Falls back to the freeform description when the customer name is blank; a null customer
	 * gives an empty string.
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
	{
		String strName = "";		
		if (customer != null)
		{			
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName)) {
				strName = customer.getFreeFormDescription();
			}
		}
		return strName;
	}
	
	/**
	 * Returns an empty string when the specifier is null, has no sales user ID, or that ID finds
	 * no user.
	 */
	public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException
	{
		String strSalesName = "";
		if (customer != null) 
		{
			String strSalesID = customer.getSalesUserID();
			if (!StringExtras.isBlankNULL(strSalesID))
			{
				CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
				if (user != null) 
				{
					strSalesName = user.getFullName();
				}
			}
		}
		return strSalesName;
	}

	/**
	 * Tries the value as a distributor name, then as a display ID, then as a distributor ID, and
	 * returns the first hit; null input or no hit gives null.
	 */
	public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS dist = null;
		if (strVal != null)
		{
			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);
			if (dist == null)
			{
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);				
			}
			if (dist == null)
			{
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);								
			}
		}
		
		return dist;
	}
	
	/**
	 * Uses the same "; " separator that formatValue puts between specifiers.
	 */
	public Object getExampleValue() { return "ABC Architecture; XYZ Engineering"; }
	
	/**
	 * getFilterList finds the controls by position. The first child must be the row whose only
	 * child is the distributor selector, and the second must be the manual panel whose third child
	 * is the text field, so the order of the add calls here must not change.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception 
	{ 
		JPanel pnl = new JPanel();
		
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		
		JPanel pnlMS = new JPanel();	
		
		// FlowLayout(0) is FlowLayout.LEFT, which aligns the selector to the left.
		pnlMS.setLayout(new FlowLayout(0));		
		
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Specifiers  ");
		pnlMS.add(multiSpec);
				
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		
		JLabel label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);

		if (al != null && !al.isEmpty())
		{
			for (int nIndex=0; nIndex < al.size(); nIndex++)
			{
				// Saved distributors go into the selector by ID. Every other entry is cast to
				// String and appended to the text field with ";" between entries, so "AB*" and
				// "Foo" become "AB*;Foo".
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
					if (dist != null)
					{
						multiSpec.addDistributor(dist.getDistributorID());					
					}
				} else {
					if (!NString.blank(tf.getText())) {
						tf.setText(tf.getText() + ";");
					}
					tf.setText(tf.getText() + (String)al.get(nIndex));
				}
			}
		}
		
		pnl.add(pnlMS);
		pnl.add(pnlManual);
		
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		return pnl; 
	}
	
	/**
	 * Returns the selected distributors first, then each ";"-separated manual entry, trimmed and
	 * passed through formatSortValue: the same mix of types that getFilterPanel accepts back.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception 
	{ 
		ArrayList<Object> al = new ArrayList<Object>();
		
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];

		JPanel pnlManual = (JPanel) pnl.getComponents()[1];
		JTextField tfManual = (JTextField) pnlManual.getComponents()[2];

		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (int nIndex=0; nIndex < dists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist);
		}
		
		String strManualEntries = tfManual.getText();		
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		
		for (String strManualEntry : arrManualEntries) 
		{ 
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}									

		return al; 
	}
	
	/**
	 * With no entries, the parent's description is used. Otherwise distributors show by name and
	 * manual entries as given, each quoted and separated by commas; a single distributor named ABC
	 * Architecture gives "SpecifiersWithAssignedTo IN ('ABC Architecture')".
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		} else {
			String strResult = "";
			for (int nIndex=0; nIndex < al.size(); nIndex++)
			{
				String strEntry;
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex); 
					strEntry = dist.getDistributorName();
				} else {					
					strEntry = (String) al.get(nIndex);
				}
				if (!StringExtras.isBlankNULL(strResult))
				{
					strResult += ", ";
				}
				
				strResult += "'" + strEntry + "'";									
			}
			return this.getName() + " IN (" + strResult + ")";			
		}
	}

	/**
	 * A specifier is compared by distributor ID, or by customer name when the ID is blank; a
	 * database error while reading the name leaves the blank ID in place. Filter distributors are
	 * also compared by ID. An empty filter list gives false.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String) oValue;		
		} else if (oValue instanceof ICustomerWithRole) {
			ICustomerWithRole cust = (ICustomerWithRole) oValue;
			strValue = cust.getDistributorID();
			if (NString.blank(strValue)) {
				try {
					strValue = cust.getCustomerName();
				} catch (SQLException e) {
					// ignore
				}
			}
		}
		
		for (; !bMatchFound && nIndex < alValues.size(); nIndex++)
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String) {
				strFilterValue = (String) alValues.get(nIndex);
			} else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
				strFilterValue = dist.getDistributorID();
			}
			

			// Entries containing an asterisk go to StringGlobbing's pattern match and others need
			// an exact match; the loop stops at the first match.
			if (strFilterValue.contains("*")) // wildcard
			{
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			}
			else
			{
				bMatchFound = NString.equals(strFilterValue, strValue);
			}
		}
		return bMatchFound;
	}
	
	/**
	 * A stored string that resolves as a distributor ID comes back as the distributor; anything
	 * else is kept as a manual string, mirroring setSavedFilterValue.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
		{
			return strVal;
		}
		return dist;
	}
	
	/**
	 * Distributors are stored by ID so that getSavedFilterValue can resolve them again; other
	 * values are stored as their string form, and null as an empty string.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return dist.getDistributorID();
		}

		if (oVal != null)
		{
			return String.valueOf(oVal);
		} 
		
		return "";
	}
	
	public boolean evaluatesFilter() { return true; }
	
	public boolean evaluatesSplit() { return true; }

	
}
