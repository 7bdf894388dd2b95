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

/**
 *  A text field containing a list of all specifiers associated with a
 *  quotation, including direct and indirect customers. If there is more
 *  than one specifier, the list will be separated by semicolons.
 */
public class SpecifiersAll extends TextField
{
	/**
	 *  Returns the Name (title) of this Field.
	 *
	 *@return    The Name of this Field
	 */
	@Override
	public String getName()
	{
		// getSplitValue compares split fields by this name, and getVisualFilter prints it, so
		// changing it affects both.
		return "SpecifiersAll";
	}

	@Override
	public String getDisplayName()
	{
		return "Specifiers(All)";
	}

	@Override
	public String getColumnName()
	{
		return "All Specifiers";
	}

	/**
	 *  Returns the Description of this Field.
	 *
	 *@return    The Description of this Field
	 */
	@Override
	public String getDescription()
	{
		return "Specifier list including direct and indirect customer";
	}


	/**
	 *  Returns the Default Width for application of this UI Element
	 *
	 *@return    The Default Width
	 */
	@Override
	public int getDefaultWidth()
	{
		return 150;
	}

	/**
	 *  Gets the Value of this Field
	 *
	 *@param  context
	 *@param  oSource   The source, either a IQuoteTransactionSetRow or IQuoteTransactionSet.
	 *@return           The list of specifiers, or null if the source is not a transaction set or row
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Get the list of specifiers
		return getSpecifiers(context, oSource);
	}


	/**
	 *  Gets array List of specifiers for this source.
	 *
	 *@param  context
	 *@param  oSource   The source, either a IQuoteTransactionSetRow or IQuoteTransactionSet.
	 *@return           The Value
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
	{
		// Any source other than a transaction set or one of its rows leaves tset null, so the
		// method returns null rather than an empty list; callers use that to tell "not applicable"
		// from "no specifiers".
		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			tset = (IQuoteTransactionSet) oSource;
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
				String strIgnoreDirectCustomer = "";
				String strIgnoreIndirectCustomer = "";
				// Kept entries must have a role and either a customer name or a free-form
				// description. The first occurrence of a specifier wins; later entries that match
				// it in inList are dropped, so the result keeps source order.
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// skip unqualified names and duplicates
					if (customer != null &&
						customer.getRole() != null &&
						!StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer) &&
						!StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer) &&
						 (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) &&
						!inList(alQualifiedSpecifiers, customer))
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
	 * Is specifier's name in list of specifiers?
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws Exception
	{
		boolean bInList = false;
		for (ICustomerWithRole customer : al)
		{
			// Two entries are the same specifier if any one of distributor ID, customer name or
			// free-form description matches. A key only counts when it is non-blank on the entry
			// already in the list, so two blank IDs never match.
			if (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
				return true;
			if (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
				return true;
			if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
				return true;
		}

		return bInList;
	}

	/**
	 * Gets array of splits for this object, one per specifier
	 * @param oTransaction
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		if (alSpecifiers != null)
		{
			// Get total influence to see if there is full influence available
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			if (nTotalInfluence > 0)
			{
				// Return the portion of a dollar that each specifier contributes
				for (ICustomerWithRole customer : alSpecifiers)
				{
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					// Each share is that specifier's points over the quotation total, e.g. 30 and
					// 70 points out of 100 give 0.3 and 0.7.
					double db = (double) nInfluence / (double) nTotalInfluence;

					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
			// Nobody has any influence in this chain.  Create splits but give '$0' to each one
			else
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					double db = 0;

					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
		}

		// If there is no specifier return a $1 split for "unknown"
		if (alISplits.isEmpty() == true)
		{
			// No one has any influence, set the value to $1 of ("unknown" spec)
			double db = 1;

			// A null customer stands for the unknown specifier and takes the whole amount, 1.0.
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);
			alISplits.add(split);
		}

		// Copy array list to straight array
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
	 * Get the total number of sales influence points for all specifiers in this
	 * quotation
	 * @param context
	 * @param oSource
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		int nTotalInfluence = 0;

		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			tset = (IQuoteTransactionSet) oSource;
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// skip entries with no role, or with neither a name nor a free-form description
					if (customer.getRole() != null &&
						(!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
					{
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		return nTotalInfluence;
	}


	/**
	 * Gets how much influence a particular specifier has in this job
	 *
	 * @param oSource
	 * @param compareCustomer
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
	{
		int nInfluence = 0;

		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			tset = (IQuoteTransactionSet) oSource;
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null)
			{
				// Uses the same three-key match as inList, but sums every matching entry. A
				// specifier listed twice therefore gets both entries' influence on the single
				// entry that getSpecifiers kept.
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// match customer by distributor id, customer name or free form description
					if (customer.getRole() != null && (
							(!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) ||
							(!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(),compareCustomer.getCustomerName() )) ||
							(!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
					   ))
					{
						nInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		return nInfluence;
	}

	/**
	 * Get the value of this field, given the fact that it is involved in a split
	 * @param oTransaction  The transaction itself
	 * @param oValue  The value of the field for this transaction, that has been split
	 * @param split  The split in question
	 */
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();

