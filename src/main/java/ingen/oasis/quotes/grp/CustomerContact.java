package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.swing.MultiSelectorDistributorOrContact;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * Report field listing the customer contacts of a quote transaction set. Its value has two shapes:
 * a list of QuoteCustomerContactSplit for quotes with customers, or a single CHSC_CONTACTS for a
 * daily quote without customers. Every method below must accept both.
 */
public class CustomerContact extends TextField {

    public CustomerContact() {

    }

    /**
     * REQUIRED - identifies the field The name is the case-insensitive,
     * internal name of the field and should be unique within the application.
     * If this object is used within a field factory, the name is used to
     * identify the field key, e.g. {@code myfield}.
     *
     * <p>
     *     Names prefixed with _ are considered internal by the filtering UI.
     * </p>
     *
     * @return a unique internal name
     */
    @Override
    public String getName() {
        return "CustomerContact";
    }

    /**
     * REQUIRED - display name is the descriptive name for the field e.g. Subcontract Price
     *
     * @return the display name
     */
    @Override
    public String getDisplayName() {
        return "Customer Contact";
    }

    /**
     * REQUIRED - column name is the name of the column which appears on grids e.g. <i>item price</i>
     *
     * @return the column name
     */
    @Override
    public String getColumnName() {
        return "Contacts";
    }

    /**
     * REQUIRED - returns a description of this reportable field.
     *
     * @return description
     */
    @Override
    public String getDescription() {
        return "Customer contact(s) of the job";
    }

    /**
     * REQUIRED - returns the default width of this column.
     *
     * @return the default width
     */
    @Override
    public int getDefaultWidth() {
        return 150;
    }

