/*
 * Computes and formats a report column listing a transaction set's specifier customers, and lets
 * the report filter and split rows by those specifiers. getSpecifiers builds a de-duplicated
 * specifier list from an ITransactionSet or from the set behind an ITransactionSetRow, and
 * formatValue turns it into display text. getSplitList divides a row into one PercentageSplit per
 * specifier, weighted by sales influence. getFilterPanel and getFilterList share a fixed Swing
 * component layout. The saved-filter methods store distributors by ID and restore them through the
 * distributor factory.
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
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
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

public class SpecifiersAll extends TextField
{
	public String getName() { return "SpecifiersAll"; }
	public String getDisplayName() { return "Specifiers(All)"; }
	public String getColumnName() { return "All Specifiers"; }
	public String getDescription() { return "Specifier list including direct and indirect customer"; }
	public int getDefaultWidth() { return 150; }
	
	
	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		return getSpecifiers(context, oSource);
	}
	
	
	/**
	 * Returns null when the source is neither a transaction set nor a row; otherwise returns a
	 * possibly empty list. Entries are kept in their original order, and the first occurrence wins
	 * when inList finds a duplicate.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
	{
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet)
		{
			tset = (ITransactionSet) oSource;
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}		
		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers(); 
			ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
			if (alSpecifiers != null)
			{
				String strIgnoreDirectCustomer = "";
				String strIgnoreIndirectCustomer = "";
				for (ICustomerWithRole customer : alSpecifiers) 
				{
					// A specifier needs a customer name or a free-form description to be listed,
					// and it must not already match a kept entry by any of inList's keys.
					if (!StringExtras.isEqualNULL(customer.getRole(), strIgnoreDirectCustomer)
					&& (!StringExtras.isEqualNULL(customer.getRole(), strIgnoreIndirectCustomer)
					&& (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
					&&  !inList(alQualifiedSpecifiers, customer))
					{
						alQualifiedSpecifiers.add(customer);
					}
				}
			}
			return alQualifiedSpecifiers;
		}
		return null;
	}
	
	
	/**
	 * Matches when any listed customer has a non-blank distributor ID, customer name or free-form
	 * description equal to the candidate's. The keys are tried in that order for each entry, and
	 * the scan stops at the first hit.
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

	
	/**
	 * Each specifier's share is its influence divided by the total. For example, influences of 30
	 * and 70 give splits of 0.3 and 0.7.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception 
	{
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if (alSpecifiers != null)
		{
			// The total counts every specifier that has a name or description, including entries
			// that getSpecifiers dropped as duplicates.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			if (nTotalInfluence > 0)
			{
				for (ICustomerWithRole customer : alSpecifiers) 
				{
					// getSpecifierInfluence sums every entry matching this customer. Two
					// same-named entries with influences 20 and 30 therefore give the single kept
					// entry 50.
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					double db = (double) nInfluence / (double) nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
			else
			{
				// With a zero or negative total, every specifier still gets a split, at 0, so the
				// dividing step above is never reached.
				for (ICustomerWithRole customer : alSpecifiers) 
				{				
					double db = 0; 
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}				
			}
		}
		// This covers both a source with no transaction set and a set with no qualifying
		// specifiers. The row is kept whole through a single split with a null customer.
		if (alISplits.isEmpty())
		{
			// without a specifier.. we still try to produce some output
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
	

	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;	
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet)
		{
			tset = (ITransactionSet) oSource;
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}		
		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers(); 
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers) 
				{
					// This skips the same entries that getSpecifiers rejects for having neither a
					// name nor a description.
					if (StringExtras.isBlankNULL(customer.getCustomerName()) && StringExtras.isBlankNULL(customer.getFreeFormDescription()))
					{
						continue;
					}
					nTotalInfluence = nTotalInfluence + customer.getSalesInfluence();
				}
			}
		}
		
		return nTotalInfluence; 
		
	}
	
	
	
	
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
	{
		int nInfluence = 0;
		
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet)
		{
			tset = (ITransactionSet) oSource;
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}
		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers(); 
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers) 
				{
					// This uses the same three-key match as inList, but it adds up every match
					// instead of stopping at the first.
					if ((!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
					|| (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
					||	(!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
					{
						nInfluence = nInfluence + customer.getSalesInfluence();
					}
				}
			}
		}
		
		return nInfluence; 
		
	}
	

	
	
	
	
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception 
	{
		IField splitField = split.getField();
		// if the field is "me" this means we split ourselves
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
		{
			return split.getValue();
		}
		else
		{
			//go with the regular value
			return oValue;		
		}
	}
	
	
	public boolean canSplit() { return true; }			

	/**
	 * A list is joined with "; ", so customers named ABC and XYZ give "ABC; XYZ". A single
	 * customer gives its name, and a String is appended after any text already built. A blank
	 * result becomes "".
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if (oValue != null && oValue instanceof ArrayList)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
			if (!alSpecifiers.isEmpty())
			{
				for (ICustomerWithRole customer : alSpecifiers) 
				{
					if (str == null)
					{
						str = "";
					}
					// The separator is added only once some non-blank text exists, so a leading
					// entry with a blank name adds no stray "; ".
					if (!StringExtras.isBlankNULL(str))
					{
						str += "; ";
					}
					str += getCustomerName(context, customer);
				}
				
			}
		}
		if (oValue != null && oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole customer = (ICustomerWithRole) oValue;
			str = getCustomerName(context, customer);
		}
		
		if (oValue != null && oValue instanceof String)
		{
			if (str == null)
			{
				str = "";
			}
			if (!StringExtras.isBlankNULL(str))
			{
				str += "; ";
			}
			str += (String) oValue;			
		}

		
		if (StringExtras.isBlankNULL(str))
		{
			return "";
		}
		return str;
	}
	
	/**
	 * Falls back to the free-form description when the name is blank. A null customer yields "".
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
	{
		String strName = "";
		if (customer != null)
		{
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName))
			{
				strName = customer.getFreeFormDescription();
			}
		}
		return strName;
	}
	
	
	public Object getExampleValue() { return "ABC Architecture; XYZ Engineering"; }
	
	
	
	/**
	 * getFilterList reads these components by index: the selector panel at 0, the manual panel at
	 * 1, the selector inside the selector panel, and the text field at index 2 of the manual
	 * panel. Changing the order in which components are added here breaks that lookup.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception 
	{
		JPanel pnl = new JPanel();
		BoxLayout layout = new BoxLayout(pnl,BoxLayout.Y_AXIS);
		pnl.setLayout(layout);
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Specifiers  ");
		pnlMS.add(multiSpec);
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual,BoxLayout.Y_AXIS));
		JLabel label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);
		if (al != null && !al.isEmpty())
		{
			for(int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
					if (dist != null)
					{
						multiSpec.addDistributor(dist.getDistributorID());
					}
				}
				else
				{
					// Entries in the incoming list that are not distributors are cast to String
					// and joined with ";". For example, "Acme" and "Br*" become "Acme;Br*", the
					// same form that getFilterList splits apart.
					if (!NString.blank(tf.getText()))
					{
						tf.setText(tf.getText() + ";");
					}
					tf.setText(tf.getText() + (String) al.get(nIndex));
				}
			}
		}
		pnl.add(pnlMS);
		pnl.add(pnlManual);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}
	
	/**
	 * Selected distributors come first, followed by each ";"-separated manual entry, trimmed and
	 * passed through formatSortValue.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception 
	{
		ArrayList<Object> al = new ArrayList<Object>();
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		JPanel pnlManual = (JPanel) pnl.getComponents()[1];
		JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for(int nIndex = 0; nIndex < dists.length; nIndex++)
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
	
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
		{
			// With nothing selected or entered, the inherited description is used.
			return super.getVisualFilter(context, pnl);
		}
		else
		{
			String str = "";
			for (int nIndex = 0; nIndex < al.size(); nIndex++) 
			{
				String strEntry;
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
					strEntry = dist.getDistributorName();
				}
				else
				{
					strEntry = (String) al.get(nIndex);
				}
				if (!StringExtras.isBlankNULL(str))
				{
					str += ", ";
				}
				str += "'" + strEntry + "'";
			}
			// This produces text such as SpecifiersAll IN ('Acme Ltd', 'Br*'), using each
			// distributor's name rather than its ID.
			return getName() + " IN (" + str + ")";
		}
	}

	/**
	 * The value is reduced to one string: a String as given, or a customer's distributor ID with a
	 * fallback to the customer name when the ID is blank. Returns true on the first filter entry
	 * that matches, and false for an empty filter list.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		// alValues can be a CHSC_Distributors object or a string value
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String)
		{
			strValue = (String) oValue;
		}
		else if (oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole cust = (ICustomerWithRole) oValue;
			strValue = cust.getDistributorID();
			if (NString.blank(strValue))
			{
				try
				{
					strValue = cust.getCustomerName();
				}
				catch (SQLException e)
				{
				}
			}
		}		
		while( !bMatchFound && nIndex < alValues.size())
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
			{
				strFilterValue = (String) alValues.get(nIndex);
			}
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist =  (CHSC_DISTRIBUTORS) oFilterValue;
				strFilterValue = dist.getDistributorID();
			}
			// An entry containing "*" is matched as a glob pattern, so "Br*" matches "Bryant". Any
			// other entry must be exactly equal.
			if (strFilterValue.contains("*"))
			{				
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			}
			else
			{
				bMatchFound = NString.equals(strFilterValue, strValue);
			}
			nIndex++;
		}
		return bMatchFound;
	}		

	
	public boolean evaluatesFilter(){ return true;}
	public boolean evaluatesSplit() { return true; }
	

	/**
	 * Restores a value written by setSavedFilterValue. A distributor ID known to the factory comes
	 * back as a distributor, and any other string comes back unchanged as a manual entry.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
		{
			return strVal;
		}
		else
		{
			return dist;	
		}
	}

	/**
	 * Distributors are stored by ID and other values by String.valueOf; null is stored as "".
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return dist.getDistributorID();
		}
		else if (oVal != null )
		{
			return String.valueOf(oVal);
		}

		return "";
	}

	
	
	
	
}
