/*
 * Supplies a report column and split for the indirect customers (contractors) named on a
 * transaction set's specifiers. getValue picks the specifiers whose role matches the configured
 * indirect-customer role. It keys each one by distributor ID, else customer name, else freeform
 * text, and addEntry joins the distinct keys with "; " into the shared strRetVal. formatValue
 * later turns each key back into a distributor name where one exists. getSplitList divides a set
 * across those same keys by sales influence, using getTotalInfluence and getSpecifierInfluence.
 * The filter methods build a Swing panel, read it back into a list of distributors and strings,
 * and match values against that list.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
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
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

/**
	Contractor report field
 */
public class Contractor extends TextField
{
	/**
	 * Semicolon-separated result built by addEntry and returned by getValue. getValue resets it to
	 * null before building each result.
	 */
	String strRetVal = null;

	@Override
	public String getName() {
		return "Contractor";
	}

	@Override
	public String getDescription(){
		return "Contractor(s) (indirect customers) involved with the job";
	}

	@Override
	public String getDisplayName() {
		return "Contractor";
	}

	@Override
	public String getColumnName()
	{
		return "Contractor";
	}

	@Override
	public int getDefaultWidth()
	{
		return 150;
	}


	/**
	 * Resetting strRetVal to null on each call keeps a value from an earlier source from carrying
	 * over. A source that is neither a set nor a row, or a set with no specifier list, yields
	 * null. In a distributor application the specifier list only gates the call, and the single
	 * entry is whatever the order Customer field returns for the same source.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		strRetVal = null;
		ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oSource);
		if (alSpecifiers != null) {
			if (Specialization.getApplication().isDistributor()) {
				ingen.oasis.orders.grp.Customer orderCustomer = new ingen.oasis.orders.grp.Customer();
				addEntry((String)orderCustomer.getValue(context, oSource));
			} else {
				// Both sides are upper-cased, so role matching ignores case: a role of
				// "contractor" matches a configured "Contractor".
				String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
				for (ICustomerWithRole customer: alSpecifiers) {
					// Specifiers with neither a customer name nor freeform text are skipped even
					// if they carry a distributor ID. getTotalInfluence and getSplitList apply the
					// same test, so all three cover the same entries.
					if ((StringExtras.isBlankNULL(customer.getCustomerName()) &&
							StringExtras.isBlankNULL(customer.getFreeFormDescription())))
						continue;
					if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer)){
						//if distributor id is set, use that, otherwise use a freeform
						if (!NString.blank(customer.getDistributorID())) {
							// Example: a specifier with ID "D1" and name "Acme" adds "D1", which
							// formatValue later shows as the distributor name looked up for D1.
							addEntry(customer.getDistributorID());
						} else if (!NString.blank(customer.getCustomerName())) {
							addEntry(customer.getCustomerName());
						} else if (!NString.blank(customer.getFreeFormDescription())) {
							addEntry(customer.getFreeFormDescription());
						}
					}
				}
			}
		}
		return strRetVal;
	}

	/**
	 * Handle adding entry avoiding duplication
	 */
	public void addEntry(String strVal) {
		// Starting from "" instead of null lets the split below run on the first call. Since
		// "".split("; ") gives [""], an empty first entry counts as already present and is not
		// added.
		if (strRetVal == null)
			strRetVal = "";
		// Duplicates are found by whole entry: with "AB12; CD34" already held, adding "B12" is
		// kept.
		if (!Arrays.asList(strRetVal.split("; ")).contains(strVal)) {
			// The separator goes only between entries, so adding "A" then "B" gives "A; B" with no
			// leading "; ".
			if (!StringExtras.isBlankNULL(strRetVal))
				strRetVal += "; ";
			strRetVal += strVal;
		}
	}