    /**
     * REQUIRED - extracts the field value from the source. This object returned is the internal value
     * and not shown to the user but can be formatted for display.
     * <p>
     * Returns a list of the customer contacts of the quote, or, for a daily quote without customers,
     * its attention contact.
     *
     * @param context a user context
     * @param oSource the source object
     * @return internal value
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Stays empty for sources that are not IQuoteTransactionSet, and for a daily quote with a
        // blank distributor ID.
        ArrayList<QuoteCustomerContactSplit> alRet = new ArrayList<QuoteCustomerContactSplit>();
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            // A null customer list is treated the same as an empty one.
            if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()) {
                // Quote type "D" is compared case-insensitively; any other type without customers
                // yields the empty list.
                if((tset.getQuote().getQuoteType()).equalsIgnoreCase("D")) {
                    if(!StringExtras.isBlankNULL(tset.getQuote().getDistributorID())) {
                        int DailyQuoteCustomerContactID = tset.getQuote().getATTContactID();
                        // Here the value is the attention contact itself rather than a list.
                        // getSplitList and formatValue rely on this to tell the daily case apart.
                        return CHSC_CONTACTS_Factory.getInstance().getContact(context, tset.getQuote().getATTContactDBID(), DailyQuoteCustomerContactID);
                    }
                }
            } else {
                for (IQuoteCustomer qc : tset.getCustomerList()) {
                    // Customers with neither a distributor nor a representative ID contribute no
                    // contacts.
                    if (StringExtras.isBlankNULL(qc.getDistributorID()) && StringExtras.isBlankNULL(qc.getRepresentativeID())) {
                        continue;
                    }
                    ArrayList<CHSC_CONTACTS> contacts = qc.getContactList();
                    if (contacts != null && !contacts.isEmpty()) {
                        for (CHSC_CONTACTS contact : contacts) {
                            // Contacts without a display name are left out, so a customer whose
                            // contacts are all unnamed adds nothing.
                            if (contact == null || NString.blank(contact.getDisplayName())) {
                                continue;
                            } else {
                                alRet.add(new QuoteCustomerContactSplit(tset, qc, contact));
                            }
                        }
                    }
                }
            }
        }
        return alRet;
    }

    /**
     * REQUIRED - returns the value as a formatted string
     * <p>
     * null may be a valid value for Double, Integer, Date or Boolean.
     * <p>
     * If an aggregate data source is used the user should be able to stipulate the format;
     * e.g. # of days, currency format, date format. If it is a reportable object, use a RenderingDelegate.
     *
     * @param oValue the display value
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        // Every shape renders as the display name followed by the customer's display ID in
        // parentheses, e.g. "Jane Doe(Sample Supply)".
        String str = null;
        if (oValue != null) {
            if(oValue instanceof istad.chs.contacts.CHSC_CONTACTS) {
                CHSC_CONTACTS contact = (CHSC_CONTACTS) oValue;
                str = contact.getDisplayName() + "(" + getCustomerDisplayID(context, contact) + ")";
            } else if(oValue instanceof QuoteCustomerContactSplit) {
                QuoteCustomerContactSplit custContact = (QuoteCustomerContactSplit) oValue;
                CHSC_CONTACTS contact = custContact.getContact();
                if(contact != null) {
                    str = contact.getDisplayName() + "(" + getCustomerDisplayID(context, contact) + ")";
                }
            } else if(oValue instanceof CustomerContactValueSplit) {
                CustomerContactValueSplit vs = (CustomerContactValueSplit) oValue;
                QuoteCustomerContactSplit custContact = (QuoteCustomerContactSplit)vs.getValue();
                CHSC_CONTACTS contact = custContact.getContact();
                if(contact != null) {
                    str = contact.getDisplayName() + "(" + getCustomerDisplayID(context, contact) + ")";
                }
            } else if(oValue instanceof ArrayList) {
                // List entries are joined with "; ", e.g. "Jane Doe(Sample Supply); John
                // Roe(Acme)". The separator is added only once str holds text, and entries of
                // other types are ignored.
                ArrayList al = (ArrayList) oValue;
                for(int nIndex=0;nIndex<al.size();++nIndex) {
                    if(al.get(nIndex) instanceof QuoteCustomerContactSplit) {
                        QuoteCustomerContactSplit custContact = (QuoteCustomerContactSplit) al.get(nIndex);
                        CHSC_CONTACTS contact = custContact.getContact();
                        if(contact != null) {
                            if(str == null) {
                                str = "";
                            }
                            if(!StringExtras.isBlankNULL(str)){
                                str += "; ";
                            }
                            str += contact.getDisplayName() + "(" + getCustomerDisplayID(context, contact) + ")";
                        }
                    }
                }
            } else if (oValue instanceof String) {
                str = (String)oValue;
            }
        }
        // A null, blank or unrecognised value, including a split whose contact is null, shows as
        // "None Selected".
        if(StringExtras.isBlankNULL(str)) {
            return "None Selected";
        }
        return str;
    }

    /**
     * REQUIRED - You may choose to set this to false however users generally expect
     * to be able to 'split' a value, summary data source objects should support it.
     *
     * @return boolean
     */
    @Override
    public boolean canSplit() {
        return true;
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Splitting on this field resolves the split's own contact, and splitting on CustomerName
        // yields the joined contact names of that customer. Any other split returns the value
        // unchanged.
        IField splitField = split.getField();
        if(StringExtras.isEqualNULL(splitField.getName(),this.getName())) { //split on ourselves
            if(split instanceof CustomerContactValueSplit) {
                // The value of a CustomerContactValueSplit is the QuoteCustomerContactSplit built
                // in getSplitList.
                return (QuoteCustomerContactSplit) split.getValue();
            }
            if (split instanceof DailyQuoteCustomerValueSplit) {
                    // The value of a DailyQuoteCustomerValueSplit is the transaction set itself,
                    // so the attention contact is looked up again here.
                    IQuoteTransactionSet tset = (IQuoteTransactionSet) split.getValue();
                    if(tset != null && tset.getQuote() != null) {
                        if(!StringExtras.isBlankNULL(tset.getQuote().getDistributorID())) {
                            int DailyQuoteCustomerContactID = tset.getQuote().getATTContactID();
                            return CHSC_CONTACTS_Factory.getInstance().getContact(context, tset.getQuote().getATTContactDBID(), tset.getQuote().getATTContactID());
                        }
                    }
            }
            if(oValue instanceof String && StringExtras.isBlankNULL((String) oValue)) {
                return "None Selected";
            }
        } else if (splitField instanceof CustomerName) {
            CustomerName customer_name_object = ((CustomerName) splitField);
            String custID = (String) customer_name_object.getSplitValue(context, oTransaction, oValue, split);
            if (!NString.blank(custID)) {
                if (!(oTransaction instanceof IQuoteTransactionSet)) {
                    return oValue;
                }
                IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
                IQuoteCustomer quoteCustomer = null;
                // Only distributor IDs are compared, so the first customer whose distributor
                // matches custID is used and representative-only customers never match.
                for (IQuoteCustomer qc : tset.getCustomerList()) {
                    if( !StringExtras.isBlankNULL(qc.getDistributorID()) && NString.equals(qc.getDistributorID(), custID)) {
                        quoteCustomer = qc;
                        break;
                    }
                }
                if (quoteCustomer != null) {
                    ArrayList<CHSC_CONTACTS> alContacts = quoteCustomer.getContactList();
                    if (alContacts == null) {
                        alContacts = new ArrayList<CHSC_CONTACTS>();
                    }
                    String all_contact_names = "";
                    // Names are joined with " ; ", a different separator from formatValue. Null
                    // contacts are skipped, but unlike getValue, contacts with a blank display
                    // name are kept.
                    for (CHSC_CONTACTS contact : alContacts) {
                        if (contact == null) continue;

                        if(!NString.blank(all_contact_names)) {
                            all_contact_names += " ; ";
                        }
                        String contact_name = contact.getDisplayName();
                        all_contact_names += contact_name;
                    }
                    return all_contact_names;
                } else {
                    return oValue;
                }
            }
        }
        return oValue;
    }

