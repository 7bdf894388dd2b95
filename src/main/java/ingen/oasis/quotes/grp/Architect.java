/*
 * Supplies a splittable text report column of the architects among a quote's specifiers. getValue
 * filters the list from the Specifiers field by role, and getSplitList gives each architect a
 * percentage share weighted by sales influence, using getTotalInfluence and getSpecifierInfluence
 * over the transaction set's specifier rows. formatValue renders customers as names. The filter
 * methods build a Swing panel whose component order getFilterList depends on, turn its contents
 * into distributors and manual strings, and match values against them with optional asterisk
 * globbing, while saved filters store distributor IDs and read them back as distributors.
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

public class Architect extends TextField
{
	public String getName()
	{
		return "Architect";
	}

	public String getDescription()
	{
		return "Architect(s) working on the project";
	}

    public int getDefaultWidth()
	{
		return 150;
	}


	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Keeps only specifiers whose role equals "Architect" through NString.equals; a null list
		// from Specifiers yields an empty list, not null.
		ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();

		Specifiers specifiers = new Specifiers();

		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)specifiers.getValue(context, oSource);

		if (alSpecifiers != null)
		{
			for (ICustomerWithRole customer : alSpecifiers)
			{
				if (NString.equals(customer.getRole(), "Architect"))
				{
					alQualifiedSpecifiers.add(customer);
				}
			}
		}

		return alQualifiedSpecifiers;
	}
	
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		// An empty architect list leaves alISplits empty, so the catch-all split below is added.
		ArrayList alSpecifiers = (ArrayList)this.getValue(context, oTransaction);

        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if (alSpecifiers != null)
		{
			// Find total sales influence for all specifiers
			int nTotalInfluence = this.getTotalInfluence(context, oTransaction);

			// With no positive total, for example when every influence is zero, each architect
			// gets an equal share instead of a division by zero.
			if (nTotalInfluence > 0)
			{
				for (ICustomerWithRole customer : (Iterable<ICustomerWithRole>)alSpecifiers)
				{
					// Influence is summed over every architect row whose distributor ID, name or
					// free-form description matches this customer, so rows sharing a name each get
					// the combined points, e.g. two rows of 20 and 10 each get 30.
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);

					// The share is this architect's matched influence over the total, e.g. 30 of
					// 120 points gives 0.25. The total counts only the non-blank architects.
					double db = (double)nInfluence/(double)nTotalInfluence;

					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);

					alISplits.add(split);
				}
			}
			else
			{
				for (Object obj : alSpecifiers)
				{
					ICustomerWithRole customer = (ICustomerWithRole)obj;
					// Equal shares, e.g. 3 architects each get 1/3, about 0.333.
					double db = 1 / (double)alSpecifiers.size();
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);

					alISplits.add(split);
				}
			}
		}

		// Add a split to that handles the number and entry not evaluable.
		if (alISplits.isEmpty())
		{
			// A split with a null customer weighted 1 means the result always holds at least one
			// split.
			double db = 1;
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);

			alISplits.add(split);
		}

		// Now convert it to a real array
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		// Copies in list order, so the array keeps the architect order from getValue.
		int nIndex = 0;
		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}

		return arrISplits;
	}

    /**
     * Returns the total number of influence points of the architects
     */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;
        IQuoteTransactionSet tset = null;
		// The transaction set comes from the source itself or from the row it belongs to; any
		// other source type leaves it null and the total 0.
		if (oSource instanceof IQuoteTransactionSet)
		{
			tset =(IQuoteTransactionSet) oSource;
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset= row.getTransactionSet();
		}
				
		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// A row counts only if its role is Architect, ignoring case, and it has a
					// non-blank name or free-form description, e.g. architects of 30 and 90 plus a
					// blank one of 50 give 120.
					if ((StringExtras.isBlankNULL(customer.getCustomerName()) &&
							StringExtras.isBlankNULL(customer.getFreeFormDescription())) ||
							!("Architect".equalsIgnoreCase(customer.getRole())))
					{
						continue;
					}
					else
					{
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
		}

		return nTotalInfluence;
	}

	/**
     * Return the influence points for a single specifier
     */
    public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
    {
        int nInfluence = 0;
        IQuoteTransactionSet tset = null;
		// Resolves the transaction set the same way as getTotalInfluence.
		if (oSource instanceof IQuoteTransactionSet)
		{
			tset =(IQuoteTransactionSet) oSource;
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset= row.getTransactionSet();
		}

        if (tset != null)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

            if (alSpecifiers != null)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
					// Role is compared ignoring case, as in getTotalInfluence.
					if (!("Architect".equalsIgnoreCase(customer.getRole())))
						continue;

                    // If there is a match for the specifier, increase the number of points
                    if ((!StringExtras.isBlankNULL(customer.getDistributorID()) &&
                            NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) ||
                            (!StringExtras.isBlankNULL(customer.getCustomerName()) &&
                            NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) ||
                            (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) &&
                            NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
                    {
                        // A field blank on the row never matches, so two customers that both lack
                        // an ID do not match on it; compareCustomer must be non-null whenever a
                        // row field is non-blank, since its getters are then called.
                        nInfluence += customer.getSalesInfluence();

                    }
                }
            }
        }
        return nInfluence;
    }

	public Object getSplitValue(UserContext context, Object oTransaction, 
		Object oValue, ISplit split) throws Exception
	{
		// Splits built by getSplitList carry this field; for a split of another field the unsplit
		// value passes through unchanged. The split's field must be non-null.
		IField splitField = split.getField();

		// Return the split's value only if the field is this field.
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
		{
			return split.getValue();
		}

		return oValue;
	}

	public boolean canSplit()	{		return true;	}

    public String formatValue(UserContext context, Object oValue) throws Exception
	{
		// A list is joined as names separated by "; ", e.g. Smith and Jones give "Smith; Jones";
		// the separator is added only once str is non-blank, so a blank leading name adds none.
		String str = null;

		if (oValue != null && oValue instanceof ArrayList)
		{
            ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)oValue;

			if (!alSpecifiers.isEmpty())
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (str == null)
					{
						str = "";
					}

					if (!StringExtras.isBlankNULL(str))
					{
						str += "; ";
					}

					str += this.getCustomerName(context, customer);
				}
			}
		}

		// A single customer is shown by its name alone.
		if (oValue != null && oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole customer = (ICustomerWithRole)oValue;

			str = this.getCustomerName(context, customer);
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

            str += (String)oValue;
		}

		// Null or blank results become an empty string.
		if (StringExtras.isBlankNULL((str)))
		{
			return "";
		}
		else
		{
		return str;
		}
	}

    private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
    {
        // Falls back from customer name to free-form description; a null customer gives an empty
        // string, but the description itself may still be null.
        String strName = "";

        if (customer != null)
        {
            // Try to use customer name.
            strName = customer.getCustomerName();

            // If this is blank, use free form description if it is available.
            if (StringExtras.isBlankNULL(strName))
            {
                strName = customer.getFreeFormDescription();
            }
        }

        return strName;
    }


    public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception
    {
        // Lookups run by name, then display ID, then distributor ID, stopping at the first hit; a
        // null string returns null with no lookup.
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

    // Add a method that gives us an example this field type would return.
    // Just a string like "Y" or "12 branches" or "12 3/4\"" is enough.
    public Object getExampleValue()
    {
        return "ABC Architecture";
    }

   // If this field is to be evaluated within OASIS, regardless of flag
    // user chooses, then return true. This is the case when the enterprise
    // data is stored in text format, and the field needs to parse this data.
    public boolean evaluatesSplit()
    {
        return true;
    }
	
	//Filters Must be Handled in Code
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
		// The panel holds the selector panel at component 0 and the manual-entry panel at 1, whose
		// text field is child 2 after the two labels; getFilterList reads them back by these
		// indexes, so adding or reordering components here breaks it.
		JPanel pnl = new JPanel();
			pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		
		JPanel pnlMS = new JPanel();
			pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
			multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
			multiSpec.setCaption("Architect  ");
			pnlMS.add(multiSpec);
			
		JPanel pnlManual = new JPanel();
			pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		JLabel label1 = new JLabel("Add architect not in OASIS database (manually entered entries) ");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) " );
		JTextField tf = new JTextField();
			pnlManual.add(label1);
			pnlManual.add(label2);
			pnlManual.add(tf);		

		
		if (al != null && !al.isEmpty())
		{
			// Saved distributors are preselected by ID, and every other entry is cast to String
			// and appended to the text field with ";" between, e.g. "Smith*" and "Jones" give
			// "Smith*;Jones".
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
				{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if(dist!=null)
						multiSpec.addDistributor(dist.getDistributorID());
				}
				else	
				{
					if(!NString.blank(tf.getText()))
						tf.setText(tf.getText() + ";");
					tf.setText(tf.getText() + (String)al.get(nIndex));
				}	
			}
		}
		
		pnl.add(pnlMS);
		pnl.add(pnlManual);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}
    
	public ArrayList getFilterList(UserContext context,JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		// These indexes mirror the layout built in getFilterPanel.
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		
		JPanel pnlManual = (JPanel) pnl.getComponents()[1];
		JTextField tfManual = (JTextField) pnlManual.getComponents()[2];
		
		
		// Selected distributors come first in the list, then each manual entry, trimmed and passed
		// through formatSortValue.
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (int nIndex = 0; nIndex < dists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist);
		}
		
		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries,";");
		for(String strManualEntry : arrManualEntries)
		{
			strManualEntry = strManualEntry.trim();				
			al.add(formatSortValue(context, strManualEntry));
		}	
			
		return al; 
	}
    
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		// Builds text such as Architect IN ('Smith', 'Jones*'), naming distributors by distributor
		// name and manual entries as written; with no entries the superclass text is used.
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
		
		String str = "";

		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			String strEntry;
			if(al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
				strEntry = dist.getDistributorName();
			}
			else
				strEntry = (String)al.get(nIndex);
				
			if (!StringExtras.isBlankNULL(str))
			{
				str += ", ";
			}
			str += "'" + strEntry + "'";
		}
				
		return this.getName() + " IN (" + str + ")";
	}
    
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strFilterValue;
		String strValue="";
				
		// A customer is compared by distributor ID, falling back to customer name when that is
		// blank; an SQLException from the name lookup is ignored and keeps the ID value. Any other
		// type compares as an empty string.
		if(oValue instanceof String)
			strValue = (String)oValue;
		else if(oValue instanceof ICustomerWithRole)
		{
			 ICustomerWithRole cust = (ICustomerWithRole)oValue;
			 strValue = cust.getDistributorID();
			 if(NString.blank(strValue))
				try
				{
					strValue = cust.getCustomerName();
				}
				catch(SQLException e){}
		}

		
		// Stop when a matching entry is found or we've gone through the entire list.
		while (!bMatchFound && nIndex < alValues.size())
		{
			strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			
			if(oFilterValue instanceof String)
				strFilterValue = (String)alValues.get(nIndex);			
			else if(oFilterValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
				strFilterValue = dist.getDistributorID();
			}

			// Entries holding an asterisk are matched as patterns with StringGlobbing.isMatch,
			// others need equality through NString.equals; an entry of any other type compares as
			// an empty string.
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
    
    //By default this return the string.  Overide this where you have text to Object lookups, ie for references to CHSC_User
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		// Saved text is read as a distributor ID; when no distributor has it, the text is kept as
		// a manual entry, the inverse of setSavedFilterValue.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strVal);
		
		if(dist==null)
			return strVal;
		else
			return dist;
	}
	
	//By default this return the object as a string.  Overide this where you have Object to text lookup, ie for references to CHSC_User
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		// Distributors are saved by ID so getSavedFilterValue can look them up again; other values
		// are saved as their string form, and null as an empty string.
		if(oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		}
		else if(oVal!=null)
			return String.valueOf(oVal);
		else
			return "";
	}
	
	//This returns true if you want this class to handle the saving/filter parsing etc
    public boolean evaluatesFilter()
	{
		return true;
	}
}
