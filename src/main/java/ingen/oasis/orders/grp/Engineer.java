/*
 * Report field that lists the engineers among a transaction's specifiers and splits a row's amount
 * between them by sales influence. getValue narrows the Specifiers field's list to entries whose
 * role is "Engineer" in any letter case. getSplitList turns that list into percentage splits;
 * getTotalInfluence and getSpecifierInfluence each re-read the specifiers from the transaction set
 * to get the numbers. formatValue renders a list, a single customer or a text value as
 * semicolon-separated names. The filter methods build a Swing panel holding a distributor
 * multi-selector and a free-text box, read it back into a mixed list of distributors and strings,
 * and test row values against that list.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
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

public class Engineer extends TextField
{
	
	public String getName()
	{
		return "Engineer";
	}
	
	public String getDescription()
	{
		return "Engineer(s) Associated with the Job";
	}
	
	public int getDefaultWidth()
	{
		return 150;
	}
	
	/**
	 * Reuses the Specifiers field to fetch the specifiers and keeps those whose role equals
	 * "Engineer" ignoring case. The result is a new list, empty rather than null when none
	 * qualify.
	 */
	public Object getValue(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
		
		Specifiers specifiers = new Specifiers();
		
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList)specifiers.getValue(context,oTransaction);
		
		if (alSpecifiers != null)
		{
			for (ICustomerWithRole customer : alSpecifiers)
			{
				if ("Engineer".equalsIgnoreCase(customer.getRole()))
					alQualifiedSpecifiers.add(customer);
			}
		}
		
		return alQualifiedSpecifiers;
	}
	
	/**
	 * Percentage is the engineer's influence divided by the total influence, e.g. 30 out of 120
	 * gives 0.25. The total counts only the named engineers, so engineer shares sum to 1.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList)getValue(context,oTransaction);
		
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		if (alSpecifiers != null)
		{
			int nTotalInfluence = getTotalInfluence(context,oTransaction);
			
			// With no positive total there is nothing to divide by, so each engineer still gets a
			// split, set to 0.0, and no division by zero happens.
			if (nTotalInfluence > 0)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					int nInfluence = getSpecifierInfluence(context,oTransaction,customer);
					double db = (double)nInfluence / (double)nTotalInfluence;
					
					PercentageSplit split = new PercentageSplit(this,customer);
					split.setPercentage(db);
					
					alISplits.add(split);
				}
			}
			else
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					double db = 0.0;
					
					PercentageSplit split = new PercentageSplit(this,customer);
					split.setPercentage(db);
					
					alISplits.add(split);
				}
			}
		}
		
		//add blank
		if (alISplits.isEmpty())
		{
			// With no engineers, one split with a null customer carries the whole amount (1), so
			// the row is still reported once instead of dropping out.
			double db = 1;
			
			PercentageSplit split = new PercentageSplit(this,null);
			split.setPercentage(db);
			
			alISplits.add(split);
		}
		
		// Copies the splits into an array in list order; the array holds at least one element
		// because of the blank split above.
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
	 * Sums the influence of every engineer that has a non-blank customer name or free-form
	 * description. Inputs other than a set or a row give 0.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;
		
		ITransactionSet tset = null;
		
		// A row is resolved to its transaction set, so set and row inputs total over the same
		// specifier list.
		if (oSource instanceof ITransactionSet)
		{
			tset = (ITransactionSet)oSource;
		}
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
					if ("Engineer".equalsIgnoreCase(customer.getRole()) && (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
						nTotalInfluence += customer.getSalesInfluence();
				}
			}
		}
		
		return nTotalInfluence;
	}
	
	/**
	 * Sums the influence of engineer entries with compareCustomer's key: distributor ID, else
	 * customer name, else free-form description. If the same engineer is listed twice, both
	 * entries add. compareCustomer must not be null.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
	{
		int nInfluence = 0;
		
		ITransactionSet tset = null;
		
		if (oSource instanceof ITransactionSet)
		{
			tset = (ITransactionSet)oSource;
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			
			tset = row.getTransactionSet();
		}
		
		if (tset != null)
		{
			// Example: engineer entries keyed K with influence 30 and 20, plus one with another
			// key at 70, give 50 for a compareCustomer keyed K.
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if ("Engineer".equalsIgnoreCase(customer.getRole()))
					{
						// A blank key never matches, so two entries with neither an ID, a name nor
						// a description do not match on the empty value.
						String strKey = utility.getSpecifierKey(customer);
						if (!StringExtras.isBlankNULL(strKey) && NString.equals(strKey,utility.getSpecifierKey(compareCustomer)))
							nInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		
		return nInfluence;
	}
	
	/**
	 * When the split was made by this field (matched by name), the split's own value replaces the
	 * cell value; splits from other fields leave oValue unchanged.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();
		
		if (StringExtras.isEqualNULL(splitField.getName(),getName()))
			return split.getValue();
		
		return oValue;
	}
	
	public boolean canSplit()
	{
		return true;
	}
	
	/**
	 * Lists are joined with "; ", skipping any name already contained in the text built so far,
	 * even as part of a longer name. For example, Smith, Jones, Smith give "Smith; Jones". A
	 * single customer gives its name, and a String is appended after "; " when text already
	 * exists. A blank result becomes "", never null.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		
		if (oValue != null && oValue instanceof ArrayList)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList)oValue;
			
			if (!alSpecifiers.isEmpty())
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					String strV = getCustomerName(context,customer);
					
					if (str == null)
					{
						str = strV;
					}
					else
					{
						if (!str.contains(strV))
							str = str + "; " + strV;
					}
				}
			}
		}
		if (oValue != null && oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			
			str = getCustomerName(context,customer);
		}
		if (oValue != null && oValue instanceof String)
		{
			if (str == null)
				str = "";
			
			if (!StringExtras.isBlankNULL(str))
				str = str + "; ";
			
			str = str + oValue;
		}
		
		if (StringExtras.isBlankNULL(str))
			str = "";
		
		return str;
	}
	
	/**
	 * Prefers the customer name and falls back to the free-form description for hand-entered
	 * engineers; a null customer gives "".
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
	{
		String strName = "";
		
		if (customer != null)
		{
			strName = customer.getCustomerName();
			
			if (StringExtras.isBlankNULL(strName))
				strName = customer.getFreeFormDescription();
		}
		
		return strName;
	}
	
	public Object getExampleValue()
	{
		return "XYZ Engineering";
	}
	
	public boolean evaluatesSplit()
	{
		return true;
	}
	
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl,BoxLayout.Y_AXIS));
		
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Engineer  ");
		pnlMS.add(multiSpec);
		
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual,BoxLayout.Y_AXIS));
		
		JLabel label1 = new JLabel("Add engineer not in OASIS database (manually entered entries) ");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		
		// The text field must stay the third component of this panel, because getFilterList reads
		// it back at index 2.
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);
		
		// Restores a saved filter list: distributors are preselected in the selector by ID, and
		// every other entry is cast to String and joined into the text field with ";". For
		// example, "Sm*" and "Lee" become "Sm*;Lee".
		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					
					if (dist != null)
						multiSpec.addDistributor(dist.getDistributorID());
				}
				else
				{
					if (!NString.blank(tf.getText()))
						tf.setText(tf.getText() + ";");
					
					tf.setText(tf.getText() + ((String)al.get(nIndex)));
				}
			}
		}
		
		// Order matters: getFilterList expects the selector panel at index 0 and the manual panel
		// at index 1.
		pnl.add(pnlMS);
		pnl.add(pnlManual);
		
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		return pnl;
	}
	
	/**
	 * Returns the selected distributors first, then each semicolon-separated manual entry, trimmed
	 * and passed through formatSortValue.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al = new ArrayList();
		
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
		
		JPanel pnlManual = (JPanel)pnl.getComponents()[1];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
		
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		
		for (int nIndex = 0; nIndex < dists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			
			al.add(dist);
		}
		
		String strManualEntries = tfManual.getText();
		
		String[] arrManualEntries = NString.tokenize(strManualEntries,";");
		
		for (String strManualEntry : arrManualEntries)
		{
			strManualEntry = strManualEntry.trim();
			
			al.add(formatSortValue(context,strManualEntry));
		}
		
		return al;
	}
	
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al = getFilterList(context,pnl);
		
		// An empty selection defers to the superclass text. Otherwise, a distributor named D and a
		// manual entry E give "Engineer IN ('D', 'E')".
		if (al.isEmpty())
			return super.getVisualFilter(context,pnl);
		
		String str = "";
		
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			String strEntry;
			
			if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
				strEntry = dist.getDistributorName();
			}
			else
			{
				strEntry = (String)al.get(nIndex);
			}
			
			if (!StringExtras.isBlankNULL(str))
				str = str + ", ";
			
			str = str + "'" + strEntry + "'";
		}
		
		return getName() + " IN (" + str + ")";
	}
	
	/**
	 * A String value is compared as it is. A customer is compared by distributor ID, or by
	 * customer name when the ID is blank. A SQLException while reading the name leaves the blank
	 * ID, and values of any other type compare as "".
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        
        String strValue = "";
        
        if (oValue instanceof String)
        {
        	strValue = (String)oValue;
        }
        else if (oValue instanceof ICustomerWithRole)
        {
        	ICustomerWithRole cust = (ICustomerWithRole)oValue;
        	
        	strValue = cust.getDistributorID();
        	
        	if (NString.blank(strValue))
        	{
        		try {strValue = cust.getCustomerName();} catch (SQLException e) {}
        	}
        }

        // Stops at the first filter value that matches; an empty filter list gives false.
        while (!bMatchFound && nIndex < alValues.size())
        {
        	String strFilterValue = "";
        	Object oFilterValue = alValues.get(nIndex);
        	
        	if (oFilterValue instanceof String)
        	{
        		strFilterValue = (String)alValues.get(nIndex);
        	}
        	else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
        	{
        		CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
        		
        		strFilterValue = dist.getDistributorID();
        	}
        	
        	// A filter value containing "*" is matched with StringGlobbing.isMatch, and any other
        	// must equal the value via NString.equals. Distributors in the filter compare by their
        	// ID.
        	if (strFilterValue.contains("*"))
        	{
        		bMatchFound = StringGlobbing.isMatch(strFilterValue,strValue);
        	}
        	else
        	{
	            bMatchFound = NString.equals(strFilterValue,strValue);
        	}
            
            ++nIndex;
        }

        return bMatchFound;
    }
	
	/**
	 * Reverses setSavedFilterValue: a stored string that is a known distributor ID comes back as
	 * that distributor, and anything else stays a manual-entry string.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		Object o = null;
		
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		
		if (dist == null)
		{
			o = strVal;
		}
		else
		{
			o = (Object)dist;
		}
		
		return o;
	}
	
	/**
	 * Distributors are saved by ID and other values by their text; null saves as "".
	 */
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		String str = "";
		
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			
			str = dist.getDistributorID();
		}
		else if (oVal != null)
		{
			str = String.valueOf(oVal);
		}
		
		return str;
	}
	
	public boolean evaluatesFilter()
    {
    	return true;
    }
}
