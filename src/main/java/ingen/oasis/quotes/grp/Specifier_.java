package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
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
	String strName;
	String strNameUC;

	public Specifier_()
		{
		}


	public void setName(String strName){
		this.strName = strName;
		// The upper-case copy is what getSpecifiers compares roles against; a null name fails
		// here.
		this.strNameUC = strName.toUpperCase();
	}

	public String getName()
		{
		// This name is compared in getSplitValue and printed at the start of getVisualFilter.
		return "Specifier_" + strName;
		}

	public String getDescription()
		{
		return strName + " list";
		}


	public ArrayList<IField> getMaterializedList(UserContext context){
		ArrayList<IField> al = new ArrayList<IField>();
		try{
			Connection conn =  context.getAnyConnection();
			// Builds one field per project role; on a SQL error the error is logged and the fields
			// built so far are returned.
			for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(conn)){
				Specifier_ s = new Specifier_();
				s.setName(r.getRole());
				al.add(s);
			}
		}catch(SQLException ex){
			Debug.getInstance().log(ex);
		}
		return al;
	}

	public int getDefaultWidth()
		{
		return 150;
		}

	public Object getValue(UserContext context, Object oSource) throws Exception
		{
		return getSpecifiers(context, oSource);
		}

	// get a pretty list of specifiers
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception
		{
		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			{
			tset = (IQuoteTransactionSet)oSource;
			}
		else if (oSource instanceof IQuoteTransactionSetRow)
			{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = (IQuoteTransactionSet)row.getTransactionSet();
			}

		if (tset != null)
			{
			ArrayList<ICustomerWithRole>  alSpecifiers = tset.getSpecifiers();
			ArrayList<ICustomerWithRole>  alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();

			if (alSpecifiers != null)
				{
				for (ICustomerWithRole customer : alSpecifiers)
					{
					// Roles are compared without regard to case; entries with a null role or no
					// name and no description are dropped.
					if (customer != null && customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), this.strNameUC))
						{
						if (StringExtras.isBlankNULL(customer.getCustomerName()) && StringExtras.isBlankNULL(customer.getFreeFormDescription()))
							{
							// bogus list record, ignore it
							}
						else
							{
							// The first entry for a specifier wins; later entries that match it by
							// ID, name or description are left out.
							if (!inList(alQualifiedSpecifiers, customer))
								{
								alQualifiedSpecifiers.add(customer);
								}
							}
						}
					}
				}

			return alQualifiedSpecifiers;
			}

		// Null, not an empty list, when the source is neither a quote set nor a row.
		return null;
		}

	// returns true if the customer is a member of the list
	public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws Exception
		{
		boolean bInList = false;

		for (ICustomerWithRole customer : al)
			{
			// Each key counts only when the entry already in the list has it filled in, so two
			// entries that both have a blank distributor ID can still match by name or
			// description.
			if (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
				{
				bInList = true;
				break;
				}
			else if (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
				{
				bInList = true;
				break;
				}
			else if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))
				{
				bInList = true;
				break;
				}
			}

		return bInList;
		}

	// this routine returns a list of splits, indicating what % is allocatted to
	// each source object (quote)
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
		{
		ArrayList<ICustomerWithRole>  alSpecifiers = getSpecifiers(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		if (alSpecifiers != null)
			{
			// get total influence for all specifiers
			int nTotalInfluence = getTotalInfluence(context, oTransaction);

			if (nTotalInfluence > 0)
				{
				for (ICustomerWithRole customer : alSpecifiers)
					{
					// figure out the influence of this specifier
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					// Worked example: a total of 100 and this specifier's matching entries at 30
					// and 20 give 50 / 100 = 0.5.
					double db = (double)nInfluence / (double)nTotalInfluence;

					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);

					alISplits.add(split);
					}
				}
			else
				{
				// this quote record is missing specifier influence
				for (ICustomerWithRole customer : alSpecifiers)
					{
					double db = 0.0;

					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(db);

					alISplits.add(split);
					}
				}
			}

		// Reached when the source is not a quote set or row, or no specifier with this role
		// qualifies; the single "None Specified" split then takes 100%.
		if (alISplits.isEmpty())
			{
			// add empty value (single)
			double db = 1.0; // 100%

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

	// returns the sum of the specifier influences, used to compute splits
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception
		{
		int nTotalInfluence = 0;

		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			{
			tset = (IQuoteTransactionSet)oSource;
			}
		else if (oSource instanceof IQuoteTransactionSetRow)
			{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = (IQuoteTransactionSet)row.getTransactionSet();
			}

		if (tset != null)
			{
			ArrayList<ICustomerWithRole>  alSpecifiers = tset.getSpecifiers();

			if (alSpecifiers != null)
				{
				for (ICustomerWithRole customer : alSpecifiers)
					{
					if (StringExtras.isBlankNULL(customer.getCustomerName()) && StringExtras.isBlankNULL(customer.getFreeFormDescription()))
						{
						// bogus list record, ignore it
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

	// returns the influence for this specific specifier (only if it is found in the transaction)
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception
		{
		int nInfluence = 0;

		IQuoteTransactionSet tset = null;

		if (oSource instanceof IQuoteTransactionSet)
			{
			tset = (IQuoteTransactionSet)oSource;
			}
		else if (oSource instanceof IQuoteTransactionSetRow)
			{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			tset = (IQuoteTransactionSet)row.getTransactionSet();
			}

		if (tset != null)
			{
			ArrayList<ICustomerWithRole>  alSpecifiers = tset.getSpecifiers();

			if (alSpecifiers != null)
				{
				for (ICustomerWithRole customer : alSpecifiers)
					{
					// Matches the same way as inList, so when several entries were merged into one
					// specifier by inList, their influences are added together here.
					if ((!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) ||
						(!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) ||
						(!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
						{
						nInfluence += customer.getSalesInfluence();
						}
					}
				}
			}

		return nInfluence;
		}

	// returns this field value when split
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
		{
		IField splitField = split.getField();

		// Uses the split's own value only when the split was made by a field with this same name,
		// such as "Specifier_Architect".
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
			{
			// what if it's really one of our values that's split?
			// lets not worry about that... for now
			return split.getValue();
			}

		return oValue;
		}

	// returns true if this field can be split, false otherwise
	public boolean canSplit()
		{
		return true;
		}

	public String formatValue(UserContext context, Object oValue ) throws Exception
		{
		String str = null;

		// may need to know the length of this and if the total length
		// is greater than x, stop and just show [...] or something like that
		// as getValue() could be expensive

		if (oValue != null && oValue instanceof ArrayList)
			{
			// Entries are joined with "; ", for example "ABC Architecture; XYZ Engineering".
			ArrayList<ICustomerWithRole>  alSpecifiers = (ArrayList<ICustomerWithRole> )oValue;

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

					str += getCustomerName(context, customer);
					}
				}
			}

		if (oValue != null && oValue instanceof ICustomerWithRole)
			{
			ICustomerWithRole customer = (ICustomerWithRole)oValue;

			str =  getCustomerName(context, customer);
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

		// A null or blank result is returned as "" so callers never get null.
		if (StringExtras.isBlankNULL(str))
			{
			str = "";
			}


		return str;
		}

	// returns the customer name in the best, cheapest way possible
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception
		{
		String strName = "";

		if (customer != null)
			{
				// Falls back to the free-form description when the customer name is blank.
				strName = customer.getCustomerName();

				if (StringExtras.isBlankNULL(strName))
					{
					strName = customer.getFreeFormDescription();
					}
			}

		return strName;
		}

	// returns a CHSC_DISTRIBUTORS record using this strVal
	public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception
		{
		CHSC_DISTRIBUTORS dist = null;

		// Tries the name first, then the display ID, then the distributor ID; the first hit wins.
		if (strVal != null)
			{
			dist = (CHSC_DISTRIBUTORS_Factory.getInstance()).getDistributorByName(context, strVal);

			if (dist == null)
				{
				dist = (CHSC_DISTRIBUTORS_Factory.getInstance()).getDistributorByDisplayID(context, strVal);
				}
			if (dist == null)
				{
				dist = (CHSC_DISTRIBUTORS_Factory.getInstance()).getDistributor(context, strVal);
				}
			}

		return dist;
		}

	// returns an example value
	public Object getExampleValue()
		{
		return "ABC Architecture; XYZ Engineering";
		}

	// returns a JPanel with a user-friendly filter
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
		{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
		MultiSelectorDistributor ms = new MultiSelectorDistributor();
		ms.setFilterByWorkgroup(false);
		ms.setFont(new java.awt.Font("SansSerif", Font.BOLD, 11));
		ms.setCaption("Specifiers  ");
		pnlMS.add(ms);

		// other manual entries
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		JLabel label = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		pnlManual.add(label);
		pnlManual.add(label2);
		pnlManual.add(tf);

		// if we are passing in someone's selected values, stuff
		// them into the cntrls
		if (al != null && !al.isEmpty())
			{
			for (int n = 0; n < al.size(); n++)
				{
				if (al.get(n) instanceof CHSC_DISTRIBUTORS)
					{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(n);

					if (dist != null)
						{
						ms.addDistributor(dist.getDistributorID());
						}
					}
				else
					{

					if (!NString.blank(tf.getText()))
						{
						// add ; between entries
						tf.setText(tf.getText() + ";");
						}
					// Anything that is not a CHSC_DISTRIBUTORS is cast to String; entries are
					// joined with ";" to match the split in getFilterList.
					tf.setText(tf.getText() + (String)al.get(n));
					}
				}
			}

		pnl.add(pnlMS);
		pnl.add(pnlManual);

		pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		return pnl;
		}


	// returns an arraylist of values in the filter window
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
		{
		ArrayList<Object> al = new ArrayList<Object>();
		CHSC_DISTRIBUTORS dist;

		// our panel contains a distributor panel & a manual entry panel
		// but both contain our info
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor ms = (MultiSelectorDistributor)pnlMS.getComponents()[0];
		JPanel pnlManual = (JPanel)pnl.getComponents()[1];
		JTextField tf = (JTextField)pnlManual.getComponents()[2];
		CHSC_DISTRIBUTORS[] arrDistributors;

		// add MultiSelectorDistributor records to a list
		arrDistributors = ms.getDistributors();
		for (CHSC_DISTRIBUTORS dist1 : arrDistributors) {
			dist = dist1;
			al.add(dist);
		}

		// manual entries
		String strManualEntries = tf.getText();
		// Each piece is trimmed, so "A ; B" yields "A" and "B".
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		for (String strManualEntry : arrManualEntries) {
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}


		return al;
		}


	// returns a string that describes the filter
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
		{
		ArrayList<Object> al = getFilterList(context, pnl);

		// With nothing selected, the parent class describes the filter.
		if (al.isEmpty())
			{
			return super.getVisualFilter(context, pnl);
			}
		else
			{
			String str = "";

			for (int n = 0; n < al.size(); n++)
				{
				// figure out the representation of this field
				String strEntry;
				if (al.get(n) instanceof CHSC_DISTRIBUTORS)
					{
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(n);
					strEntry = dist.getDistributorName();
					}
				else
					{
					strEntry = (String)al.get(n);
					}

				if (!StringExtras.isBlankNULL(str))
					{
					str += ", ";
					}

				str += "'" + strEntry + "'";
				}

			// Produces text such as "Specifier_Architect IN ('A', 'B')".
			return this.getName() + " IN (" + str + ")";
			}
		}


	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
		{
		int n = 0;
		boolean bMatchFound = false;

		String strValue = "";
		if (oValue instanceof String)
			{
			strValue = (String)oValue;
			}
		else if (oValue instanceof ICustomerWithRole)
			{
			ICustomerWithRole cust = (ICustomerWithRole)oValue;
			// Customers are compared by distributor ID, falling back to customer name when the ID
			// is blank.
			strValue = cust.getDistributorID();

			if (NString.blank(strValue))
				{
				try {
					strValue = cust.getCustomerName();
					} catch (SQLException e) {
					// consume error
					}
				}
			}

		// Stops at the first filter value that matches; an empty filter list returns false.
		while (!bMatchFound && n < alValues.size())
			{
			String strFilterValue = "";
			Object oFilterValue = alValues.get(n);

			if (oFilterValue instanceof String)
				{
				strFilterValue = (String)alValues.get(n);
				}
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
				{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
				}

			// A filter value containing "*" is matched as a glob pattern; any other value must be
			// equal.
			if (strFilterValue.contains("*"))
				{
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
				}
			else
				{
				bMatchFound = NString.equals(strFilterValue, strValue);
				}

			n++;
			}

		return bMatchFound;
		}

	// this routine returns an object that represents a single
	// filter element for this field, it was retrieved from a database
	// or loaded from a saved definition
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
		{
		// Pairs with setSavedFilterValue, which stores a distributor by its ID; a value with no
		// matching distributor comes back as the plain string.
		CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS_Factory.getInstance()).getDistributor(context, strVal);

		if (dist == null)
			{
			return strVal;
			}

		return dist;
		}

	// this routine returns a string that represents one of the filter elements
	// stored in object = oVal
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
		{
		// A null value is saved as "".
		if (oVal instanceof CHSC_DISTRIBUTORS)
			{
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
			}
		else if (oVal != null)
			{
			return String.valueOf(oVal);
			}

		return "";
		}


	// returns true if this field evaluates the filter itself, false otherwise
	public boolean evaluatesFilter()
		{
		return true;
		}


	// returns true if this field can be split into its components
	public boolean evaluatesSplit()
		{
		return true;
		}

	}
