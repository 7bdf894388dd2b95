/*
 * Provides a quote report field that collects the contractors on a quote transaction set, splits
 * report rows by them and filters on them. Which parties count depends on whether the running
 * application is a distributor. In that case they are the quote customers' distributor IDs plus
 * specifiers in the configured direct-customer role. Otherwise they are the distributor IDs of
 * those customers' own customers plus specifiers in the configured indirect-customer role, and
 * specifiers in the Contractor role count in both cases. getValue gathers the parties through
 * addEntry into the strRetVal field as one "; "-joined string, which formatValue maps to
 * distributor names; getSplitList makes one split per party, weighting specifiers by sales
 * influence, and getSplitValue reads the ID back from each split. The filter methods build a Swing
 * panel, read it back by component position and match values exactly or by asterisk pattern.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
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

import norian.util.NString;

/**
 * Every party is stored as its distributor ID where it has one, falling back to the customer name
 * and then to the free-form description.
 */
public class Contractor extends TextField {
    /**
     * Result of the current getValue call; getValue resets it to null and addEntry appends to it,
     * so it stays null when nothing qualifies and it is shared by every call made on this
     * instance.
     */
    String strRetVal = null;

    @Override
    public String getName() {
        return "Contractor";
    }

    @Override
    public String getDescription() {
        return "Contractor(s) working on the project";
    }

