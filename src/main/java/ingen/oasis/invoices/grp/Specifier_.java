/*
 * A report field that lists, for each transaction set, the specifier customers whose role matches
 * the name given to setName, and can split a transaction among them by share of sales influence.
 * getSpecifiers filters the set's specifiers by role, case-insensitively, keeps only entries with
 * a name or free-form description, and drops duplicates through inList. getSplitList divides each
 * kept customer's influence, summed over its duplicates by getSpecifierInfluence, by
 * getTotalInfluence. The filter methods build a Swing panel with a distributor multi-selector and
 * a semicolon-separated text field. They read it back as a mixed list of distributors and strings
 * and match values against it, using glob matching when an entry has an asterisk and exact
 * matching otherwise.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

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

public class Specifier_  extends TextField {

    /**
     * The role name as given. strNameUC holds its upper-cased form for role comparisons; both stay
     * null until setName is called.
     */
    String strName;
    String strNameUC;

    public Specifier_() {
    }

    /**
     * A null argument throws NullPointerException at toUpperCase, so the role name must be
     * non-null.
     */
    public void setName(String strName) {
        this.strName = strName;
        this.strNameUC = strName.toUpperCase();
    }

    /**
     * The prefix gives each role its own field name, and getSplitValue compares split fields by
     * this name.
     */
    public String getName() {
        return "Specifier_" + strName;
    }

    public String getDescription() {
        return strName + " list";
    }

    /**
     * Builds one field per project role returned by CHSC_PROJECTROLE.getAll. On SQLException the
     * error is logged and the roles added so far are returned, possibly none.
     */
    public ArrayList<IField> getMaterializedList(UserContext context) {
        ArrayList<IField> al = new ArrayList<IField>();
        try {
            Connection conn = context.getAnyConnection();
            for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(conn)) {
                Specifier_ s = new Specifier_();
                s.setName(r.getRole());
                al.add(s);
            }
        }
        catch (SQLException ex) {
            Debug.getInstance().log(ex);
        }

        return al;
    }

    public int getDefaultWidth() {
        return 150;
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        return getSpecifiers(context, oSource);
    }

    /**
     * A TransactionSetRow is resolved to its owning set, and any other source type returns null. A
     * set with no matching specifiers gives an empty list, not null. If two entries share a
     * distributor ID, only the first one seen is kept.
     */
    public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws SQLException {
        TransactionSet tset = null;
        if (oSource instanceof TransactionSet) {
            tset = (TransactionSet) oSource;
        }
        else if (oSource instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            tset = (TransactionSet) row.getTransactionSet();
        }
        
        if (tset != null) {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
            ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
            if (alSpecifiers != null) {
                for (ICustomerWithRole customer : alSpecifiers)
                    if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), this.strNameUC)) 
                        if (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
                            if (!inList(alQualifiedSpecifiers, customer)) 
                                alQualifiedSpecifiers.add(customer);
            }
            return alQualifiedSpecifiers;
        }
        return null;
    }
    
    /**
     * A match on any one key is enough: distributor ID, customer name or free-form description.
     * Each key is tried only when the listed entry's value for it is non-blank, so two entries
     * that both lack an ID are not matched by ID. bInList is never set to true; matches return
     * directly.
     */
    public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException {
    	boolean bInList = false;
    	for (ICustomerWithRole customer : al) {
            if (!StringExtras.isBlankNULL(customer.getDistributorID())) {
                if (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())) {
                	return true;
                }
            }
            if (!StringExtras.isBlankNULL(customer.getCustomerName())) {
            	if (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())) {
            		return true;
            	}
            }
            if (!StringExtras.isBlankNULL(customer.getFreeFormDescription())) {
                if (NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())) {
                	return true;
                }
            }
            
        }
    	return bInList;
    }

    public  ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if (alSpecifiers != null) {
            // The total counts every specifier in the set that has a name or free-form
            // description and this field's role. The per-customer influence is divided by it, so
            // with influences 30 and 10 and a total of 40 the splits are 0.75 and 0.25.
            int nTotalInfluence = getTotalInfluence(context, oTransaction);

            // When every matching influence is zero, the total is zero. Each customer then gets a
            // 0.0 split instead of dividing by zero.
            if (nTotalInfluence > 0) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    // Example: entries A and B share distributor ID 1, with influences 30 and 10.
                    // getSpecifiers keeps only A, and the total is 40. A's influence sums both
                    // entries to 40, so its split is 1.0.
                    int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
                    double db = (double)nInfluence / (double)nTotalInfluence;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            }
            else {
                for (ICustomerWithRole customer : alSpecifiers) {
                    double db = 0.00;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            }
        }
        // This runs when the source is not a set or row, or when no specifier qualifies. A single
        // 100% split labelled "None Specified" is added, so the transaction still counts in full.
        if (alISplits.isEmpty()) {
            double db = 1.00;
            PercentageSplit split = new PercentageSplit(this, "None Specified");
            split.setPercentage(db);
            alISplits.add(split);
        }
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits) {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    /**
     * Uses the same role and name-or-description test as getSpecifiers but without removing
     * duplicates. Every qualifying entry's influence is therefore counted once.
     */
    public int getTotalInfluence(UserContext context, Object oSource) throws SQLException {
        int nTotalInfluence = 0;
        TransactionSet tset = null;
        if (oSource instanceof TransactionSet) {
            tset = (TransactionSet) oSource;
        }
        else if (oSource instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            tset = (TransactionSet) row.getTransactionSet();
        }
        
        if (tset != null) {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
            if (alSpecifiers != null) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), this.strNameUC)
                            && (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
                        nTotalInfluence += customer.getSalesInfluence();
                }
            }
        }
        return nTotalInfluence;
    }

    /**
     * Sums the influence of every qualifying entry that shares a key with compareCustomer,
     * including that entry itself. The shares of the deduplicated customers therefore add up to
     * the total.
     */
    public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws SQLException {
        int nInfluence = 0;
        TransactionSet tset = null;
        if (oSource instanceof TransactionSet) {
            tset = (TransactionSet) oSource;
        }
        else if (oSource instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            tset = (TransactionSet) row.getTransactionSet();
        }

        if (tset != null) {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
            if (alSpecifiers != null) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    // These are the same keys as inList, so influence from duplicates that inList
                    // dropped is added to the one entry kept. Like the total, only this field's role
                    // counts.
                    if (customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), this.strNameUC)
                            && ((!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
                    		|| (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
                    		|| (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription()))))
                         nInfluence += customer.getSalesInfluence();
                }
            }
        }
        return nInfluence;
    }

    /**
     * A split belongs to this field only if its field name equals this role-specific name. It then
     * yields the split's own value, a customer or "None Specified"; otherwise oValue passes
     * through unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        IField splitField = split.getField();
        if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
            return split.getValue();
        return oValue;
    }

    public boolean canSplit() {
        return true;
    }



    /**
     * A list is joined with "; ", so customers Acme and Beta give "Acme; Beta". A single customer
     * gives its name. A string is appended after any text already built. Null or blank results
     * give "".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;

        if (oValue != null && (oValue instanceof ArrayList)) {
            ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;
            if (!alSpecifiers.isEmpty()) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    if (str == null)
                        str = "";
                    // The separator goes in only once str has text, so a first customer whose name
                    // and description are blank adds no leading "; ".
                    if (!StringExtras.isBlankNULL(str))
                        str += "; ";
                    str += getCustomerName(context, customer);
                }
            }
        }
        if (oValue != null && (oValue instanceof ICustomerWithRole)) {
            ICustomerWithRole customer = (ICustomerWithRole) oValue;
            str = getCustomerName(context, customer);
        }
        if (oValue != null && (oValue instanceof String)) {
            if (str == null)
                str = "";
            if (!StringExtras.isBlankNULL(str))
                str += "; ";
            str += oValue;    
        }
        if (StringExtras.isBlankNULL(str))
            return "";
        return str;
    }

    /**
     * Falls back to the free-form description when the customer name is blank; a null customer
     * gives "".
     */
    private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception {
        String strName = "";
        if (customer != null) {
            strName = customer.getCustomerName();
            if (StringExtras.isBlankNULL(strName)) 
                strName = customer.getFreeFormDescription();
        }
        return strName;        
    }

   /**
    * Tries the distributor name first, then the display ID, then the plain distributor lookup,
    * stopping at the first hit. A null strVal returns null.
    */
   public CHSC_DISTRIBUTORS getDistByNameOrID(UserContext context, String strVal) throws Exception {
       CHSC_DISTRIBUTORS dist = null;
       if (strVal != null) {
           dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strVal);

           if (dist == null)
               dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strVal);

           if (dist == null) 
               dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);           
       }
       return dist;
   }

    public Object getExampleValue() {
        return "ABC Architecture; XYZ Engineering";
    }

    /**
     * getFilterList reads components by position: this panel's child 0 must be pnlMS with the
     * selector at index 0, and child 1 must be pnlManual with the text field at index 2.
     * Reordering or inserting components here breaks it.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        // The children are stacked vertically.
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", 1, 11));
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

        // Distributors are preselected in the multi-selector by their ID. Any other entry is cast
        // to String and appended to the text field, with ";" between entries.
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            	if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
            		CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex); 
            		if (dist != null)
            			multiSpec.addDistributor(dist.getDistributorID());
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

    /**
     * Returns the selected distributors first, then each trimmed manual entry as converted by
     * formatSortValue. This is the list that getFilterPanel, setSavedFilterValue and isInFilter
     * consume.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();

        JPanel pnlMS = (JPanel)pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0]; 
        JPanel pnlManual = (JPanel)pnl.getComponents()[1];
        JTextField tfManual = (JTextField)pnlManual.getComponents()[2];

        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
        for (CHSC_DISTRIBUTORS dist: dists) {
        	al.add(dist);
        }
        String strManualEntries = tfManual.getText();
        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");
        for (String strManualEntry: arrManualEntries) {
            strManualEntry = strManualEntry.trim();
        	al.add(formatSortValue(context, strManualEntry));
        }
        return al;
    }

    /**
     * Distributors appear by name and manual entries as stored, each in single quotes. With
     * distributors Acme and Beta for role Engineer this gives "Specifier_Engineer IN ('Acme',
     * 'Beta')". An empty selection falls back to the inherited text.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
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

    /**
     * A customer is compared by distributor ID, or by customer name when the ID is blank. If
     * reading the name throws SQLException, the blank ID is used. Filter entries compare as
     * strings, or as IDs for distributors. An entry containing "*" is matched as a glob, otherwise
     * exactly, and the loop stops at the first match.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
    	int nIndex = 0;
    	boolean bMatchFound = false;
    	String strValue = "";
    	
    	if (oValue instanceof String)
    		strValue = (String)oValue;
    	else if (oValue instanceof ICustomerWithRole) {
    		ICustomerWithRole cust = (ICustomerWithRole)oValue;
    		strValue = cust.getDistributorID();
    		if (NString.blank(strValue)) {
    			try {
					strValue = cust.getCustomerName();
				} catch (SQLException e) {
				}
    		}
    	}

    	while (!bMatchFound && nIndex < alValues.size()) {
    		String strFilterValue = "";
    		Object oFilterValue = alValues.get(nIndex);
    		if (oFilterValue instanceof String)
    			strFilterValue = (String)alValues.get(nIndex);
    		else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
    			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
    			strFilterValue = dist.getDistributorID();
    		}
    		
    		// A filter entry of any other type stays "", so it can match only a value that is also
    		// "".
    		if (strFilterValue.contains("*"))
    			bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
    		else
    			bMatchFound = NString.equals(strFilterValue, strValue);
    		
    		nIndex++;
    	}
        return bMatchFound;    	
    }

    /**
     * Saved values are looked up as distributor IDs. Text that matches no distributor stays a
     * manual string entry, so a manual entry equal to an existing ID reloads as that distributor.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
    	CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
    	if (dist == null)
    		return strVal;
    	return dist;
    }

    /**
     * The inverse of getSavedFilterValue: distributors are saved by ID, other values by their
     * string form, and null as "".
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
    	if (oVal instanceof CHSC_DISTRIBUTORS) {
    		CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
    		return dist.getDistributorID();
    	}
    	else if (oVal != null)
    		return String.valueOf(oVal);
    	return "";
    }
    
    public boolean evaluatesFilter() {
        return true;
    }

    public boolean evaluatesSplit() {
        return true;
    }
}
