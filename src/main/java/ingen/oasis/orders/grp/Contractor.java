/*
 * Builds a report text field that names the contractors on a job and lets the report split, filter
 * and save filters on them. getValue collects a semicolon-delimited list of identifying values
 * from the transaction set's specifiers through addEntry, or takes the company from the Customer
 * field when the application is a distributor; formatValue then turns each ID into a distributor
 * name for display. getSplitList divides a transaction into percentage splits weighted by sales
 * influence, using getTotalInfluence for the whole and getSpecifierInfluence for each part. The
 * filter methods build a Swing panel with a distributor multi-selector and a manual text box, read
 * it back into a list of distributors and strings, and match values against that list. Because
 * getValue and addEntry share the strRetVal field, calls on one instance must not interleave.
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

import norian.util.Debug;
import norian.util.NString;

/**
 * getValue clears this field and then appends to it, so each call holds only its own contractors.
 */
public class Contractor extends TextField {

	/**
	 * Accumulator shared by getValue and addEntry; null means no entry has been added yet, and
	 * getValue returns it unchanged, so a job with no qualifying contractor yields null rather
	 * than an empty string.
	 */
	String strRetVal = null;

	@Override
	public String getName() {
		return "Contractor";
	}

	@Override
	public String getDescription() {
		return "Contractor(s) involved with the job";
	}