    @Override
    public int getDefaultWidth() {
        return 150;
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Reset first, because addEntry appends to whatever the previous call left in the field.
        strRetVal = null;

        // This decides which level of the customer chain holds the contractors: the quote's own
        // customers in a distributor application, otherwise the customers of those customers.
        if (Specialization.getApplication().isDistributor()) {
            // Only a whole transaction set is read; any other source, including a single row,
            // leaves the result null even though getSpecifiers would accept a row.
            if (oSource instanceof IQuoteTransactionSet) {
                IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

                if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
                    // Each quote customer with a non-blank distributor ID adds that ID; blank IDs
                    // are skipped so no empty entry is joined in.
                    for (IQuoteCustomer qc : tset.getCustomerList())
                        if (! StringExtras.isBlankNULL(qc.getDistributorID()))
                            addEntry(qc.getDistributorID());
                }

                // Add specifiers acting as direct customers or contractors
                ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oSource);

                if (alSpecifiers != null) {
                    // The configured role is upper-cased once so that each specifier's upper-cased
                    // role can be compared with it regardless of case.
                    String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured().toUpperCase();

                    ICustomerWithRole customer;
                    for (ICustomerWithRole iCustomerWithRole : alSpecifiers) {
                        customer = iCustomerWithRole;

                        if (customer != null) {
                            // A specifier qualifies only with a customer name or description, a
                            // non-blank role, and that role equal to the configured
                            // direct-customer role or to Contractor in any letter case.
                            if ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !NString.blank(customer.getRole())) {
                                if (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strDirectCustomer) || customer.getRole().equalsIgnoreCase("Contractor")) {
                                    // The entry falls back from distributor ID to customer name to
                                    // free-form description, the same order getSplitList uses for
                                    // its split keys.
                                    if (!NString.blank(customer.getDistributorID())) {
                                        addEntry(customer.getDistributorID());
                                    } else {
                                        if (!NString.blank(customer.getCustomerName())) {
                                            addEntry(customer.getCustomerName());
                                        } else {
                                            if (!NString.blank(customer.getFreeFormDescription())) {
                                                addEntry(customer.getFreeFormDescription());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Outside a distributor application, only quote customers that have a distributor ID
            // are opened, and the distributor IDs of their own customers are added.
            if (oSource instanceof IQuoteTransactionSet) {
                IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

                if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
                    for (IQuoteCustomer qc : tset.getCustomerList()) {
                        // Null entries in the customer list are passed over.
                        if (qc != null)
                            if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
                                ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();

                                if (qccs != null && !qccs.isEmpty()) {
                                    for (IQuoteCustomerCustomer qcc : qccs) {
                                        if (!StringExtras.isBlankNULL(qcc.getDistributorID()))
                                            addEntry(qcc.getDistributorID());
                                    }
                                }
                            }
                    }
                }

                // Add specifiers acting as indirect customers or contractors
                ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oSource);

                if (alSpecifiers != null) {
                    // Same role test as the distributor branch, but against the indirect-customer
                    // role, which is looked up with the user context.
                    String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

                    ICustomerWithRole customer;
                    for (ICustomerWithRole iCustomerWithRole : alSpecifiers) {
                        customer = iCustomerWithRole;

                        if (customer != null) {
                            if ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !NString.blank(customer.getRole())) {
                                if (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer) || customer.getRole().equalsIgnoreCase("Contractor")) {
                                    if (!NString.blank(customer.getDistributorID())) {
                                        addEntry(customer.getDistributorID());
                                    } else {
                                        if (!NString.blank(customer.getCustomerName())) {
                                            addEntry(customer.getCustomerName());
                                        } else {
                                            if (!NString.blank(customer.getFreeFormDescription())) {
                                                addEntry(customer.getFreeFormDescription());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Entries keep first-seen order, e.g. a quote customer D100 followed by a Contractor
        // specifier with only the name Free Text gives "D100; Free Text".
        return strRetVal;
    }

    // Returns the specifiers of the transaction set behind the given source
    public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object o) throws Exception {
        if (o instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) o;
            return tset.getSpecifiers();
        } else if (o instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) o;
            IQuoteTransactionSet tset = row.getTransactionSet();
            return tset.getSpecifiers();
        } else {
            // Any other source type gives null, which is why getValue checks the result before
            // iterating.
            return null;
        }
    }

    /**
     * Creates strRetVal as an empty string on the first call, so the result of getValue remains
     * null until at least one entry has been added.
     */
    public void addEntry(String strVal) {
        if (strRetVal == null)
            strRetVal = "";

        // This is a whole-entry test: with "ACME; BOLT" already held, "BOLT" is not added again
        // but "CME" is.
        if (!("; " + strRetVal + "; ").contains("; " + strVal + "; ")) {
            // The separator is written only between entries, so the first entry is stored without
            // a leading "; ".
            if (!StringExtras.isBlankNULL(strRetVal))
                strRetVal += "; ";

            strRetVal += strVal;
        }
    }

    /**
     * Turns a stored getValue string into display text by resolving each "; "-separated entry
     * through getCustomerName. For "D100; Free Text" with D100 known, the result is that
     * distributor's name followed by "; Free Text". A null, non-String or blank input gives an
     * empty string rather than null.
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;

        if (oValue != null) {
            if (oValue instanceof String) {
                String strID = (String) oValue;

                // A value without the separator is a single entry and is looked up whole.
                if (strID.contains("; ")) {
                    String[] arrValues = strID.split("; ");

                    if (arrValues != null) {
                        for (String s : arrValues) {
                            if (str == null)
                                str = "";

                            if (!StringExtras.isBlankNULL(str))
                                str += "; ";

                            // Each part is resolved on its own, so a mix of IDs and typed names
                            // keeps its original order.
                            str += getCustomerName(context, s);
                        }
                    }
                } else
                    str = getCustomerName(context, strID);
            }
        }

        if (StringExtras.isBlankNULL(str))
            return "";
        else
            return str;
    }

    /**
     * Looks up strID through the distributor factory and returns it unchanged when no name comes
     * back, so manual names and free-form descriptions pass straight through; a null ID gives an
     * empty string.
     */
    private String getCustomerName(UserContext context, String strID) throws Exception {
        if (strID == null)
            return "";

        String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);

        if (!StringExtras.isBlankNULL(strName))
            return strName;
        else
            return strID;
    }

    /**
     * Gives the value this field shows for one split. Only a split built on this field, matched by
     * name, is read, and its ID replaces oValue; for any other split, or when no usable ID is
     * found, oValue is returned unchanged.
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        IField splitField = split.getField();

        if (StringExtras.isEqualNULL(splitField.getName(), this.getName())) {
            // The split's value is cast to QuoteCustomerSplit; a null customer or a blank
            // distributor ID falls through the remaining checks to oValue.
            if (split instanceof CustomerValueSplit) {
                QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) split.getValue();
                IQuoteCustomer qc = qcSplit.getQuoteCustomer();

                if (qc != null)
                    if (! StringExtras.isBlankNULL(qc.getDistributorID()))
                        return qc.getDistributorID();
            }

            if (split instanceof CustomerCustomerValueSplit) {
                QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) split.getValue();
                IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();

                // Here the distributor ID is returned as it is, blank or not, whenever the
                // customer-customer is present.
                if (qcc != null)
                    return qcc.getDistributorID();
            }

            // For a percentage split the split's own value is returned.
            if (split instanceof PercentageSplit) {
                return split.getValue();
            }
        }

        return oValue;
    }

    /**
     * Builds one split per distinct contractor of the transaction set, using the same levels and
     * role rules as getValue, and returns them as an array in insertion order; any other
     * transaction type gives null.
     */
    @Override
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<>();
        // Shared by customer and specifier splits, so a specifier whose key equals a quote
        // customer's distributor ID adds no second split.
        ArrayList<String> alIDs = new ArrayList<>();

        if (Specialization.getApplication().isDistributor()) {
            if (oTransaction instanceof IQuoteTransactionSet) {
                IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;

                if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
                    for (IQuoteCustomer qc : tset.getCustomerList()) {
                        String strDistID = qc.getDistributorID();

                        if (!StringExtras.isBlankNULL(strDistID)) {
                            // Each ID gets a split only once, even when several quote customers
                            // share it.
                            if (!alIDs.contains(strDistID)) {
                                alIDs.add(strDistID);

                                QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
                                CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);

                                alISplits.add(qcValueSplit);
                            }
                        }
                    }
                }

                // Add specifiers acting as direct customers or contractors
                ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

                if (alSpecifiers != null) {
                    // The total spans every named specifier of any role, so contractor percentages
                    // need not sum to 1: contractors at 30 and 10 and a named specifier of another
                    // role at 60 give a total of 100 and splits of 0.30 and 0.10.
                    int nTotalInfluence = getTotalInfluence(context, oTransaction);

                    String strDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured().toUpperCase();

                    for (ICustomerWithRole customer : alSpecifiers) {
                        // Same qualification as in getValue: a name or description, a non-blank
                        // role, and either the configured direct-customer role or Contractor.
                        if ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !NString.blank(customer.getRole()) && (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strDirectCustomer) || customer.getRole().equalsIgnoreCase("Contractor"))) {
                            String strDistID = "";

                            // The split key falls back from distributor ID to customer name to
                            // free-form description.
                            if (!NString.blank(customer.getDistributorID()))
                                strDistID = customer.getDistributorID();
                            else if (!NString.blank(customer.getCustomerName()))
                                strDistID = customer.getCustomerName();
                            else if (!NString.blank(customer.getFreeFormDescription()))
                                strDistID = customer.getFreeFormDescription();

                            if (! alIDs.contains(strDistID)) {
                                alIDs.add(strDistID);

                                // A zero total would mean dividing by zero, so each split then
                                // gets 0.00 instead.
                                if (nTotalInfluence > 0) {
                                    // getSpecifierInfluence counts only specifiers in the
                                    // Contractor role, so a specifier admitted through the
                                    // configured customer role alone scores 0 here.
                                    int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
                                    double db = (double) nInfluence / (double) nTotalInfluence;

                                    PercentageSplit split = new PercentageSplit(this, strDistID);
                                    split.setPercentage(db);
                                    alISplits.add(split);
                                } else {
                                    double db = 0.00;

                                    PercentageSplit split = new PercentageSplit(this, strDistID);
                                    split.setPercentage(db);
                                    alISplits.add(split);
                                }
                            }
                        }
                    }
                }

                // When no party qualifies, a single split with a null customer is still added, so
                // the transaction set yields one split rather than none.
                if (alISplits.isEmpty()) {
                    QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
                    CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                    alISplits.add(qcValueSplit);
                }

                // Copies the list into an array of the same size, keeping insertion order.
                arrISplits = new ISplit[alISplits.size()];

                int nIndex = 0;
                for (ISplit split : alISplits) {
                    arrISplits[nIndex] = split;
                    nIndex++;
                }
            }
        } else {
            // Outside a distributor application, splits come from the customers of each quote
            // customer that has a distributor ID, one split per distinct inner distributor ID.
            if (oTransaction instanceof IQuoteTransactionSet) {
                IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;

                if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
                    for (IQuoteCustomer qc : tset.getCustomerList()) {
                        if (!StringExtras.isBlankNULL(qc.getDistributorID())) {
                            ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();

                            if (qccs != null && !qccs.isEmpty()) {
                                for (int nIndex = 0; nIndex < qccs.size(); nIndex++) {
                                    IQuoteCustomerCustomer qcc = qccs.get(nIndex);

                                    String strDistID = qcc.getDistributorID();

                                    if (! alIDs.contains(strDistID)) {
                                        alIDs.add(strDistID);

                                        QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
                                        CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);

                                        alISplits.add(qccValueSplit);
                                    }
                                }
                            }
                        }
                    }
                }

                // Add specifiers acting as indirect customers or contractors
                ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

                if (alSpecifiers != null) {
                    // Weighted as in the distributor branch, but with the indirect-customer role
                    // in place of the direct one.
                    int nTotalInfluence = getTotalInfluence(context, oTransaction);

                    String strIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context).toUpperCase();

                    for (ICustomerWithRole customer : alSpecifiers) {
                        if ((!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())) && !NString.blank(customer.getRole()) && (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIndirectCustomer) || customer.getRole().equalsIgnoreCase("Contractor"))) {
                            String strDistID = "";

                            if (!NString.blank(customer.getDistributorID()))
                                strDistID = customer.getDistributorID();
                            else if (!NString.blank(customer.getCustomerName()))
                                strDistID = customer.getCustomerName();
                            else if (!NString.blank(customer.getFreeFormDescription()))
                                strDistID = customer.getFreeFormDescription();

                            if (!alIDs.contains(strDistID)) {
                                alIDs.add(strDistID);

                                if (nTotalInfluence > 0) {
                                    int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
                                    double db = ((double) nInfluence) / (double) nTotalInfluence;

                                    PercentageSplit split = new PercentageSplit(this, strDistID);
                                    split.setPercentage(db);
                                    alISplits.add(split);
                                } else {
                                    double db = 0.00;

                                    PercentageSplit split = new PercentageSplit(this, strDistID);
                                    split.setPercentage(db);
                                    alISplits.add(split);
                                }
                            }
                        }
                    }
                }

                // Same fallback as the distributor branch: one split whose customer-customer is
                // null.
                if (alISplits.isEmpty()) {
                    QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, null);
                    CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);

                    alISplits.add(qccValueSplit);
                }

                arrISplits = new ISplit[alISplits.size()];

                int nIndex = 0;
                for (ISplit split : alISplits) {
                    arrISplits[nIndex] = split;
                    nIndex++;
                }
            }
        }

        // Null unless oTransaction is a transaction set.
        return arrISplits;
    }

    // Sums the sales influence of all specifiers that have a name or description
    public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
        int nTotalInfluence = 0;
        IQuoteTransactionSet tset = null;

        // Accepts either a transaction set or one of its rows, reading the row's set; any other
        // source gives 0, which getSplitList treats as having no weights.
        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null) {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

            if (alSpecifiers != null) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    if (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
                        nTotalInfluence += customer.getSalesInfluence();
                }
            }
        }

        return nTotalInfluence;
    }

    // Sums the sales influence of contractor specifiers matching the given customer
    public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer) throws Exception {
        int nInfluence = 0;
        IQuoteTransactionSet tset = null;

        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        // Any other source type, or a set without specifiers, gives 0.
        if (tset != null) {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers();

            if (alSpecifiers != null) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    if ("Contractor".equalsIgnoreCase(customer.getRole())) {
                        // Matches on the key getSplitList gives a split: distributor ID, else
                        // customer name, else free-form description. Every matching entry adds,
                        // so two entries of 10 and 15 with the same distributor ID give 25.
                        String strKey = utility.getSpecifierKey(customer);
                        if (!StringExtras.isBlankNULL(strKey) && NString.equals(strKey, utility.getSpecifierKey(compareCustomer)))
                            nInfluence += customer.getSalesInfluence();
                    }
                }
            }
        }

        return nInfluence;
    }

    @Override
    public Object getExampleValue() {
        return "Dawn Electric";
    }

    @Override
    public boolean evaluatesSplit() {
        return true;
    }

    /**
     * Builds the filter editor as a bordered vertical panel. Its first child wraps a distributor
     * multi-selector, and its second holds two labels and a text field for typed entries.
     * getFilterList finds these by position, so the order of the add calls must match the indexes
     * it reads.
     */
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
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

        // Reloads a saved filter list: distributor objects are selected in the multi-selector by
        // ID, and every other element, cast to String, is appended to the text field with ";"
        // between entries, e.g. "AB*;Free Text".
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);

                    if (dist != null)
                        multiSpec.addDistributor(dist.getDistributorID());
                } else {
                    if (!NString.blank(tf.getText()))
                        tf.setText(tf.getText() + ";");

                    tf.setText(tf.getText() + (String) al.get(nIndex));
                }
            }
        }

        pnl.add(pnlMS);
        pnl.add(pnlManual);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        return pnl;
    }

    /**
     * Reads the panel from getFilterPanel back into a list: selected distributors first, then each
     * ";"-separated manual entry, trimmed and passed through formatSortValue. Index 0 is the
     * selector panel, index 1 the manual panel, and index 2 the text field after its two labels.
     */
    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<>();
        // Access the selected distributors and manual entries from the panel
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        JPanel pnlManual = (JPanel) pnl.getComponents()[1];
        JTextField tfManual = (JTextField) pnlManual.getComponents()[2];

        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();

        for (CHSC_DISTRIBUTORS dist : dists) {
            al.add(dist);
        }

        String strManualEntries = tfManual.getText();

        String[] arrManualEntries = NString.tokenize(strManualEntries, ";");

        for (String strManualEntry : arrManualEntries) {
            strManualEntry = strManualEntry.trim();
            al.add(formatSortValue(context, strManualEntry));
        }

        return al;
    }

    /**
     * Renders the filter as readable text, e.g. a selected distributor named N together with the
     * entry AB* gives Contractor IN ('N', 'AB*'); with no entries the superclass text is used.
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = getFilterList(context, pnl);

        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        } else {
            String str = "";

            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                String strEntry;

                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                    strEntry = dist.getDistributorName();
                } else
                    strEntry = (String) al.get(nIndex);

                if (!StringExtras.isBlankNULL(str))
                    str += ", ";

                str += ("'" + strEntry + "'");
            }

            return getName() + " IN (" + str + ")";
        }
    }

    /**
     * Tests one value against the filter list and stops at the first match. A String is compared
     * as given, a specifier by its distributor ID or else its customer name, and any other type as
     * an empty string.
     */
    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";

        if (oValue instanceof String) {
            strValue = (String) oValue;
        } else if (oValue instanceof ICustomerWithRole) {
            ICustomerWithRole cust = (ICustomerWithRole) oValue;

            strValue = cust.getDistributorID();

            if (NString.blank(strValue)) {
                try {
                    strValue = cust.getCustomerName();
                } catch(SQLException e) {}
            }
        }

        while ((!bMatchFound) && (nIndex < alValues.size())) {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);

            // Filter entries are typed strings or selected distributors, the latter compared by
            // ID; any other type compares as an empty string.
            if (oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            } else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            }

            // An entry containing an asterisk is handed to StringGlobbing as a pattern; otherwise
            // the value must equal the entry exactly.
            if (strFilterValue.contains("*"))
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            else
                bMatchFound = NString.equals(strFilterValue, strValue);

            nIndex++;
        }

        return bMatchFound;
    }

    /**
     * Reverses setSavedFilterValue: a stored string that names a known distributor becomes its
     * distributor object, and anything else, such as a manual entry, stays a string.
     */
    @Override
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        // Fall back to the raw value when the distributor is not in the database
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);

        if (dist == null)
            return strVal;
        else
            return dist;
    }

    /**
     * Stores a distributor by its ID and any other element by its string form, so
     * getSavedFilterValue can restore either kind; null is stored as an empty string.
     */
    @Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        if (oVal instanceof CHSC_DISTRIBUTORS) {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
            return dist.getDistributorID();
        } else if (oVal != null) {
            return String.valueOf(oVal);
        } else
            return "";
    }

    @Override
    public boolean evaluatesFilter() {
        return true;
    }
}
