/*
 * Lists the specifiers of an order, taken from Specifiers, as customer names with the assigned
 * sales user's full name in brackets. It splits the order among them by influence share and
 * filters by picked distributors plus typed names. getValue feeds getSplitList, which turns
 * Specifiers' influence totals into PercentageSplits whose values getSplitValue hands back.
 * getFilterPanel builds a fixed layout that getFilterList reads by component index into a list of
 * distributors followed by strings, and getVisualFilter and isInFilter work from such lists.
 * getSavedFilterValue and setSavedFilterValue store distributors by ID and other entries as text.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class SpecifiersWithAssignedTo extends TextField {
	public SpecifiersWithAssignedTo() {
	}

	@Override
	public String getName() {
		return "SpecifiersWithAssignedTo";
	}

	@Override
	public String getDisplayName() {
		return "Specifiers With Assigned To";
	}

	@Override
	public String getColumnName() {
		return "Specifiers With Assigned To";
	}

	@Override
	public String getDescription() {
		return "Specifier list (including contact name) not including direct and indirect customer";
	}

	@Override
	public int getDefaultWidth() {
		return 300;
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Specifiers specifiers = new Specifiers();
		// Delegates to a new Specifiers on each call; the cast checks only that the result is an
		// ArrayList (or null), not its element type.
		return (ArrayList<ICustomerWithRole>) specifiers.getValue(context, oSource);
	}

	/**
	 * Builds one PercentageSplit per specifier with share = own influence / total influence. For
	 * example, influences 30 and 10 out of 40 give 0.75 and 0.25. A specifier listed several times
	 * collects the influence of all its entries.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) this.getValue(context, oTransaction);
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		if (alSpecifiers != null) {

			// The total is fetched once, while each specifier's own influence is fetched inside
			// the loop; both come from new Specifiers instances reading the same source.
			int nTotalInfluence = getTotalInfluence(context, oTransaction);

			// A total of 0 would make 0/0 give NaN, so in that case every specifier gets 0.00
			// instead.
			if (nTotalInfluence > 0) {

				for (ICustomerWithRole customer : alSpecifiers) {
					int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
					double percentage = (double)nInfluence / (double)nTotalInfluence;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(percentage);
					alISplits.add(split);
				}

			} else {
				for (ICustomerWithRole customer : alSpecifiers) {
					double percentage = 0.00;
					PercentageSplit split = new PercentageSplit(this, customer);
					split.setPercentage(percentage);
					alISplits.add(split);
				}
			}

		}
		// Only a null or empty specifier list leaves this empty, since the zero-total branch still
		// adds a split per specifier; the order then gets one split with no customer at 1.00, so
		// it keeps its full weight.
		if (alISplits.isEmpty()) {
			double percentage = 1.00;
			PercentageSplit split = new PercentageSplit(this, null);
			split.setPercentage(percentage);
			alISplits.add(split);
		}

		// Copies the splits into an array in list order, so the splits keep the order of the
		// specifiers.
		ISplit[] arrISplits = new ISplit[alISplits.size()];

		int nIndex = 0;
		Iterator<ISplit> iter = alISplits.iterator();
		while (iter.hasNext()) {
			ISplit split = iter.next();
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}

	/**
	 * Accepts an ITransactionSet or a row, which uses its owning set; any other source gives 0.
	 * Entries whose customer name and free-form description are both blank add nothing, nor do
	 * the direct and indirect customer entries, which getValue leaves out. Same as
	 * Specifiers.getTotalInfluence.
	 */
	public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
		return new Specifiers().getTotalInfluence(context, oSource);
	}

	/**
	 * gets the specifier's influence matching by its key: distributor, else customer name, else
	 * free-form description; the direct and indirect customer entries do not count. Same as
	 * Specifiers.getSpecifierInfluence.
	 * @param context
	 * @param oSource
	 * @param compareCustomer
	 * @return
	 * @throws Exception
	 */
	public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception {
		return new Specifiers().getSpecifierInfluence(context, oSource, compareCustomer);
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		IField splitField = split.getField();
		// Only a split made by a field with this field's name supplies its own value; splits from
		// other fields leave oValue as it is.
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName())) {
			return split.getValue();
		}

		return oValue;
	}

	public boolean canSplit() {
		return true;
	}

	/**
	 * gets a text value of the specifiers (with assigned sales names) passed in the value...
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		// Each branch is independent: a list gives entries joined by "; ", a single customer gives
		// one entry, and a String gives its own text; any other type or null gives "". For
		// example, ABC with sales user John Doe and XYZ with none give "ABC(John Doe); XYZ".
		String str = null;
		if (oValue != null && oValue instanceof ArrayList) {
			ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>)oValue;
			if (!alSpecifiers.isEmpty()) {
				for (ICustomerWithRole customer : alSpecifiers) {
					if (str == null) str = "";
					// The separator goes in only once str has text, so a first entry with a blank
					// name and no sales name makes the next entry start without a leading "; ".
					if (!StringExtras.isBlankNULL(str)) str = str + "; ";
					String strSalesName = getSalesName(context, customer);
					str = str + getCustomerName(context, customer);
					if (!NString.blank(strSalesName))
						str = str + "(" + getSalesName(context, customer) + ")";
				}
			}
		}
		if(oValue != null && oValue instanceof ICustomerWithRole){
			ICustomerWithRole customer = (ICustomerWithRole)oValue;
			String strSalesName = getSalesName(context, customer);
			str = getCustomerName(context, customer);
			if (!NString.blank(strSalesName))
				str = str + "(" + getSalesName(context, customer) + ")";
		}
		if (oValue != null && oValue instanceof String) {
			if (str == null) str = "";
			if (!StringExtras.isBlankNULL(str)) str = str + "; ";
			str = str + oValue;
		}
		if (StringExtras.isBlankNULL(str)) str = "";
		return str;
	}

	/**
	 * Uses the free-form description when the customer name is blank; a null customer gives "".
	 */
	private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception {
		String strName = "";
		if (customer != null) {
			strName = customer.getCustomerName();
			if (StringExtras.isBlankNULL(strName)) strName = customer.getFreeFormDescription();
		}
		return strName;
	}

	/**
	 * Looks up the user by the specifier's sales user ID; a blank ID or no such user gives "",
	 * which formatValue then leaves out along with its brackets.
	 */
	public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException {
		String strSalesName = "";
		if (customer != null) {
			String strSalesID = customer.getSalesUserID();
			if (!StringExtras.isBlankNULL(strSalesID)) {
				CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
				if (user != null) strSalesName = user.getFullName();
			}
		}
		return strSalesName;
	}

	public Object getExampleValue() {
		// Matches formatValue's name-then-bracketed-sales-name form.
		return "ABC Architecture" + "(" + "John Doe" + ")";
	}

    /**
     * Builds pnl with two children in this order: pnlMS holding the distributor selector, and
     * pnlManual holding two labels and then the text field. Preloaded distributors become
     * selections; any other entry is cast to String and joined into the text field.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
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

    	if (al != null && !al.isEmpty()) {
    		for (int nIndex = 0; nIndex < al.size(); nIndex++) {

            	if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                	CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
	        		if (dist != null) {
	        			multiSpec.addDistributor(dist.getDistributorID());
	        		}
            	} else {
            		// The separator goes only between entries; for example, "Smith*" then "Jones"
            		// give "Smith*;Jones".
            		if (!NString.blank(tf.getText())) {
            			tf.setText(tf.getText() + ";");
            		}
            		tf.setText(tf.getText() + (String)al.get(nIndex));
            	}
    		}
    	}

    	// getFilterList reads pnlMS as component 0 and pnlManual as component 1, so this add order
    	// must stay.
    	pnl.add(pnlMS);
    	pnl.add(pnlManual);
    	pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
    	ArrayList<Object> al = new ArrayList<Object>();

    	// These indexes mirror getFilterPanel: the selector is the only child of pnlMS, and the
    	// text field is the third child of pnlManual, after the two labels.
    	JPanel pnlMS = (JPanel)pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];

    	JPanel pnlManual = (JPanel)pnl.getComponents()[1];
        JTextField tfManual = (JTextField)pnlManual.getComponents()[2];

        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
    	for (int nIndex = 0; nIndex < dists.length; nIndex++) {
    		CHSC_DISTRIBUTORS dist = dists[nIndex];
    		al.add(dist);
    	}

    	String strManualEntries = tfManual.getText();
    	// The list holds the selected distributors first, then each ;-separated manual entry,
    	// trimmed and passed through formatSortValue.
    	String[] arrManualEntries = NString.tokenize(strManualEntries, ";");

		for (String strManualEntry : arrManualEntries) {
			strManualEntry = strManualEntry.trim();
			al.add(formatSortValue(context, strManualEntry));
		}

    	return al;

    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
    	ArrayList al = getFilterList(context, pnl);
    	// An empty filter list uses the inherited filter text; otherwise distributors show by name
    	// and manual entries as typed, e.g. "SpecifiersWithAssignedTo IN ('ABC Architecture',
    	// 'Smith*')".
    	if (al.isEmpty()) return super.getVisualFilter(context, pnl);
    	String str = "";
    	for (int nIndex = 0; nIndex < al.size(); nIndex++) {

    		String strEntry;

    		if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
            	CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
	        	strEntry = dist.getDistributorName();
        	} else {
        		strEntry = (String)al.get(nIndex);
        	}

    		if (!StringExtras.isBlankNULL(str)) str += ", ";
    		str += "'" + strEntry + "'";
    	}
    	return getName() + " IN (" + str + ")";

    }

    /**
     * The value's key is a String as given, or a customer's distributor ID, else its customer
     * name; a SQLException there keeps the blank ID. Filter distributors compare by ID, strings as
     * entered, and any other type as "". The loop stops at the first hit, and an empty filter list
     * gives false.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
    	int nIndex = 0;
    	boolean bMatchFound = false;
    	String strValue = "";
    	if (oValue instanceof String) {
    		strValue = (String)oValue;
    	} else if (oValue instanceof ICustomerWithRole) {
    		ICustomerWithRole cust = (ICustomerWithRole)oValue;
    		strValue = cust.getDistributorID();
    		if (NString.blank(strValue)) {
    			try {
    				strValue = cust.getCustomerName();
    			} catch (SQLException se) {}
    		}
    	}
    	//now walk through the filter values till we get a hit or the end of the filter values...
    	while (!bMatchFound && nIndex < alValues.size()) {
    		String strFilterValue = "";
    		Object oFilterValue = alValues.get(nIndex);
    		if (oFilterValue instanceof String) {
    			strFilterValue = (String)alValues.get(nIndex);
    		} else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
            	CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
    			strFilterValue = dist.getDistributorID();
    		}
    		// An entry containing "*" is glob-matched, so "Smith*" can match a customer named
    		// "Smith Design"; other entries go through NString.equals.
    		if (strFilterValue.contains("*")) {
    			bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
    		} else {
    			bMatchFound = NString.equals(strFilterValue, strValue);
    		}
    		nIndex++;
    	}
       	return bMatchFound;
    }

    /**
     * Stored text is first tried as a distributor ID; if no distributor is found, it comes back as
     * a manual entry string.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
    	CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
    	if (dist == null) return strVal;
    	return dist;
    }

    /**
     * Inverse of getSavedFilterValue: distributors are stored by ID, other values by their String
     * form, and null as "".
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
    	if (oVal instanceof CHSC_DISTRIBUTORS) {
        	CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
        	return dist.getDistributorID();
        } else if (oVal != null) {
    		return String.valueOf(oVal);
    	} else {
    		return "";
    	}
    }

	public boolean evaluatesFilter() {
		return true;
	}

	public boolean evaluatesSplit() {
		return true;
	}

}