		// If the split belongs to this field, return its value
		if (StringExtras.isEqualNULL(splitField.getName(), getName()) == true)
			return split.getValue();
		return oValue;
	}

	/**
	 * Tell whether this field can participate in the splitting of a sale
	 */
	@Override
	public boolean canSplit()
	{
		return true;
	}



	/**
	 *  Formats a Value (such as that gotten from getValue() for this UI element in order to display it
	 *
	 *@param  oValue
	 *@return             The Value (e.g. "ABC Corporation")
	 */
	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if (oValue != null && oValue instanceof ArrayList)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList) oValue;
			if (!alSpecifiers.isEmpty())
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					// str stays null until the first entry, and "; " is added only once str is
					// non-blank. For example, ["ABC Architecture", "XYZ Engineering"] gives "ABC
					// Architecture; XYZ Engineering".
					if (str == null)
						str = "";
					if (!StringExtras.isBlankNULL(str))
						str += "; ";

					str += getCustomerName(context, customer);
				}
			}
		}

		if (oValue != null && oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole customer = (ICustomerWithRole) oValue;
			str = getCustomerName(context, customer);
		}
		// A plain string is appended after any text already built, using the same "; " separator.
		if (oValue != null && oValue instanceof String)
		{
			if (str == null)
				str = "";
			if (!StringExtras.isBlankNULL(str))
				str += "; ";

			str += oValue;
		}

		// If value is blank that is, nobody is listed as a specifier for this quotation
		if (StringExtras.isBlankNULL(str) == true)
			return "";

		return str;
	}

	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
	{
		// Use the customer name, falling back to the free-form description
		String strName = "";
		if (customer != null)
		{
			// The customer name takes priority. The free-form description is used only when the
			// name is blank.
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName))
				strName = customer.getFreeFormDescription();

		}

		return strName;
	}

	public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception
	{
		CHSC_DISTRIBUTORS dist = null;

		if (strVal != null)
		{
			// Lookups are tried in a fixed order: by name, then by display ID, then by ID. The
			// first hit wins, and a null strVal returns null without any lookup.
			dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);
			if (dist == null)
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);
			if (dist == null)
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		}

		return dist;
	}

	/**
	 *  Gets the example value for this UI Element (used when build a GUI that allows selection from all available and returned columns
	 *
	 *@return    The Example Value
	 */
	@Override
	public Object getExampleValue()
	{
		return "ABC Architecture; XYZ Engineering";
	}


	/**
	 *  Gets the filter JPanel GUI to use when filtering this UI Element
	 *
	 *@return             The JPanel UI
	 */
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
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
		// getFilterList reads the text field as component 2 of this panel. The two labels must
		// stay ahead of it.
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);

		// populate controls with existing list
		if (al != null && !al.isEmpty())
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
					// Manual entries are joined with ";" here, the same separator getFilterList
					// splits them on.
					if (!NString.blank(tf.getText()))
					{
						tf.setText(tf.getText() + ";");
					}
					tf.setText(tf.getText() + (String)al.get(nIndex) );
				}
			}
		}

		// getFilterList reads these panels back by position: the selector panel at 0 and the
		// manual panel at 1. The order of these adds must not change.
		pnl.add(pnlMS);
		pnl.add(pnlManual);

		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}



	/**
	 *  Gets the Filter represented by this Field and based on a UI
	 *
	 *@param  pnl         The Filter UI
	 *@return             The Filter List
	 */
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();

		// Depends on the component layout built in getFilterPanel.
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];

		JPanel pnlManual = (JPanel)pnl.getComponents()[1];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];

		// add distributor records
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (int nIndex = 0; nIndex < dists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist);
		}

		// add manual entries
		String strManualEntries = tfManual.getText();
		// Each ";"-separated entry is trimmed before it is converted. Selected distributors come
		// first in the list, then the manual entries.
		String [] arrManualEntries = NString.tokenize(strManualEntries, ";");
		for (String strManualEntry : arrManualEntries)
		{
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}


		return al;
	}


	/**
	 *  Gets the Visual Filter string for this UI Element
	 *
	 *@param  pnl         The Filter UI
	 *@return             The Visual Filter
	 */
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);

		if (al.isEmpty())
		{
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
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					strEntry = dist.getDistributorName();
				}
				else
					strEntry = (String)al.get(nIndex);

				if (!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + strEntry + "'";
			}

			// This text is for display only, e.g. SpecifiersAll IN ('ABC Architecture', 'XYZ').
			return getName() + " IN (" + str + ")";
		}
	}


	/**
	 *  Returns true, indicating this UI Element can perform it's own filtering
	 */
	@Override
	public boolean evaluatesFilter()
	{
		return true;
	}


	/**
	 *  Checks whether a Filter value is within a Filter List
	 *
	 *@param  oValue
	 *@param  alValues
	 *@return                 True if Filter value is in Filter List; false otherwise.
	 */
	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";

		// A customer is compared by distributor ID, falling back to the customer name when the ID
		// is blank. Values of any other type leave strValue as "".
		if (oValue instanceof String)
			strValue = (String)oValue;
		else if (oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole cust = (ICustomerWithRole)oValue;
			strValue = cust.getDistributorID();
			if (NString.blank(strValue))
			{
				// If reading the name fails, the value keeps the blank distributor ID.
				try {
					strValue = cust.getCustomerName();
				}
				catch (SQLException e) { }
			}
		}

		// The first matching filter entry ends the loop, and an empty filter list gives false.
		while (bMatchFound == false && nIndex < alValues.size())
		{
			String strFilterValue = "";

			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
				strFilterValue = (String)alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				// Distributor filter entries are matched by distributor ID only
				strFilterValue = dist.getDistributorID();
			}

			// if filter value has an asterisk, use wildcard globbing
			if (strFilterValue.contains("*"))
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			// filter value has no wildcard entry, do exact match
			else
				bMatchFound = NString.equals(strFilterValue, strValue);

			nIndex++;
		}

		return bMatchFound;
	}


	/**
	 *  Converts a saved filter value back into a filter value
	 *
	 *@param  context
	 *@param strVal       The saved filter value
	 *@return             The distributor with that ID, or the saved value itself if none is found
	 */
	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		// Look up customer to see if this is a load of a saved filter value
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);

		// If customer cannot be found, return orginal value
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
	 *  Converts a filter value into the string saved with a filter
	 *
	 *@param  context
	 *@param oVal         The filter value
	 *@return             The distributor ID, the value as a string, or "" for null
	 */
	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		}
		else if (oVal != null)
		{
			return String.valueOf(oVal);
		}
		else
		{
			return "";
		}
	}


	/**
	 *  Returns true, indicating this UI Element can perform it's own splitting
	 */
	@Override
	public boolean evaluatesSplit()
	{
		return true;
	}
}