    /**
     * REQUIRED - returns the splits of the given transaction: one per customer contact,
     * or a daily quote split when the daily quote has an attention contact.
     *
     * @param context a user context
     * @param oTransaction an object over which the reportable field will be invoked
     * @return an array of splits
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
        // Stays null for non-transaction sources and for a quote without customers that yields no
        // daily split.
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
            if (tset.getCustomerList() == null || tset.getCustomerList().isEmpty()) {
                // A transaction set with neither customers nor a quote produces no splits at all.
                if(tset.getQuote() == null) return null;
                if(tset.getQuote().getQuoteType().equalsIgnoreCase("D")) {
                    Object oValue = getValue(context, tset);
                    // getValue hands back a contact only in the daily case; a list here means no
                    // attention contact was resolved.
                    CHSC_CONTACTS contact = oValue instanceof CHSC_CONTACTS ? (CHSC_CONTACTS) oValue : null;
                    // A contact ID of zero or less is not treated as an attention contact, so no
                    // split is made.
                    if (contact != null && contact.getContactID() > 0) {
                        DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit(this, oTransaction, null);
                        alISplits.add(DQSplit);
                        arrISplits = new ISplit[] { DQSplit };
                    }
                }
                return arrISplits;
            }
            // With a non-empty customer list, getValue always returns the list form, so this cast
            // holds.
            ArrayList<QuoteCustomerContactSplit> alValues = (ArrayList<QuoteCustomerContactSplit>)getValue(context, tset);
            for (int nIndex=0;nIndex<alValues.size();++nIndex) {
                if(alValues.get(nIndex) instanceof QuoteCustomerContactSplit) {
                    QuoteCustomerContactSplit qcContact = alValues.get(nIndex);
                    CustomerContactValueSplit qcValueSplit = new CustomerContactValueSplit(this, qcContact);
                    alISplits.add(qcValueSplit);
                }
            }
            // When no customer has a named contact, one placeholder split with a null customer and
            // contact keeps the transaction in the report. formatValue shows it as "None
            // Selected".
            if (alISplits.isEmpty()) {
                QuoteCustomerContactSplit qcContact = new QuoteCustomerContactSplit(tset, null, null);
                CustomerContactValueSplit qcValueSplit = new CustomerContactValueSplit(this, qcContact);
                alISplits.add(qcValueSplit);
            }
            arrISplits = new ISplit[alISplits.size()];
            int nIndex = 0;
            for (ISplit split : alISplits) {
                arrISplits[nIndex] = split;
                ++nIndex;
            }
        }
        return arrISplits;
    }

    /**
     * REQUIRED
     * <p> The string returned needs to be meaningful for the user, your help file should
     * provide a few examples.
     */
    @Override
    public Object getExampleValue() {
        return "Jane Doe(Sample Supply)";
    }

    /**
     * A distributor takes precedence over a representative. A contact with neither gets an empty
     * ID and renders as "Name()".
     */
    private String getCustomerDisplayID(UserContext context, CHSC_CONTACTS contact) throws Exception {
        String strDisplayID = "";
        if(contact.getDistributor(context) != null) {
            CHSC_DISTRIBUTORS customer = contact.getDistributor(context);
            strDisplayID = customer.getDisplayID();
        } else if(contact.getRepresentative(context) != null) {
            CHSC_REPRESENTATIVES rep = contact.getRepresentative(context);
            strDisplayID = rep.getDisplayID();
        }
        return strDisplayID;
    }

    private String getContactName(String str) throws Exception {
        String strName = "";
        if(!StringExtras.isBlankNULL(str)) {
            if(str.contains("(")) {
                int nIndex = str.lastIndexOf('(');
                strName = NString.left(str, nIndex);
            }
        }
        return strName;
    }

    private String getCustomerID(String str) throws Exception {
        String strID = "";
        if(!StringExtras.isBlankNULL(str)) {
            if(str.contains("(")) {
                String strParen = "(";
                String[] arrValues = NString.tokenize(str, strParen);
                String strValue = arrValues[arrValues.length-1];
                if(!NString.blank(strValue)) {
                    strID = NString.replace(strValue, ")", "");
                }
            }
        }
        return strID;
    }

