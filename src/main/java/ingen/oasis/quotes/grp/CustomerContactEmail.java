package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.swing.MultiSelectorDistributorOrContact;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * Report field for the email addresses of a quote's customer contacts. Its value is a flat list of
 * CHSC_CONTACTS, not splits, and a quote without customers, daily or not, yields an empty list.
 */
public class CustomerContactEmail extends TextField {

    public CustomerContactEmail() {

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
        return "CustomerContactEmail";
    }

    /**
     * REQUIRED - display name is the descriptive name for the field e.g. Subcontract Price
     *
     * @return the display name
     */
    @Override
    public String getDisplayName() {
        return "Customer Contact Email";
    }

    /**
     * REQUIRED - column name is the name of the column which appears on grids e.g. <i>item price</i>
     *
     * @return the column name
     */
    @Override
    public String getColumnName() {
        return "Contact Email";
    }

    /**
     * REQUIRED - returns a description of this reportable field.
     *
     * @return description
     */
    @Override
    public String getDescription() {
        return "Email addresses of customer contact(s) of the job";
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
     * Returns a list of the customer contacts of the quote that have an email address.
     *
     * @param context a user context
     * @param oSource the source object
     * @return internal value
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Only transaction sets with at least one customer fill this list; anything else returns
        // it empty.
        ArrayList<CHSC_CONTACTS> alRet = new ArrayList<CHSC_CONTACTS>();
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            if (tset.getCustomerList() != null && !tset.getCustomerList().isEmpty()) {
                for (IQuoteCustomer qc : tset.getCustomerList()) {
                    // Customers with neither a distributor nor a representative ID contribute no
                    // contacts.
                    if (StringExtras.isBlankNULL(qc.getDistributorID()) && StringExtras.isBlankNULL(qc.getRepresentativeID())) {
                        continue;
                    }
                    ArrayList<CHSC_CONTACTS> contacts = qc.getContactList();
                    if (contacts != null && !contacts.isEmpty()) {
                        for (CHSC_CONTACTS contact : contacts) {
                            // A contact needs both a display name and an email address to be
                            // listed.
                            if (contact == null || NString.blank(contact.getDisplayName()) || NString.blank(contact.getEMailAddress())) {
                                continue;
                            } else {
                                alRet.add(contact);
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
        String str = null;
        if (oValue != null) {
            if(oValue instanceof ArrayList) {
                ArrayList al = (ArrayList) oValue;
                for(int nIndex=0;nIndex<al.size();++nIndex) {
                    if(al.get(nIndex) instanceof CHSC_CONTACTS) {
                        CHSC_CONTACTS contact = (CHSC_CONTACTS) al.get(nIndex);
                        if(contact != null) {
                            if(str == null) {
                                str = "";
                            }
                            if(!StringExtras.isBlankNULL(str)){
                                str += "; ";
                            }
                            str += contact.getEMailAddress() + "(" + contact.getDisplayName() +")";
                        }
                    }
                }
            } else if (oValue instanceof String) {
                str = (String)oValue;
            }
        }
        // Unlike CustomerContact, a blank result shows as an empty cell rather than "None
        // Selected".
        if(StringExtras.isBlankNULL(str)) {
            return "";
        }
        return str;
    }

    /**
     * REQUIRED
     * <p> The string returned needs to be meaningful for the user, your help file should
     * provide a few examples.
     */
    @Override
    public Object getExampleValue() {
        return "jane@mail.example(Jane Doe)";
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
        multiCustContact.setCaption("Customer Contact Email ");
        if(al != null && !al.isEmpty()) {
            for(int nIndex=0;nIndex<al.size();++nIndex) {
                if(al.get(nIndex) instanceof CHSC_CONTACTS) {
                    CHSC_CONTACTS contact = (CHSC_CONTACTS)al.get(nIndex);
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
        // selected contacts are kept.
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
            // CustomerContactEmail IN ('a', 'b').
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
        int nIndex = 0;
        // Starts empty so that a value which is not a list falls through to the single string
        // comparison below. An empty list value is compared the same way, with strValue still
        // empty.
        ArrayList<CHSC_CONTACTS> contacts = new ArrayList<CHSC_CONTACTS>();
        boolean bMatchFound = false;
        String strValue = "";
        if(oValue instanceof String) {
            strValue = (String)oValue;
        } else if (oValue instanceof QuoteCustomerContactSplit){
            QuoteCustomerContactSplit qcSplit = (QuoteCustomerContactSplit)oValue;
            CHSC_CONTACTS contact = qcSplit.getContact();
            if(contact != null) {
                strValue = contact.getEMailAddress();
            }
        } else if (oValue instanceof ArrayList) {
            contacts = (ArrayList<CHSC_CONTACTS>) oValue;
        }
        String strFilterValue;
        // Matching is by email address, not contact ID, so any contact sharing the selected
        // address matches. A list value matches when any of its contacts has the filter address.
        while ((!bMatchFound) && (nIndex < alValues.size())) {
            strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if(oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            } else if (oFilterValue instanceof CHSC_CONTACTS) { // = Contact that is in Filter Criteria
                CHSC_CONTACTS contact = (CHSC_CONTACTS)oFilterValue;
                strFilterValue = contact.getEMailAddress();
            }
            if (contacts.size() > 0) {
                for (CHSC_CONTACTS cont : contacts) {
                    bMatchFound = NString.equals(strFilterValue, cont.getEMailAddress());
                    if (bMatchFound) break;
                }
            } else {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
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
        // compares literally.
        if(contact == null) {
            return strVal;
        } else
            return contact;
    }

    @Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        if (oVal instanceof CHSC_CONTACTS) {
            CHSC_CONTACTS contact = (CHSC_CONTACTS) oVal;
            // same "dbid:contactid" form that getSavedFilterValue reads back
            return "" + contact.getDBID() + ":" + contact.getContactID();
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