	@Override
	public int getDefaultWidth() {
		return 150;
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception {
		strRetVal = null;
		// Objects that are neither a transaction set nor a row give null here, so nothing is added
		// and null is returned.
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, o);
		if (alSpecifiers != null) {
			if (Specialization.getApplication().isDistributor()) {
				// The contractor will always be the company
				Customer distCustomer = new Customer();
				addEntry((String) distCustomer.getValue(context, o));
			} else {
				// The contractor will be all specifiers with the configured indirect customer role.
				String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				// Specifiers whose customer name and free-form description are both blank are
				// passed over entirely.
				for (ICustomerWithRole customer : alSpecifiers) {
					if (!StringExtras.isBlankNULL(customer.getCustomerName())
							|| !StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
						// A null role is logged and skipped here, since calling toUpperCase on it
						// would throw.
						if (customer.getRole() == null) {
							Debug.getInstance().log("Customer: '" + customer.getCustomerName() + "', has a null for their role.");
						} else if (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer)) {
							// One entry per specifier, chosen in order: distributor ID, then
							// customer name, then free-form description.
							if (!NString.blank(customer.getDistributorID())) {
								addEntry(customer.getDistributorID());
								continue;
							} else {
								if (!NString.blank(customer.getCustomerName())) {
									addEntry(customer.getCustomerName());
									continue;
								} else {
									if(!NString.blank(customer.getFreeFormDescription()))
										addEntry(customer.getFreeFormDescription());
								}
							}
						}
					}
				}
			}
		}
		return strRetVal;
	}

	// This is a method that has been written to combine the duplicate entries.
	// The value of strRetVal is a semicolon delimited list.
	public void addEntry(String strVal) {
		// For the first entry, null becomes "" and the test below checks "; " for "; ACME; ",
		// fails, so the result is "ACME".
		if (strRetVal == null) {
			strRetVal = "";
		} else if (!StringExtras.isBlankNULL(strRetVal)) {
			strRetVal = strRetVal + "; ";
		}
		// This is a whole-entry test: with "ACME; BOLT" already held, "BOLT" is not added but
		// "CME" is.
		if (!("; " + strRetVal).contains("; " + strVal + "; ")) {
			strRetVal = strRetVal + strVal;
		}
	}

	/**
	 * A row reports the specifiers of its whole owning transaction set, so every row of one set
	 * gets the same contractors.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object o)
			throws Exception {
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			return tset.getSpecifiers();
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			return tset.getSpecifiers();
		}
		return null;
	}

	// Resolves each semicolon-delimited ID to its distributor name for display
	@Override
	public String formatValue(UserContext context, Object o) throws Exception {
		String str = null;
		if (o != null && o instanceof String) {
			String strID = (String) o;
			// A value with no "; " separator is looked up whole; with one, "D1; D2" becomes
			// "Name1; Name2", each part resolved separately.
			if (strID.contains("; ")) {
				String[] arrValues = strID.split("; ");
				if (arrValues != null) {
					for (String s : arrValues) {
						if (str == null) {
							str = "";
						}
						if (!StringExtras.isBlankNULL(str)) {
							str = str + "; ";
						}
						str = str + getName(context, s);
					}
				}
			} else {
				str = getName(context, strID);
			}
		}
		// Non-string input and a blank result both come back as "", never null.
		if (StringExtras.isBlankNULL(str)) {
			str = "";
		}
		return str;
	}

	private String getName(UserContext context, String strID) throws Exception {
		if (strID == null) {
			return "";
		}
		// Manual entries such as customer names or free-form text usually have no distributor
		// record, so the fallback below shows them unchanged.
		String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
		if (!StringExtras.isBlankNULL(strName)) {
			return strName;
		} else {
			return strID;
		}
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction,
			Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		// When the report is split on this field, the row shows the split's own contractor instead
		// of the full list; splits on other fields pass the computed value through.
		if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
			return split.getValue();
		} else {
			return oValue;
		}
	}

	// Builds one split per distinct contractor. A distributor gets a single
	// full split for its own company; otherwise each specifier with the
	// configured indirect customer role gets a share by sales influence.
	public ISplit[] getSplitList(UserContext context, Object oTransaction)
			throws Exception {

		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		
		// to avoid duplicate values in the split list.
		ArrayList<String> alIDs = new ArrayList<String>();
		// A distributor gets one split at percentage 1 for its company value, and only when given
		// a transaction set; any other input falls to the default split below.
		if (Specialization.getApplication().isDistributor()) {
			if (oTransaction instanceof ITransactionSet) {
				ITransactionSet tset = (ITransactionSet) oTransaction;
				Customer Customer = new Customer();
				String strID = (String) Customer.getValue(context, oTransaction);
				double db = 1d;
				PercentageSplit split = new PercentageSplit(this, strID);
				split.setPercentage(db);
				alISplits.add(split);
			}
		} else {
			// let's look at all of the multiple specifiers
			if (oTransaction instanceof ITransactionSet) {
				ITransactionSet tset = (ITransactionSet) oTransaction;

				ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

				if (alSpecifiers != null) {
					// parse all influences and get the total for the specifiers
					int nTotalInfluence = getTotalInfluence(context,
							oTransaction);
					String strDistID;
					String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
					for (ICustomerWithRole customer : alSpecifiers) {
						if (!StringExtras.isBlankNULL(customer
								.getCustomerName())
								|| !StringExtras.isBlankNULL(customer
										.getFreeFormDescription())) {
							// only specifiers with the configured indirect customer role are used
							if (customer.getRole() == null) {
								Debug.getInstance().log(
										"Customer: '"
												+ customer.getCustomerName()
												+ "', has a null for their role.");
							} else if (StringExtras.isEqualNULL(customer
									.getRole().toUpperCase(), strIndirectCustomer)) {
								// Uses the same order as getValue, so split values line up with
								// the entries getValue lists.
								strDistID = "";
								if (!NString.blank(customer.getDistributorID())) {
									strDistID = customer.getDistributorID();
								} else if (!NString.blank(customer.getCustomerName())) {
									strDistID = customer.getCustomerName();
								} else if (!NString.blank(customer.getFreeFormDescription())) {
									strDistID = customer.getFreeFormDescription();
								}

								// alIDs stops a contractor listed twice from getting two splits;
								// its one split uses getSpecifierInfluence, which sums every
								// specifier sharing its key.
								if(!alIDs.contains(strDistID))
								{
									alIDs.add(strDistID);
									// The share is influence over the total: with a total of 100
									// and an influence of 30, the split gets 0.3.
									if (nTotalInfluence > 0) {
										int nInfluence = getSpecifierInfluence(
												context, oTransaction,
												customer);
										double db = ((double) nInfluence / (double) nTotalInfluence);
	
											PercentageSplit split = new PercentageSplit(this, strDistID);
											split.setPercentage(db);
											alISplits.add(split);
										
	
									} else {
										// With no influence recorded at all, each contractor still
										// gets a split, but at 0.
										double db = 0d;
	
										PercentageSplit split = new PercentageSplit(this, strDistID);
										split.setPercentage(db);
										alISplits.add(split);
										
									}
								}
							}
						}
					}
				}
			}
		}

		// When nothing qualified, a single split with a null value and percentage 1 is added, so
		// the returned array always holds at least one split.
		if (alISplits.isEmpty()) {
			double db = 1d;
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);
			alISplits.add(split);
		}
		// convert series of values to an array to satisfy return requirement
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}

	// Takes the transaction set (directly or from a row), and adds up the
	// sales influence of its non-blank specifiers with the indirect customer role.
	public int getTotalInfluence(UserContext context, Object oSource)
			throws Exception {
		int nTotalInfluence = 0;
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet) oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null) {
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

			if (alSpecifiers != null) {
				// equalsIgnoreCase does the role comparison, so a null role fails the test quietly
				// instead of throwing, and no log is written here.
				String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context);
				for (ICustomerWithRole customer : alSpecifiers) {
					if ((!StringExtras.isBlankNULL(customer.getCustomerName())
							|| !StringExtras.isBlankNULL(customer
									.getFreeFormDescription()))
							&& strIndirectCustomer.equalsIgnoreCase(customer.getRole())) {
						// Every qualifying specifier counts, duplicates included; this total is
						// the common denominator for all splits in getSplitList.
						nTotalInfluence += customer.getSalesInfluence();
					}
				}
			}
		}

		return nTotalInfluence;
	}

	/**
	 * Sums the influence of every indirect-role specifier that matches compareCustomer. The match
	 * is on the identifying value: distributor ID, else customer name, else free-form description.
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource,
			ICustomerWithRole compareCustomer) throws Exception {
		int nInfluence = 0;
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet) oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}

		if (tset != null) {
			// Roles are matched by upper-casing both sides, which gives the same result as the
			// case-insensitive test in getTotalInfluence.
			String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				for (ICustomerWithRole customer : alSpecifiers) {
					if (customer.getRole() == null) {
						Debug.getInstance().log(
								"Customer: '" + customer.getCustomerName()
										+ "', has a null for their role.");
					} else if (StringExtras.isEqualNULL(customer.getRole()
							.toUpperCase(), strIndirectCustomer)) {
						// Specifiers match when their identifying values are equal.
						String strKey = utility.getSpecifierKey(customer);
						// A blank key never matches, so specifiers without an identifying value
						// add nothing even when compareCustomer's key is also blank.
						if (!StringExtras.isBlankNULL(strKey)
								&& NString.equals(strKey, utility.getSpecifierKey(compareCustomer))) {
							nInfluence += customer.getSalesInfluence();
						}
					}
				}
			}
		}
		return nInfluence;
	}

	@Override
	public Object getExampleValue() {
		return "Sample Lighting Co";
	}

	/**
	 * Used to determine whether to issue "getSplitValue"
	 */
	@Override
	public boolean evaluatesSplit() {
		return true;
	}

	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al)
			throws Exception {
		// getFilterList reads this layout by position: pnl child 0 is pnlMS with the selector at
		// 0, and pnl child 1 is pnlManual with the text field at 2 after the two labels, so
		// reordering these adds breaks its casts.
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		JPanel pnlMS = new JPanel();
		pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
		multiSpec.setFilterByWorkgroup(false);
		multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiSpec.setCaption("Contractor  ");
		pnlMS.add(multiSpec);
		
		JPanel pnlManual = new JPanel();
		pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
		JLabel label1 = new JLabel("Add contractor not in OASIS database (manually entered entries) ");
		JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
		JTextField tf = new JTextField();
		pnlManual.add(label1);
		pnlManual.add(label2);
		pnlManual.add(tf);
		
		// Restores a saved filter: distributors are selected by ID, and every other entry is cast
		// to String and joined with ";", so ["ACME*", "BOLT"] fills the box with "ACME*;BOLT".
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if (dist != null) {
						multiSpec.addDistributor(dist.getDistributorID());
					}
				}
				else {
					if (!NString.blank(tf.getText()))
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

	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		// These indexes must match the order in which getFilterPanel adds its components.
		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
		JPanel pnlManual = (JPanel)pnl.getComponents()[1];
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
		
		// The list holds the selected distributors first, then the manual entries, in that order.
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();

		for (int nIndex = 0; nIndex < dists.length; nIndex++) {
			CHSC_DISTRIBUTORS dist = dists[nIndex];
			al.add(dist);
		}
		
		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		for (String strManualEntry : arrManualEntries) {
			// Each manual entry is trimmed and passed through formatSortValue before it is stored.
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}

		return al;
	}

	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		// An empty selection falls back to the superclass text.
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		} else {
			// produce a filter string from al[]
			String str = "";
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				String strEntry = "";
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					strEntry = dist.getDistributorName();
				}
				else
					strEntry = (String)al.get(nIndex);
				if (!StringExtras.isBlankNULL(str)) {
					str += ", ";
				}
				str +=  "'" + strEntry + "'";
			}
			// For a distributor named Acme and a manual entry "B*", the result is Contractor IN
			// ('Acme', 'B*').
			return getName() + " IN (" + str + ")";
		}
	}

	/**
	 * Override the isInFilter so that filter values containing asterisks are
	 * glob-matched and all others compared exactly
	 */
	@Override
	public boolean isInFilter(UserContext context, Object oValue,
			ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		// A value of any other type stays "", which only an empty filter entry matches exactly.
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String)oValue;
		}
		else if (oValue instanceof ICustomerWithRole) {
			ICustomerWithRole cust = (ICustomerWithRole)oValue;
			strValue = cust.getDistributorID();
			// If the name lookup throws SQLException, the exception is ignored and the blank
			// distributor ID stays as the value.
			if (NString.blank(strValue))
				try {
					strValue = cust.getCustomerName();
				} catch (SQLException e) {
				}
		}
		// The scan stops at the first match, and an empty filter list gives false.
		while ((!bMatchFound) && nIndex < alValues.size()) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
				strFilterValue = (String)alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
			}
			// An entry with an asterisk is glob-matched against the whole value; any other entry
			// must equal the value exactly.
			if (strFilterValue.contains("*")) {
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			}
			else {
				bMatchFound = NString.equals(strFilterValue, strValue);
			}
			nIndex = nIndex + 1;
		}
		
		return bMatchFound;
	}

	@Override
	public Object getSavedFilterValue(UserContext context, String strVal)
			throws Exception {
		// A saved string that names a distributor comes back as that distributor, and any other
		// string stays as manual text.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if(dist == null)
			return strVal;
		return dist;
	}

	@Override
	public String setSavedFilterValue(UserContext context, Object oVal)
			throws Exception {
		// Distributors are saved as their ID so that getSavedFilterValue can look them up again;
		// other values are saved as text, and null as "".
		if (oVal instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
			return dist.getDistributorID();
		}
		else if (oVal != null) {
			return String.valueOf(oVal);
		}
		return "";
	}

	/**
	 * Used to determine whether to issue "setSavedFilterValue" and
	 * getSavedFilterValue;
	 */
	@Override
	public boolean evaluatesFilter() {
		return true;
	}

}
