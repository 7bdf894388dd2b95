/*
 * A report column that lists the customers attached to a transaction set under one project role,
 * and splits report rows among them by sales influence. getMaterializedList creates one instance
 * per project role, each named through setName. The value, split and influence methods all read
 * the set's specifiers and keep those whose role matches that name ignoring case and that carry a
 * customer name or free-form description. Filtering uses a Swing panel whose distributor picks and
 * semicolon-separated manual entries become a list of distributors and strings. isInFilter matches
 * values against that list, and each entry is saved as a distributor ID or as plain text.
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
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.Debug;
import norian.util.NString;

public class Specifier_ extends TextField
{	
	/**
	 * strName holds the role as given and strNameUC its upper-case copy for the comparison in
	 * getSpecifiers; setName sets both, so it must be called before any value, split or filter
	 * method.
	 */
	String strName;
	String strNameUC;
	
	public void setName(String strName)
	{
		this.strName = strName;
		this.strNameUC = strName.toUpperCase();
	}
	
	/**
	 * The prefix makes names like "Specifier_Architect" for role "Architect"; getSplitValue
	 * compares split field names against this and getVisualFilter prints it.
	 */
	public String getName()
	{
		return "Specifier_" + this.strName;
	}
	
	@Override
	public String getDescription()
	{
		return this.strName + " list";
	}
	
	@Override
	public ArrayList<IField> getMaterializedList(UserContext context)
	{
		// One field is added per non-null role row; a SQLException is logged and the fields built
		// so far are still returned, which may be an empty list.
		ArrayList<IField> al = new ArrayList<>();
		try
		{
			Connection conn = context.getAnyConnection();
			for(CHSC_PROJECTROLE r: CHSC_PROJECTROLE.getAll(conn))
			{
				if (r != null)
				{
					Specifier_ s = new Specifier_();
					s.setName(r.getRole());
					al.add(s);
				}
			}
		}
		catch (SQLException ex)
		{ Debug.getInstance().log(ex); }
		return al;
	}
	@Override
	public int getDefaultWidth(){ return 150; }
    
    @Override
	public Object getValue(UserContext context, Object oSource)
    	throws Exception
    {
    	return getSpecifiers(context, oSource);
    }
    
    
    /**
     * Accepts a transaction set or a row of one; any other source, or a row whose set is null,
     * gives null rather than an empty list. A specifier is kept when its role equals this field's
     * role ignoring case, it has a customer name or free-form description, and inList finds no
     * match among those already kept, so the first entry of each customer wins.
     */
    public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource)
		throws Exception
	{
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
    		ArrayList<ICustomerWithRole> alSpecifiers =  tset.getSpecifiers();
    		ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<>();
    		if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (	(!NString.blank(customer.getRole()))
							&& 
							(StringExtras.isEqualNULL(customer.getRole().toUpperCase(), this.strNameUC))
							&&
							((!StringExtras.isBlankNULL(customer.getCustomerName()))
									|| 
									(!StringExtras.isBlankNULL(customer.getFreeFormDescription())))
							&&
							(!inList(alQualifiedSpecifiers, customer)))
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
	 * A match is any of distributor ID, customer name or free-form description that is non-blank
	 * on the kept entry and equal on the candidate; the loop returns on the first match, so
	 * bInList is only returned when none matched.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer)
		throws SQLException
	{
		boolean bInList = false;
		for (ICustomerWithRole customer : al)
		{
			if ((!StringExtras.isBlankNULL(customer.getDistributorID())) &&
				(NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())))
			{
				return true;
			}
			if ((!StringExtras.isBlankNULL(customer.getCustomerName())) &&
				(NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())))
			{
				return true;
			}
			if ((!StringExtras.isBlankNULL(customer.getFreeFormDescription())) &&
				(NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
			{
				return true;
			}
		}
		return bInList;
	}
    
    
    
   
    
	/**
	 * Always returns at least one split: with no qualified specifier a single "None Specified"
	 * split at 1.0, and with a total influence of zero or less a 0.0 split for every qualified
	 * specifier.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction)
		throws Exception
	{
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<>();
		if (alSpecifiers != null)
		{
			// The total sums the influence of every specifier of this field's role that has a
			// name or description, as the share below does. Example: this role's entries with
			// influence 30 and 10, plus another role with 60, give 0.75 and 0.25.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			if (nTotalInfluence > 0)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// A deduplicated customer's share sums the influence of every entry matching
					// it, so two entries for one customer with 20 and 15 against a total of 70
					// give 0.5.
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					double db = (double)nInfluence / (double)nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
			else
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					double db = 0.0;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}	
		}
		if (alISplits.isEmpty())
		{
			double db = 1.0;
			PercentageSplit split = new PercentageSplit(this, "None Specified");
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
    
    public int getTotalInfluence(UserContext context, Object oSource)
		throws Exception
	{
		int nTotalInfluence = 0;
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
			ArrayList<ICustomerWithRole> alSpecifiers =  tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// Unlike getSpecifiers, no entry is skipped as a duplicate here, so each
					// matching entry adds its own influence to the total.
					if ((customer.getRole() != null) && (customer.getRole().equalsIgnoreCase(strName)) &&
						((!StringExtras.isBlankNULL(customer.getCustomerName())) ||
						(!StringExtras.isBlankNULL(customer.getFreeFormDescription()))))
					{
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
		}		
		return  nTotalInfluence;
	}
	
	/**
	 * Sums the influence of every entry of this role that matches compareCustomer on a distributor
	 * ID, customer name or free-form description that is non-blank on the entry, using the same
	 * test as inList; no source set or no specifiers gives 0.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer)
		throws Exception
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
			ArrayList<ICustomerWithRole> alSpecifiers =  tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// The role is compared to strName ignoring case, as in getSpecifiers.
					if ((	
							((!StringExtras.isBlankNULL(customer.getDistributorID())) && (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))) ||
							((!StringExtras.isBlankNULL(customer.getCustomerName())) && (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))) ||
							((!StringExtras.isBlankNULL(customer.getFreeFormDescription())) && (NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))))
								&& 
								(customer.getRole() != null) && (customer.getRole().equalsIgnoreCase(strName)))
					{
						nInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		return nInfluence;
	}
		
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
		throws Exception
	{
		// When the split was made by this field, the split's own value replaces the row value;
		// splits made by other fields leave oValue unchanged.
		IField splitField = split.getField();
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
		{
			return split.getValue();
		}
		return oValue;
	}	
	
	@Override
	public boolean canSplit()
	{ return true; 	}

	/**
	 * A list joins each customer's display name with "; ", e.g. "ABC Architecture" and "XYZ
	 * Engineering" give "ABC Architecture; XYZ Engineering"; a single customer gives its name and
	 * a String is appended the same way. A null or blank result becomes "".
	 */
	@Override
	public String formatValue(UserContext context, Object oValue) 
		throws Exception
	{
		String str = null;
		if ((oValue != null) && (oValue instanceof ArrayList))
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList)oValue;
			if (!alSpecifiers.isEmpty())
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (str == null)
					{
						str = "";
					}
					// The separator is added only once str is non-blank, so a blank first name
					// leaves no leading "; ".
					if (!StringExtras.isBlankNULL(str))
					{
						str = str + "; ";
					}
					str = str + this.getCustomerName(context, customer);
				}
			}
		}
		if ((oValue != null) && (oValue instanceof ICustomerWithRole))
		{
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			str = this.getCustomerName(context, customer);
		}
		if ((oValue != null) && (oValue instanceof String))
		{
			if (str == null)
			{ str = ""; }
			if (!StringExtras.isBlankNULL(str))
			{ str = str + "; "; }
			str = str + (String)oValue;
		}
		if (StringExtras.isBlankNULL(str))
		{
			return "";
		}
		else
		{
			return str;
		}
	}
	
	/**
	 * Uses the customer name, falling back to the free-form description when that is blank; a null
	 * customer gives "".
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer)
		throws Exception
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
	
	public Object getExampleValue()
	{ return "ABC Architecture; XYZ Engineering"; }

	/**
	 * getFilterList reads this layout by position: pnl holds pnlMS then pnlManual, the selector is
	 * pnlMS's first child and the text field is pnlManual's third child, after the two labels.
	 * Adding or reordering components here breaks those lookups.
	 */
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) 
		throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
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
		
		// Restores earlier filter values: distributors go to the selector by ID, and every other
		// entry is cast to String and joined with ";" into the text field, the separator
		// getFilterList splits on.
		if ((al != null) && (!al.isEmpty()))
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
		
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if (dist != null)
					{
						multiSpec.addDistributor(dist.getDistributorID());
					}
				}
				else
				{
					if (!NString.blank(tf.getText()))
					{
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

	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl)
			throws Exception 
	{
		ArrayList<Object> al = new ArrayList<>();
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
		JPanel pnlManual = (JPanel)pnl.getComponents()[1];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (CHSC_DISTRIBUTORS dist : dists)
		{
			al.add(dist);
		}
		String strManualEntries = tfManual.getText();
		// Each semicolon-separated entry is trimmed and passed through formatSortValue, and is
		// added after all selected distributors.
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		for (String strManualEntry : arrManualEntries)
		{
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}
		return al;
	}

	@Override
	public String getVisualFilter(UserContext context, JPanel pnl)
			throws Exception 
	{
		// Produces text such as Specifier_Architect IN ('ABC Architecture', 'X*'), showing
		// distributors by name and manual entries as held in the list; an empty list defers to the
		// superclass.
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
		{
			return super.getVisualFilter(context, pnl);
		}
		else
		{
			String str = "";
			String strEntry;
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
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
				{
					str = str + ", ";
				}
				str = str + "'" + strEntry + "'";
			}
			return this.getName() + " IN (" + str + ")";
		}
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) 
	{
		// The value is compared as a string: a String as it is, a customer by distributor ID with
		// a fallback to customer name when the ID is blank. A SQLException there leaves the blank
		// ID in place, and any other type compares as "".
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
				try { strValue = cust.getCustomerName(); }
				catch(SQLException ex) {}
			}
		}
		while ((!bMatchFound) && (nIndex < alValues.size()))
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
			// Entries containing "*" are glob-matched, the rest must be equal; scanning stops at
			// the first match, and an empty list gives false.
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

	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) 
		throws Exception
	{
		// A saved entry that resolves to a distributor comes back as that object; any other text
		// stays a String and is treated as a manual entry.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
		{ return strVal; }
		else
		{ return dist; }
	}

	@Override
	public String setSavedFilterValue(UserContext context, Object oVal)
			throws Exception 
	{
		// Distributors are saved as their ID, other non-null values as their string form, and null
		// as "", the forms getSavedFilterValue reads back.
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		}
		else if (oVal != null)
		{ 
			return String.valueOf(oVal); 
		}
		{ return "";}
	}

	@Override
	public boolean evaluatesFilter() 
	{ return true; }

	@Override
	public boolean evaluatesSplit() 
	{ return true; }
	

}
