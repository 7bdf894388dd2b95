/*
 * A report field that lists an order's specifiers and can split report rows among them.
 * getSpecifiers finds the order from either an order or one of its rows, then drops entries whose
 * role equals the configured direct or indirect customer role and entries with neither a customer
 * name nor a free-form description. getValue and formatValue show that list as names joined by ";
 * ". getSplitList gives each specifier a share from getTotalInfluence and getSpecifierInfluence.
 * The filter methods build a panel with a distributor selector and a text box, read it back by
 * component position, and match values by distributor ID or name, with '*' for globbing.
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
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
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
 * The Class Specifiers.
 */
public class Specifiers extends TextField
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getName()
	 */
	@Override
	public String getName()
	{
		// The name also tells getSplitValue which splits belong to this field, and it starts the
		// text built by getVisualFilter.
		return ("Specifiers");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getDescription()
	 */
	@Override
	public String getDescription()
	{
		return "Specifier list not including direct and indirect customer";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getDefaultWidth()
	 */
	@Override
	public int getDefaultWidth()
	{
		return (150);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getValue(istad.chs.UserContext,
	 * java.lang.Object)
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oSource);
		// The result is a filtered list, or null when the source is neither an order nor an order
		// row; formatValue turns the list into text.
		return (alSpecifiers);
	}

	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
	{
		// tset stays null for any other source type, and the method then returns null rather than
		// an empty list.
		ITransactionSet tset = null;

		// Need to get the top order to ensure that we aren't in a line item and are at the order level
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

			// An order with no specifier list yields an empty list, not null, so callers can tell
			// "no order" from "no specifiers".
			if (alSpecifiers != null)
			{

				String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context);
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context);

				for (ICustomerWithRole customer : alSpecifiers)
				{
					// Roles are compared with the application's configured role strings, so which
					// entries count as the direct or indirect customer depends on the context.
					if (customer != null)
					{
						// Ignore any specifier that matches the direct or indirect customer
						if (!NString.equals(customer.getRole(), strIgnoreDirectCustomer) && !NString.equals(customer.getRole(), strIgnoreIndirectCustomer))
						{
							// An entry with only a free-form description is kept, because
							// formatValue and getCustomerName fall back to that description for
							// display.
							if (!NString.isBlank(customer.getCustomerName()) || !NString.isBlank(customer.getFreeFormDescription()))
							{

								alQualifiedSpecifiers.add(customer);
							}
						}
					}
				}
			}
			return (alQualifiedSpecifiers);
		}

		return (null);
	}

	/**
	 * Returns true when any list entry shares a non-blank distributor ID, customer name or
	 * free-form description with compareCustomer, checking those fields in that order on each
	 * entry; blank fields on the list entry are never compared, and an empty list gives false.
	 */
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
	{
		boolean bInList = false;

		for (ICustomerWithRole customer : al)
		{
			if (!NString.isBlank(customer.getDistributorID()))
			{
				if (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
				{
					return (true);
				}
			}
			if (!NString.isBlank(customer.getCustomerName()))
			{
				if (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
				{
					return (true);
				}
			}
			if (!NString.isBlank(customer.getFreeFormDescription()))
			{
				if (NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
				{
					return (true);
				}
			}
		}

		return (bInList);
	}

	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		// A null list here, from a source that is not an order, falls through to the placeholder
		// split below.
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		// Each specifier gets its share of the total influence; with no total influence every share is 0
		if (alSpecifiers != null)
		{
			// Each share is the specifier's influence divided by the total. For example,
			// influences of 30 and 10 give a total of 40, so the shares are 30/40 = 0.75 and 10/40
			// = 0.25.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);
			// A total of zero or less would make the division meaningless, so every specifier then
			// gets a share of 0. The specifiers still appear as splits.
			if (nTotalInfluence > 0)
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					double db = (double) nInfluence / (double) nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);
					alISplits.add(split);
				}
			}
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

		// if they have no value for this split on the criteria, the returned set has nothing in it
		// so add a dummy one
		if (alISplits.isEmpty())
		{
			// The placeholder split carries a plain string instead of a customer, and takes the
			// full share of 1. formatValue prints such strings as they are.
			double db = 1;
			PercentageSplit split = new PercentageSplit(this, "None Specified");
			split.setPercentage(db);
			alISplits.add(split);
		}

		// The array keeps the list order, so the splits come out in specifier order and the
		// placeholder, when present, comes last.
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return (arrISplits);
	}

	/**
	 * Gets the total influence.
	 * 
	 * @param context
	 *            the context
	 * @param oSource
	 *            the o source
	 * @return the total influence
	 * @throws Exception
	 *             the exception
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
	{
		// Sums the influence of every specifier that has a name or a description and is not the
		// direct or indirect customer.
		int nTotalInfluence = 0;
		// The source is resolved to its order in the same way as in getSpecifiers, so a row and
		// its order give the same total.
		ITransactionSet tset = null;

		// Need to get the top order to ensure that we aren't in a line item and are at the order level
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
				String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context);
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context);

				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (NString.equals(customer.getRole(), strIgnoreDirectCustomer) || NString.equals(customer.getRole(), strIgnoreIndirectCustomer))
					{
						continue;
					}
					// This filter matches getSpecifiers, so the total covers the same entries that
					// getSplitList turns into splits.
					if (!NString.isBlank(customer.getCustomerName()) || !NString.isBlank(customer.getFreeFormDescription()))
					{
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
		}
		return (nTotalInfluence);
	}

	/**
	 * Gets the specifier influence.
	 * 
	 * @param context
	 *            the context
	 * @param oSource
	 *            the o source
	 * @param compareCustomer
	 *            the compare customer
	 * @return the specifier influence
	 * @throws Exception
	 *             the exception
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
	{
		// Stays 0 when the source is not an order or row, when the order has no specifiers, or
		// when no entry's key matches compareCustomer.
		int nInfluence = 0;
		ITransactionSet tset = null;

		// Need to get the top order to ensure that we aren't in a line item and are at the order level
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
				String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context);
				String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context);

				for (ICustomerWithRole customer : alSpecifiers)
				{
					// The direct and indirect customer entries do not count, as in the total
					if (NString.equals(customer.getRole(), strIgnoreDirectCustomer) || NString.equals(customer.getRole(), strIgnoreIndirectCustomer))
					{
						continue;
					}
					// A list entry matches on its key: distributor ID, else customer name, else
					// free-form description; a blank key never matches. Every matching entry adds
					// its influence, so repeated entries for the same specifier are summed.
					String strKey = utility.getSpecifierKey(customer);
					if (!NString.isBlank(strKey) && NString.equals(strKey, utility.getSpecifierKey(compareCustomer)))
					{
						nInfluence += customer.getSalesInfluence();
					}

				}
			}
		}

		return (nInfluence);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getSplitValue(istad.chs.UserContext, java.lang.Object, java.lang.Object,
	 * ingen.oasis.interapp.reports.ISplit)
	 */
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Only splits built by this field replace the row's value. Splits from other fields pass
		// the incoming value through unchanged.
		IField splitField = split.getField();
		if (NString.equals(splitField.getName(), getName()))
		{
			return (split.getValue());
		}
		return (oValue);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#canSplit()
	 */
	@Override
	public boolean canSplit()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#formatValue(istad.chs.UserContext, java.lang.Object)
	 */
	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;

		// A whole specifier list is joined with "; ". For example, names "ABC" and "XYZ" give
		// "ABC; XYZ". The separator is added only once str is non-blank, so leading entries with
		// blank names add no separator.
		if (oValue != null && oValue instanceof ArrayList)
		{
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
			if (!alSpecifiers.isEmpty())
			{
				for (ICustomerWithRole customer : alSpecifiers)
				{
					if (str == null)
						str = "";
					if (!NString.isBlank(str))
					{
						str += "; ";
					}
					str += getCustomerName(context, customer);
				}
			}
		}

		// A single customer is shown by its name, or by its free-form description when the name is
		// blank.
		if (oValue != null && oValue instanceof ICustomerWithRole)
		{
			ICustomerWithRole customer = (ICustomerWithRole) oValue;

			str = getCustomerName(context, customer);
		}

		// On occasion, the specifier splits can return an alternate string value ala "None Specified"
		if (oValue != null && oValue instanceof String)
		{
			if (str == null)
				str = "";
			if (!NString.isBlank(str))
			{
				str += "; ";
			}
			str += oValue;
		}

		// A null or blank result is returned as an empty string, so a missing or empty value never
		// shows as null.
		if (NString.isBlank(str))
		{
			return ("");
		}

		return (str);
	}

	/**
	 * Returns "" for a null customer. Otherwise it returns the customer name, or the free-form
	 * description when the name is blank.
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
	{
		String strName = "";
		if (customer != null)
		{
			strName = customer.getCustomerName();
			if (NString.isBlank(strName))
			{
				strName = customer.getFreeFormDescription();
			}
		}

		return (strName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getExampleValue()
	 */
	@Override
	public Object getExampleValue()
	{
		return ("ABC Architecture; XYZ Engineering");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getFilterPanel(istad.chs.UserContext, java.util.ArrayList)
	 */
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		// getFilterList reads this panel back by position. The selector panel must stay the first
		// child, the manual panel the second, and the text field the third child of the manual
		// panel, after the two labels.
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

		// A saved filter list holds both distributors and strings. Distributors go back into the
		// selector, and strings are joined with ";" into the text box, the same separator
		// getFilterList splits on.
		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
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

		return (pnl);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getFilterList(istad.chs.UserContext, javax.swing.JPanel)
	 */
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al = new ArrayList();

		// These casts depend on the component order set up in getFilterPanel, and any change to
		// that layout must be made in both places.
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];

		JPanel pnlManual = (JPanel) pnl.getComponents()[1];
		JTextField tfManual = (JTextField) pnlManual.getComponents()[2];

		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (CHSC_DISTRIBUTORS dist : dists)
		{
			al.add(dist);
		}

		// Each semicolon-separated entry is trimmed and then passed through formatSortValue before
		// it is added after the selected distributors.
		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");

		for (String strManualEntry : arrManualEntries)
		{
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}

		return (al);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getVisualFilter(istad.chs.UserContext, javax.swing.JPanel)
	 */
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		// The list is rebuilt from the panel, so the text always reflects the panel's current
		// contents.
		ArrayList al = getFilterList(context, pnl);
		// With nothing selected or typed, the superclass supplies the text.
		if (al.isEmpty())
		{
			return (super.getVisualFilter(context, pnl));
		}

		String str = "";
		// Distributors are shown by name and manual entries as typed. For example, one distributor
		// and the entry "XYZ*" give Specifiers IN ('ABC Architecture', 'XYZ*').
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			String strEntry;
			if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
				strEntry = dist.getDistributorName();
			}
			else
				strEntry = (String) al.get(nIndex);

			if (!NString.isBlank(str))
			{
				str += ", ";
			}
			str += "'" + strEntry + "'";
		}

		return (getName() + " IN (" + str + ")");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#isInFilter(istad.chs.UserContext, java.lang.Object, java.util.ArrayList)
	 */
	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		// A customer value is matched by its distributor ID, or by its customer name when the ID
		// is blank. If reading the name throws SQLException, the blank ID is kept.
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

		// The loop stops at the first filter entry that matches. Filter entries that are neither
		// strings nor distributors are compared as an empty string.
		while (!bMatchFound && nIndex < alValues.size())
		{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
			{
				strFilterValue = (String) alValues.get(nIndex);
			}
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
				strFilterValue = dist.getDistributorID();
			}

			// An entry containing '*' is matched as a glob, so "ABC*" matches "ABC Architecture".
			// Any other entry must equal the value exactly.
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

		return (bMatchFound);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#evaluatesFilter()
	 */
	@Override
	public boolean evaluatesFilter()
	{
		return (true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#evaluatesSplit()
	 */
	@Override
	public boolean evaluatesSplit()
	{
		return (true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getSavedFilterValue(istad.chs.UserContext, java.lang.String)
	 */
	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		// A stored string that names a known distributor comes back as that distributor. Any other
		// string is kept as a manually entered filter value.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
		{
			return (strVal);
		}
		return (dist);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#setSavedFilterValue(istad.chs.UserContext, java.lang.Object)
	 */
	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		// This is the reverse of getSavedFilterValue. Distributors are stored by ID, other values
		// as their string form, and null as "".
		if (oVal instanceof CHSC_DISTRIBUTORS)
		{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return (dist.getDistributorID());
		}
		if (oVal != null)
		{
			return String.valueOf(oVal);
		}

		return ("");
	}
}