    /**
     * OPTIONAL -returns a panel designed to obtain user input for criteria.
     * this panel returns the appropriate filter.
     *
     * @param context a user context
     * @param al     a collection of objects.
     * @return a panel
     */
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorDistributorOrContact multiCustContact = new MultiSelectorDistributorOrContact();
        multiCustContact.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiCustContact.setCaption("Customer Contact  ");
        if(al != null && !al.isEmpty()) {
            for(int nIndex=0;nIndex<al.size();++nIndex) {
                if(al.get(nIndex) instanceof CHSC_CONTACTS) {
                    CHSC_CONTACTS contact = (CHSC_CONTACTS)al.get(nIndex);
                    // Preselects earlier chosen contacts by database ID and contact ID; entries
                    // that are not contacts are ignored.
                    multiCustContact.addContact(contact.getDBID(), contact.getContactID());
                }

            }
        }
        pnl.add(multiCustContact);
        return pnl;
    }

    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        MultiSelectorDistributorOrContact multiCustContact;
        // Relies on getFilterPanel having added the selector as the panel's first component. Only
        // contacts are kept, so selected distributors are dropped.
        multiCustContact = (MultiSelectorDistributorOrContact) pnl.getComponents()[0];
        DBObject[] contacts = multiCustContact.getSelected();
        for(int nIndex=0;nIndex<contacts.length;++nIndex) {
            if((Object) contacts[nIndex] instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS contact = (CHSC_CONTACTS)(Object) contacts[nIndex];
                al.add(contact);
            }
        }
        return al;
    }

    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        if(al.isEmpty()) {
            // An empty selection falls back to the inherited text; otherwise the filter reads e.g.
            // CustomerContact IN ('a', 'b').
            return super.getVisualFilter(context, pnl);
        }
        String str = "";
        for(int nIndex=0;nIndex<al.size();++nIndex) {
            if(!StringExtras.isBlankNULL(str)) {
                str += ", ";
            }
            str += "'" + formatSortValue(context, al.get(nIndex)) + "'";
        }

        return getName() + " IN (" + str + ")";

    }

    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        // Values and filter entries are compared as "dbid:contactid" keys, the form
        // setSavedFilterValue writes. A String filter entry, such as an unresolved saved value, is
        // compared as it stands.
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        if(oValue instanceof String) {
            strValue = (String)oValue;
        } else if (oValue instanceof QuoteCustomerContactSplit){
            QuoteCustomerContactSplit qcSplit = (QuoteCustomerContactSplit)oValue;
            CHSC_CONTACTS contact = qcSplit.getContact();
            if(contact != null) {
                strValue = contact.getDBID() + ":" + contact.getContactID();
            }
        } else if (oValue instanceof CHSC_CONTACTS) {
            CHSC_CONTACTS contact = (CHSC_CONTACTS)oValue;
            strValue = contact.getDBID() + ":" + contact.getContactID();
        }
        String strFilterValue;
        while ((!bMatchFound) && (nIndex < alValues.size())) {
            strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if(oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            } else if (oFilterValue instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS contact = (CHSC_CONTACTS)oFilterValue;
                strFilterValue = contact.getDBID() + ":" + contact.getContactID();
            }
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }
        return bMatchFound;
    }

    @Override
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        // Expects a database ID and a contact ID joined by a colon. A non-numeric second part
        // makes Integer.parseInt throw NumberFormatException.
        String astr[] = NString.splitByColon(strVal);
        CHSC_CONTACTS contact = null;
        if (astr != null && astr.length == 2) {
            contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, astr[0], Integer.parseInt(astr[1]));
        }
        // Anything that does not resolve to a contact is kept as the raw string, which isInFilter
        // then compares literally.
        if(contact == null) {
            return strVal;
        } else
            return contact;
    }

    @Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        String str = null;
        if (oVal instanceof CHSC_CONTACTS) {
            CHSC_CONTACTS contact = (CHSC_CONTACTS) oVal;
            // Written as dbid:contactid so getSavedFilterValue can split it back on the colon.
            str = "" + contact.getDBID() + ":";
            str += contact.getContactID();
            return str;
        } else if (oVal != null) {
            return String.valueOf(oVal);
        } else return "";
    }

    /**
     * REQUIRED - evaluates whether the table engine should use the methods in
     * IFieldFactory to determine if a value is permitted. If you override accept
     * the implementation of the interface, return true.
     *
     * @return a boolean;
     */
    @Override
    public boolean evaluatesFilter() {
        return true;
    }

    /**
     * REQUIRED - Similar to evaluatesFilter.
     *
     * @return a boolean
     */
    @Override
    public boolean evaluatesSplit() {
        return true;
    }
}
