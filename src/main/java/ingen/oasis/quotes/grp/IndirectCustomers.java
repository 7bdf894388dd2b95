package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * Report field listing the distributor IDs of the IQuoteCustomerCustomer entries held under a
 * quote transaction set's customers. Values are joined with "; ", which formatValue splits on.
 */
public class IndirectCustomers extends TextField
{
	public IndirectCustomers()
	{
		super();
	}

	/**
	 * Retrieves the name for this field.
	 * 
	 * @return System name.
	 */
	public String getName()
	{
		return "IndirectCustomers";
	}

	/**
	 * Retrieves the display name for this field.
	 * 
	 * @return Name to display to end user.
	 */
	public String getDisplayName()
	{
		return "Indirect Customers";
	}

	/**
	 * Retrieves a column name to use in queries.
	 * 
	 * @return Column name for queries.
	 */
	public String getColumnName()
	{
		return "Indirect Customers";
	}

	/**
	 * Retrieves a description for this field.
	 * 
	 * @return Field description.
	 */
	public String getDescription()
	{
		return "Indirect customer(s) of the job";
	}

	/**
	 * Retrieve the default width for this field, in pixels.
	 * 
	 * @return Default width for this field.
	 */
	public int getDefaultWidth()
	{
		return 150;
	}

	/**
	 * Derives the field's value from an object instance.
	 * 
	 * @param Context
	 *            Context to use in performing the operation.
	 * @param oSource
	 *            Object from which to derive the value.
	 * @return Field value for the object instance.
	 * @throws Exception
	 *             Problem deriving value.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// The value stays null when no entry is found, so formatValue shows "None Selected". For
		// example, entries with IDs A1 and B2 give "A1; B2". Duplicate IDs are kept.
		String str = null;
		IQuoteTransactionSet tset = null;
		// A row is resolved to its transaction set. Any other non-null source is cast directly, so
		// it must be an IQuoteTransactionSet or a ClassCastException is thrown.
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = ((IQuoteTransactionSetRow) oSource);
			tset = row.getTransactionSet();
		}
		else
			tset = (IQuoteTransactionSet) oSource;
		if (tset != null && tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
		{
			IQuoteCustomer qc;
			Iterator<IQuoteCustomer> it = tset.getCustomerList().iterator();
			while (it.hasNext())
			{
				qc = it.next();
				// Entries are only read under customers that have a distributor ID.
				if (!StringExtras.isBlankNULL(qc.getDistributorID()))
				{
					ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
					if (qccs != null && !qccs.isEmpty())
					{
						for (int nIndex = 0; nIndex < qccs.size(); nIndex++)
						{
							IQuoteCustomerCustomer qcc = qccs.get(nIndex);
							String strValue = qcc.getDistributorID();
							if (str == null)
								str = "";
							// The first entry gets no separator; each later entry is preceded by
							// "; ".
							if (!StringExtras.isBlankNULL(str))
								str += "; ";
							str += strValue;
						}
					}
				}
			}
		}
		return str;
	}

	/**
	 * Derives a formatted string from a field value.
	 * 
	 * @param Context
	 *            Context to use in getting the value.
	 * @param Value
	 *            Value to be formatted.
	 * @return Formatted text value.
	 * @throws Exception
	 *             Problem deriving text.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = null;
		if (oValue != null && oValue instanceof String)
		{
			String strID = (String) oValue;
			// "; " is the separator getValue writes. Each part is an ID mapped to its display ID
			// and rejoined the same way.
			if (strID.contains("; "))
			{
				String[] arrValues = strID.split("; ");
				if (arrValues != null)
				{
					for (String s : arrValues)
					{
						if (str == null)
							str = "";
						if (!StringExtras.isBlankNULL(str))
							str += "; ";
						str += getCustomerDisplayID(context, s);
					}
				}
			}
			else
				str = getCustomerDisplayID(context, strID);
		}
		// Null, non-string and blank values all show as "None Selected".
		if (StringExtras.isBlankNULL(str))
			str = "None Selected";
		return str;
	}

	/**
	 * Gets display ID for a customer, and if none is found, the value is the
	 * passed ID.
	 * 
	 * @param context
	 *            User context.
	 * @param strID
	 *            ID of the customer.
	 * @return Display ID if found.
	 * @throws Exception
	 *             Problem.
	 */
	private String getCustomerDisplayID(UserContext context, String strID) throws Exception
	{
		String strName = "";
		String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, strID);
		if (!StringExtras.isBlankNULL(str))
			strName = str;
		else
			strName = strID;
		return strName;
	}

	/**
	 * Indicates if the field is able to apply the splitting logic.
	 * 
	 * @return True if can split; False if not.
	 */
	public boolean canSplit()
	{
		return true;
	}

	/**
	 * Derives the field's value from an object instance, when it was
	 * performing a split.
	 * 
	 * @param Context
	 *            Context to use in performing the operation.
	 * @param oSource
	 *            Object from which to derive the value.
	 * @param value
	 *            Value of the field.
	 * @param split
	 *            Splitting instance.
	 * @return Field value for the object instance.
	 * @throws Exception
	 *             Problem deriving value.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object value, ISplit split) throws Exception
	{
		Object object = value;
		IField splitField = split.getField();
		// Only splits on this field change the value; for other fields the value passes through
		// unchanged.
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
		{
			// Each split carries one entry, so the value is that single ID rather than the joined
			// list getValue builds.
			if (split instanceof CustomerCustomerValueSplit)
			{
				// split.getValue() must be a QuoteCustomerCustomerSplit, as built in getSplitList.
				QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) split.getValue();
				IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
				if (qcc != null)
					return qcc.getDistributorID();
			}
			// The placeholder split from getSplitList has no entry and reaches this point. The
			// value must be a String or null for the cast.
			if (StringExtras.isBlankNULL((String)value))
				object = "None Selected";
		}
		return object;
	}

	/**
	 * Retrieve the list of potential values by which to split an object
	 * instance.
	 * 
	 * @param Context
	 *            Context to use in building the list.
	 * @return List of values to for splitting.
	 * @throws Exception
	 *             Problem with process
	 */

	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		// Returns null when the source is not an IQuoteTransactionSet; rows are not resolved here,
		// unlike in getValue.
		ISplit[] arrISplits = null;
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if (oTransaction instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
			if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
			{
				IQuoteCustomer qc;
				Iterator<IQuoteCustomer> it = tset.getCustomerList().iterator();
				while (it.hasNext())
				{
					qc = it.next();
					if (!StringExtras.isBlankNULL(qc.getDistributorID()))
					{
						ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
						if (qccs != null && !qccs.isEmpty())
						{
							// One split per entry, with the same filtering and order as getValue;
							// duplicate IDs give separate splits.
							for (int nIndex = 0; nIndex < qccs.size(); nIndex++)
							{
								IQuoteCustomerCustomer qcc = qccs.get(nIndex);
								QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
								CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this,
										qccSplit);
								alISplits.add(qccValueSplit);
							}
						}
					}
				}
			}
			// A transaction with no entries still gets one split with a null entry, so it lands in
			// a single group that getSplitValue labels "None Selected".
			if (alISplits.isEmpty())
			{
				QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, null);
				CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this,
						qccSplit);
				alISplits.add(qccValueSplit);				
			}
			arrISplits = new ISplit[alISplits.size()];
			int nIndex = 0;
			for (ISplit split : alISplits)
			{
				arrISplits[nIndex] = split;
				nIndex++;
			}
		}
		return arrISplits;
	}

	/**
	 * Generates a sample value.
	 * 
	 * @return Example data object.
	 */
	public Object getExampleValue()
	{
		return "Moss Contractors";
	}

	/**
	 * Indicates if the field can do its own splitting.
	 * 
	 * @return True if can split; False if not.
	 */
	public boolean evaluatesSplit()
	{
		return true;
	}

	/**
	 * Gets panel to handle the entry of filter criteria for the filter.
	 * 
	 * @param context
	 *            Context to use in retrieving the panel.
	 * @param Value
	 *            List of values to initialize filter.
	 * @return Panel to use for entry of filter criteria.
	 * @throws Exception
	 *             Problem building panel.
	 */
	public JPanel getFilterPanel(UserContext context, ArrayList alValue) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Indirect Customers  ");
		// getFilterList reads this selector as the first component of pnl's first child, so this
		// nesting and add order must stay.
		pnlMS.add(multiSpec);

		// Saved filter values are distributor IDs and are cast to String.
		if (alValue != null && !alValue.isEmpty())
		{
			for (int nIndex = 0; nIndex < alValue.size(); nIndex++)
				multiSpec.addDistributor((String) alValue.get(nIndex));
		}

		pnl.add(pnlMS);
		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return pnl;
	}

	/**
	 * Returns the filter selection defined by the control where the end-user
	 * specifies filtering criteria.
	 * 
	 * @param context
	 *            Context to use in building the filter.
	 * @param pnl
	 *            Control used for specifying filter criteria.
	 * @return List of filters to apply to the field.
	 * @throws Exception
	 *             Problem building filter.
	 */
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		// Depends on the layout built in getFilterPanel.
		JPanel pnlMS = (JPanel) pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (int nIndex = 0; nIndex < dists.length; nIndex++)
		{
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist.getDistributorID());
		}
		return al;
	}

	/**
	 * Derives a visual representation of the filter.
	 * 
	 * @param context
	 *            Context to use in building the filter.
	 * @param pnl
	 *            Control used for specifying filter criteria.
	 * @return Text representation of filter.
	 * @throws Exception
	 *             Problem building filter.
	 */
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		// An empty selection defers to the superclass. Otherwise IDs are shown by display ID, e.g.
		// IndirectCustomers IN ('x', 'y').
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
		else
		{
			String str = "";
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + formatValue(context, (String) al.get(nIndex)) + "'";
			}
			return this.getName() + " IN (" + str + ")";
		}
	}

	/**
	 * Indicates if a value meets the filter criteria.
	 * 
	 * @param context
	 *            Context to use in building the filter.
	 * @param oValue
	 *            Value to check for inclusion.
	 * @param alValues
	 *            List of values defining filter criteria.
	 * @return True if within the filter. False if not.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		if (oValue instanceof String)
			strValue = (String) oValue;

		// An empty filter list gives false. A filter containing "*" is a glob pattern; others need
		// exact equality. The whole value string is compared, so a joined "A1; B2" matches only a
		// pattern covering both or an exact equal, while a split value holds one ID. Non-string
		// values compare as "".
		for (; !bMatchFound && nIndex < alValues.size(); nIndex++)
		{
			String strFilterValue = (String) alValues.get(nIndex);
			if (strFilterValue.contains("*"))
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			else
				bMatchFound = NString.equals(strFilterValue, strValue);

		}
		return bMatchFound;
	}

	/**
	 * Indicates if the field can do its own filtering.
	 * 
	 * @return True if can filter; False if not.
	 */
	public boolean evaluatesFilter()
	{
		return true;
	}
}