	/**
	 * A row is resolved to its owning set, so every row of one set reports the same specifiers.
	 * Any other source gives null, which getValue treats as no contractors.
	 */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object o) throws Exception {
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)o;
			return tset.getSpecifiers();
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)o;
			ITransactionSet tset = row.getTransactionSet();
			return tset.getSpecifiers();
		} else
			return null;
	}

	/**
	 * Reverses getValue's joining: each "; "-separated key is passed to getName and the results
	 * are rejoined with "; ". So "D1; Acme Roofing" shows D1's distributor name followed by Acme
	 * Roofing when only D1 resolves. A null or non-String value, or one whose names all come back
	 * blank, formats as "".
	 */
	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception {
		String str = null;
		if (oValue != null && oValue instanceof String) {
			String strID = (String)oValue;
			if (strID.contains("; ")) {
				String[] arrValues = strID.split("; ");
				if (arrValues != null){
					for (String s: arrValues){
						if (str == null)
							str = "";
						if (!StringExtras.isBlankNULL(str))
							str += "; ";
						str += getName(context, s);
					}
				}
			} else {
				str = getName(context, strID);
			}
		} 

		if (StringExtras.isBlankNULL(str))
			return "";
		else
			return str;
	}
	/**
	 * A blank lookup result, and not only a missing distributor, falls back to the key itself, so
	 * a non-blank key never shows as an empty name.
	 */
	private String getName(UserContext context, String strID) throws Exception {
		if (strID == null)
			return "";
		
		//strID should be a distributor id or a freeform
		//try to retrieve the distributor name from the distributor ID
		String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
		if (!StringExtras.isBlankNULL(strName)) 
			return strName;
		//it looks like it's freeform, do nothing

		return strID;
	}

	/*
	 * methods for handling splits
	 */
	
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		// Makes one percentage split per distinct contractor, sized by its sales influence over
		// the contractors' total. Example: influences 30 and 70 of a total of 100 give 0.3 and 0.7.
		ArrayList<ISplit> alISplits = new ArrayList();

		ArrayList<String> alIDs = new ArrayList();

		// In a distributor application a set gets one split for the order customer at full weight
		// 1. A row gets none here and so falls to the default split below.
		if (Specialization.getApplication().isDistributor()) {
			if (oTransaction instanceof ITransactionSet) {
				ITransactionSet tset = (ITransactionSet)oTransaction;
				ingen.oasis.orders.grp.Customer orderCustomer = new ingen.oasis.orders.grp.Customer();
				String strID = (String)orderCustomer.getValue(context, oTransaction);
				double db = 1;
				PercentageSplit split = new PercentageSplit(this, strID);
				split.setPercentage(db);
				alISplits.add(split);
			}
		} else {
			if (oTransaction instanceof ITransactionSet) {
				ITransactionSet tset = (ITransactionSet)oTransaction;
				ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
				if (alSpecifiers != null) {
					// The total is computed once before the loop. When it is 0, every split gets 0
					// instead of the NaN that 0.0/0.0 would give.
					int nTotalInfluence = getTotalInfluence(context, oTransaction);

					String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
					for (ICustomerWithRole customer: alSpecifiers) {
						if ((StringExtras.isBlankNULL(customer.getCustomerName()) &&
								StringExtras.isBlankNULL(customer.getFreeFormDescription())))
							continue;
						if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer)){
							String strDistID = "";
							//if distributor id is set, use that, otherwise use a freeform
							if (!NString.blank(customer.getDistributorID())) {
								strDistID = customer.getDistributorID();
							} else if (!NString.blank(customer.getCustomerName())) {
								strDistID = customer.getCustomerName();
							} else if (!NString.blank(customer.getFreeFormDescription())) {
								strDistID = customer.getFreeFormDescription();
							}

							// Keys are compared exactly here, as in addEntry. Each key gets one
							// split, since getSpecifierInfluence already sums all entries sharing
							// it.
							if (!alIDs.contains(strDistID)){
								alIDs.add(strDistID);

								// Influence is looked up for the first specifier met with each
								// key. Example: entries of 20 and 10 under key D1 with a total of
								// 60 give D1 a percentage of 30/60 = 0.5.
								if (nTotalInfluence > 0) {
									int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
									double db = (double)nInfluence / (double)nTotalInfluence;

									PercentageSplit split = new PercentageSplit(this, strDistID);
									split.setPercentage(db);

									alISplits.add(split);
								} else {
									double db = 0;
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

		//default condition
		if (alISplits.isEmpty()) {
			// With no splits at all (no specifiers, no indirect customers, or a source other than
			// a set), one split with a null key and percentage 1 is returned, so callers always
			// get at least one split.
			double db = 1;
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(db);
			alISplits.add(split);
		}

		// The array keeps the list's order, which follows the order of the specifiers.
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split: alISplits){
			arrISplits[nIndex] = split;
			nIndex++;
		}
		
		return arrISplits;
	}


	/**
	 * method to get total influence for a set of specifiers
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
		// Sums the sales influence of every indirect-customer specifier with a name or freeform
		// text. Other source types or a null list give 0.
		int nTotalInfluence = 0;
		// A row is resolved to its set, so a row's total is its set's total.
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet)oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();	
		}

		if (tset != null) {
			String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();
			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				for (ICustomerWithRole customer: alSpecifiers) {
					if ((StringExtras.isBlankNULL(customer.getCustomerName()) &&
							StringExtras.isBlankNULL(customer.getFreeFormDescription())))
						continue;
					if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer))
						nTotalInfluence += customer.getSalesInfluence();
				}
			}
		} 

		return nTotalInfluence;
	}

	/**
	 * method to get influence for a given specifier
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception {
		// Sums the influence of every indirect-customer specifier whose key (distributor ID, else
		// name, else freeform text, as getSplitList keys a split) equals compareCustomer's.
		int nInfluence = 0;
		ITransactionSet tset = null;
		if (oSource instanceof ITransactionSet) {
			tset = (ITransactionSet)oSource;
		} else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			tset = row.getTransactionSet();	
		}

		if (tset != null) {
			String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

			ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
			if (alSpecifiers != null) {
				for (ICustomerWithRole customer: alSpecifiers) {
					if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer)) {
						String strKey = utility.getSpecifierKey(customer);
						// Blank keys never match, so a specifier without a key adds nothing, even
						// when compareCustomer is that specifier.
						if (!StringExtras.isBlankNULL(strKey) && NString.equals(strKey, utility.getSpecifierKey(compareCustomer))) {
							nInfluence += customer.getSalesInfluence();
						}
					}
				}
			}
		} 

		return nInfluence;
	}


	@Override
	public boolean evaluatesSplit() { return true;}

	//filters
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
		// Builds two child panels in a fixed order, the selector first and the manual text second.
		// getFilterList reads them back by index, so adding, removing or reordering components
		// here breaks it.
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

		// Restores a saved filter list: distributors are re-selected in the selector. Every other
		// entry is cast to String and appended to the text field joined with ";", so ["A*", "B"]
		// shows as "A*;B".
		if (al != null && !al.isEmpty()) {
			for (int nIndex = 0; nIndex < al.size(); nIndex++) {
				if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
					CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
					if (dist != null) {
						multiSpec.addDistributor(dist.getDistributorID());
					}
				} else {
					//handle case of manual entry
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
		ArrayList al = new ArrayList();

		JPanel pnlMS = (JPanel)pnl.getComponents()[0];
		MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];

		JPanel pnlManual = (JPanel)pnl.getComponents()[1];
		// Index 2 is the text field because the two labels are added before it.
		JTextField tfManual = (JTextField)pnlManual.getComponents()[2];

		// Distributors come first in the list, then each ";"-separated manual entry, trimmed and
		// passed through formatSortValue.
		CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
		for (CHSC_DISTRIBUTORS dist: dists){
			al.add(dist);
		}

		String strManualEntries = tfManual.getText();
		String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
		for (String strManualEntry: arrManualEntries){
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}

		return al;
	}
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		// Shows distributors by name and manual entries as entered, each quoted and comma-joined,
		// e.g. Contractor IN ('Acme Supply', 'B*'). An empty selection defers to the inherited
		// text.
		ArrayList al = getFilterList(context, pnl);
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);

		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			String strEntry;
			if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
				strEntry = dist.getDistributorName();
			}
			else
				strEntry = (String)al.get(nIndex);
			if (!StringExtras.isBlankNULL(str))
				str += ", ";
			str += "'" + strEntry + "'";
		}

		return getName() + " IN (" + str + ")";
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";

		// A String value is the "; "-joined key list from getValue and is compared as one whole
		// string. A specifier is keyed by distributor ID, else customer name; a SQLException from
		// the name leaves the ID value in place. Any other type is compared as "".
		if (oValue instanceof String)
			strValue = (String)oValue;
		else if (oValue instanceof ICustomerWithRole) {
			ICustomerWithRole cust = (ICustomerWithRole)oValue;
			//if distributor id is set, use that, otherwise use the customer name
			strValue = cust.getDistributorID();
			if (NString.blank(strValue)){
				try {
					strValue = cust.getCustomerName();
				} catch (SQLException e) {};
			}
		}

		while (!bMatchFound && nIndex < alValues.size()) {
			String strFilterValue = "";
			Object oFilterValue = alValues.get(nIndex);
			if (oFilterValue instanceof String)
				strFilterValue = (String)alValues.get(nIndex);
			else if (oFilterValue instanceof CHSC_DISTRIBUTORS){
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
				strFilterValue = dist.getDistributorID();
			}


			// Entries containing "*" are glob patterns matched through StringGlobbing, and all
			// others need an exact match. The loop stops at the first matching entry.
			if (strFilterValue.contains("*"))
				bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
			else
				bMatchFound = NString.equals(strFilterValue, strValue);

			nIndex++;
		}

		return bMatchFound;
	}

	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
		// The inverse of setSavedFilterValue: a stored string that resolves as a distributor ID
		// becomes that distributor again, otherwise it stays a manual-entry string.
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
		if (dist == null)
			return strVal;
		else
			return dist;
	}

	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
		// Distributors are saved by ID, other values by their string form, and null as "".
		if (oVal instanceof CHSC_DISTRIBUTORS){
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
			return dist.getDistributorID();
		} else if (oVal != null){
			return String.valueOf(oVal);
		} else {
			return "";
		}
	}

	@Override
	public boolean evaluatesFilter() {
		return true;
	}
}
