/*
 * Builds a report column that lists the distinct specifier roles on a transaction set, leaving out
 * specifiers whose role matches the configured direct or indirect customer role. getValue hands
 * the filtered, de-duplicated specifier list from getSpecifiers to formatValue, which joins the
 * roles into text. getSplitList divides a row into one percentage split per role, weighted by
 * sales influence from getTotalInfluence and getSpecifierInfluence, and getSplitValue then swaps
 * in each split's role. A Swing role selector from getFilterPanel feeds getFilterList,
 * getVisualFilter and isInFilter, which read the panel back by component position.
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
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.swing.MultiSelectorRole;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierRole extends TextField
{
	public String getName() { return "SpecifierRole"; }
	public String getDisplayName() { return "Specifier Role"; }
	public String getColumnName() { return "Specifier Role"; }	
	public String getDescription() { return "Specifier role list not including direct and indirect customer"; }
	public int getDefaultWidth() { return 150; }
	
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		return getSpecifiers(context, oSource);
	}

	/**
	 * Accepts a transaction set or a row, which is resolved to its set; any other source returns
	 * null, while a set with no specifiers returns an empty list. Roles are upper-cased on both
	 * sides, so the direct and indirect customer exclusion ignores case, and a specifier with a
	 * null role is always dropped.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
	{		
		ITransactionSet tset = null;		
		if (oSource instanceof ITransactionSet)
		{ tset = (ITransactionSet)oSource; }
		else if (oSource instanceof ITransactionSetRow)
		{ 
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null)
		{			
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
			if (alSpecifiers != null)
			{
				String strIgnoreDirectCustomer  = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
		
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (customer.getRole() != null && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer) && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer))
					{
						// A specifier needs either a customer name or a free-form description to
						// be shown or counted.
						if (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
						{
							// Keeps the first entry of each duplicate group, in the set's own
							// order.
							if (!inList(alQualifiedSpecifiers, customer))
							{ alQualifiedSpecifiers.add(customer); }
						}
					}
				}
			}
			return alQualifiedSpecifiers;
		}
		
		return null;
	}
	
	/**
	 * Reports a duplicate when some entry already kept shares a non-blank distributor ID, customer
	 * name or free-form description with the candidate. A blank field on the kept entry never
	 * matches, so two entries with no distributor ID are still told apart by name or description.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
	{
		boolean bInList = false;
		
		for (ICustomerWithRole customer : al)
		{
			if (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()) )
			{ return true; }

			if (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()) )
			{ return true; }

			if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()) )
			{ return true; }			
		}	
		
		return bInList;
	}
	
	/**
	 * Emits one PercentageSplit per distinct non-blank role, in order of first appearance. For
	 * example, Architect with influence 30 and Engineer with 10 give a total of 40, so the splits
	 * are Architect 0.75 and Engineer 0.25.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{	
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		ArrayList<String> alRoles = new ArrayList<String>();
		
		// A null list means the source was neither a set nor a row; it falls through to the single
		// whole-share split below.
		if (alSpecifiers != null)
		{
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			if (nTotalInfluence > 0)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					String strRole = customer.getRole();
					if (!NString.blank(strRole) )
					{
						// alRoles is compared case-sensitively through contains, so "Architect"
						// and "ARCHITECT" would get separate splits.
						if (!alRoles.contains(strRole))
						{
							int nInfluence = getSpecifierInfluence(context, oTransaction, strRole);	
							double db = (double)nInfluence / (double)nTotalInfluence;
							
							PercentageSplit split = new PercentageSplit(this, strRole);
							split.setPercentage(db);	
							alISplits.add(split);
							alRoles.add(strRole);							
						}
					}
				}
			}
			else
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					double db = 0.00;
					String strRole = customer.getRole();
					if (!NString.blank(strRole) )
					{
						if (!alRoles.contains(strRole))
						{
							PercentageSplit split = new PercentageSplit(this, strRole);
							split.setPercentage(db);	
							alISplits.add(split);
							alRoles.add(strRole);							
						}
					}
				}				
			}
		}

		// Guarantees at least one split: when no role qualified, a single split with a null value
		// carries the full 1.0 share.
		if (alISplits.isEmpty())
		{
			double db = 1.00;			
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
	 * Sums sales influence over every specifier of the set that has a role, a name or free-form
	 * description, and is not the direct or indirect customer.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;
		ITransactionSet tset = null;		
		if (oSource instanceof ITransactionSet)
		{ tset = (ITransactionSet)oSource; }
		else if (oSource instanceof ITransactionSetRow)
		{ 
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				String strIgnoreDirectCustomer  = Specialization.getApplication().getDirectCustomerConfigured(context).toUpperCase();
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (customer.getRole() != null && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer) && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer)
						&& (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
					{ nTotalInfluence += customer.getSalesInfluence(); }
				}
			}
		}
		
		return nTotalInfluence;
	}
	
	/**
	 * Sums sales influence of every specifier whose role equals strRole and that has a name or
	 * free-form description.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, String strRole) throws Exception
	{
		int nInfluence = 0;
		ITransactionSet tset = null;		
		if (oSource instanceof ITransactionSet)
		{ tset = (ITransactionSet)oSource; }
		else if (oSource instanceof ITransactionSetRow)
		{ 
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (NString.equals(customer.getRole(), strRole) && (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
					{ nInfluence += customer.getSalesInfluence(); }
				}
			}
		}
		
		return nInfluence;
	}	
	
	/**
	 * When the split was made by a field with this field's name, the split's value (a role string,
	 * or null for the fallback split) replaces the row value, and formatValue then shows only that
	 * role.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();
		if (StringExtras.isEqualNULL(splitField.getName(), getName()))
		{ return split.getValue(); }
		
		return oValue;
	}
	
	public boolean canSplit()
	{ return true; }
	
	/**
	 * A list becomes its distinct non-blank roles joined by "; ", so [Architect, Engineer,
	 * Architect] gives "Architect; Engineer". A String, such as a split value, is appended after
	 * any listed roles. Null or blank input gives "".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if (oValue != null && oValue instanceof ArrayList)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)oValue;
			if (!alSpecifiers.isEmpty())
			{
				ArrayList<String> alRoles = new ArrayList<String>();
				for (ICustomerWithRole customer : alSpecifiers)
				{
					String strRole = customer.getRole();
					if (!NString.blank(strRole))
					{
						if (!alRoles.contains(strRole))
						{
							if (str == null) { str = ""; }
							if (!StringExtras.isBlankNULL(str)) { str += "; "; }
							str += strRole;
							
							alRoles.add(strRole);
						}
					}
				}
			}
		}
		if (oValue != null && oValue instanceof String)
		{
			if (str == null) { str = ""; }
			if (!StringExtras.isBlankNULL(str)) { str += "; "; }
			str += oValue;
		}
			
		if (StringExtras.isBlankNULL(str))
		{ return ""; }
		else
		{ return str; }
	}

	public Object getExampleValue() { return "Architect; Engineer"; }

	/**
	 * The component nesting built here is relied on by getFilterList: the outer panel's first
	 * child is the flow panel, whose first child is the role selector. Entries of al are cast to
	 * String, and blank ones are not offered.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{			
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

			JPanel pnlMS = new JPanel();			
			pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		
				MultiSelectorRole multiRole = new MultiSelectorRole();
				multiRole.setFont(new Font("SansSerif",Font.BOLD,11));
				multiRole.setCaption("Specifier Role  ");
				pnlMS.add(multiRole);
				
				if (al != null && !al.isEmpty())
				{
					for (int nIndex = 0; nIndex < al.size(); nIndex++)
					{
						if (!NString.blank((String)al.get(nIndex)))
						{ multiRole.addItem((String)al.get(nIndex)); }
					}
				}
		
		pnl.add(pnlMS);				
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		return pnl;		
	}
	
	/**
	 * Reads the selector back by position, so reordering the components in getFilterPanel would
	 * break these casts. Each selected role passes through formatSortValue, so the values compared
	 * in isInFilter are in that form.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorRole multiSpec = (MultiSelectorRole)pnlMS.getComponents()[0];
		
		CHSC_PROJECTROLE[] arrSelectedRoles = multiSpec.getRoles();				
		for (CHSC_PROJECTROLE role : arrSelectedRoles)
		{
			String strValue = role.getRole();
			al.add(formatSortValue(context, strValue));
		}
		
		return al;
	}
	
	/**
	 * Renders the selection as text such as SpecifierRole IN ('Architect', 'Engineer'); an empty
	 * selection falls back to the inherited rendering.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
		{ return super.getVisualFilter(context, pnl); }
		else
		{
		    String str = "";
		    for (int n = 0; n < al.size(); n++)
		    {
		    	String s = (String)al.get(n);
		    	if (!StringExtras.isBlankNULL(str))
		    		str += ", ";
		        str += "'" + s + "'";
		    }
		    
			return getName() + " IN (" + str + ")";		
		}
	}
		
	/**
	 * Only a String value can match; any other value, and a blank one, returns false. The loop
	 * stops at the first filter entry equal to the value.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		String strValue = "";
		if (oValue instanceof String)
		{ strValue = (String)oValue; }
		
		boolean bMatchFound = false;
		for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
		{
			String strFilterValue = (String)alValues.get(nIndex);
			if (!NString.blank(strValue))
			{ bMatchFound = NString.equals(strFilterValue, strValue); }
		}
		
		return bMatchFound;
	}
	
	public boolean evaluatesFilter()
	{ return true; }
	
	public boolean evaluatesSplit()
	{ return true; }
}
