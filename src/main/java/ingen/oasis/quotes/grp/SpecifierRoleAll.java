/*
 * Offers the same report field as SpecifierRole but does not read or exclude the configured direct
 * or indirect customer roles. getSpecifiers resolves the transaction set from a set or a row,
 * drops null entries, entries with a null role and entries without a name or description, and
 * deduplicates through inList; its result drives getValue, formatValue and getSplitList.
 * getSplitList splits a transaction by each distinct role's share of sales influence, taken from
 * getTotalInfluence and getSpecifierInfluence, and getSplitValue returns each split's value. The
 * filter methods build a role selector panel, read it back by component position and match String
 * values against the selection.
 */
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
import istad.chs.swing.MultiSelectorRole;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierRoleAll extends TextField {

    public SpecifierRoleAll() {

    }

    @Override
    public String getName() {
        return "SpecifierRoleAll";
    }

    @Override
    public String getDisplayName() {
        return "Specifier Role(All)";
    }

    @Override
    public String getColumnName() {
        return "All Specifier Roles";
    }

    @Override
    public String getDescription() {
        return "Specifier role list including direct and indirect customer";
    }

    @Override
    public int getDefaultWidth() {
        return 150;
    }

    /**
     * Returns the filtered list rather than text, or null for an unrecognised source; formatValue
     * renders it as role names.
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        return this.getSpecifiers(context, oSource);

    }

    /**
     * A row is resolved to its owning transaction set; any other source, or a row whose set is
     * null, returns null, while a set with no specifier list returns an empty list.
     */
    public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws Exception {

        IQuoteTransactionSet tset = null;
        ArrayList<ICustomerWithRole> alSpecifiers;
        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }
        if (tset != null) {
            alSpecifiers = tset.getSpecifiers();
        } else {
            return null;
        }
        ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
        if (alSpecifiers != null) {

            String strIgnoreDirectCustomer = "";
            String strIgnoreIndirectCustomer = "";

            // Skip nameless entries and duplicates; no customer roles are ignored here
            for (ICustomerWithRole customer : alSpecifiers) {
                // Source order is kept and the first entry of a duplicate group wins, so a later
                // entry matched by inList is dropped even when its role differs.
                if ((customer != null) && (customer.getRole() != null) &&
                    (!StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer)) &&
                    (!StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer)) &&
                    ((!StringExtras.isBlankNULL(customer.getCustomerName())) ||
                     (!StringExtras.isBlankNULL(customer.getFreeFormDescription()))) &&
                    (!this.inList(alQualifiedSpecifiers, customer))) {
                    alQualifiedSpecifiers.add(customer);
                }
            }
        }
        return alQualifiedSpecifiers;
    }

    /**
     * An entry counts as listed when any kept entry has the same distributor ID, customer name or
     * free-form description, each tested only where the kept entry's field is non-blank. A kept
     * entry with distributor D1 and name Acme therefore matches a candidate with distributor D2
     * and name Acme through the name check. An empty al returns false.
     */
    public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws Exception {

        boolean bInList = false;
        for (ICustomerWithRole customer : al) {
            if ((!StringExtras.isBlankNULL(customer.getDistributorID())) &&
                (NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))) {
                return true;
            } else if ((!StringExtras.isBlankNULL(customer.getCustomerName())) &&
                       (NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))) {
                return true;
            } else if ((!StringExtras.isBlankNULL(customer.getFreeFormDescription())) &&
                       (NString.equals(customer.getFreeFormDescription(),
                                       compareCustomer.getFreeFormDescription()))) {
                return true;
            }

        }
        return bInList;

    }

    /**
     * One PercentageSplit is made per distinct non-blank role of the filtered list, in first-seen
     * order, each holding that role's influence divided by the total.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {

        double db;

        ArrayList<ICustomerWithRole> alSpecifiers = this.getSpecifiers(context, oTransaction);
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ArrayList<String> alRoles = new ArrayList<String>();
        if (alSpecifiers != null) {

            // Example: kept Architect 60 and Owner 30, plus a dropped duplicate of the Architect
            // entry with role Architect and influence 10, give a total of 100 and shares 70/100 =
            // 0.7 and 30/100 = 0.3. The total includes dropped duplicates, so the shares fall
            // below 1 when a dropped entry's role has no kept entry.
            int nTotalInfluence = this.getTotalInfluence(context, oTransaction);
            if (nTotalInfluence > 0) {
                for (ICustomerWithRole customer : alSpecifiers) {
                    String strRole = customer.getRole();
                    if (!NString.blank(strRole) && !alRoles.contains(strRole)) {
                        int nInfluence = this.getSpecifierInfluence(context, oTransaction, strRole);
                        db = (double) nInfluence / (double) nTotalInfluence;
                        PercentageSplit split = new PercentageSplit(this, strRole);
                        split.setPercentage(db);
                        alISplits.add(split);
                        alRoles.add(strRole);
                    }
                }
            } else {

                // With no positive total every distinct role still gets a split, each with a share
                // of 0.0.
                for (ICustomerWithRole customer : alSpecifiers) {
                    db = 0.0;
                    String strRole = customer.getRole();
                    if (!NString.blank(strRole) && !alRoles.contains(strRole)) {
                        PercentageSplit split = new PercentageSplit(this, strRole);
                        split.setPercentage(db);
                        alISplits.add(split);
                        alRoles.add(strRole);
                    }
                }
            }

        }
        // The fallback split has a null value and a share of 1.0 and covers an unrecognised source
        // and a list with no non-blank role, so the array always has at least one element.
        if (alISplits.isEmpty()) {
            // Add some default behavior to manage null specifier role

            db = 1.00;
            PercentageSplit split = new PercentageSplit(this, null);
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
     * Sums sales influence over specifiers with a role and a customer name or free-form
     * description, duplicates included. Returns 0 for an unrecognised source.
     */
    public int getTotalInfluence(UserContext context, Object oSource) throws Exception {

        int nTotalInfluence = 0;

        IQuoteTransactionSet tset = null;
        ArrayList<ICustomerWithRole> alSpecifiers;
        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }
        if (tset != null) {
            alSpecifiers = tset.getSpecifiers();
        } else {
            return 0;
        }
        if (alSpecifiers != null) {
            for (ICustomerWithRole customer : alSpecifiers) {

                // The role test uses NString.blank, the same test getSplitList uses, so only a
                // role that can get a split adds to the total; both tests must pass before an
                // entry's influence counts.
                if (NString.blank(customer.getRole()) ||
                    ((StringExtras.isBlankNULL(customer.getCustomerName())) &&
                    (StringExtras.isBlankNULL(customer.getFreeFormDescription())))) {
                    continue;
                }

                nTotalInfluence += customer.getSalesInfluence();
            }
        }

        return nTotalInfluence;

    }

    /**
     * Sums sales influence for every specifier whose role equals strRole and that has a customer
     * name or free-form description, duplicates included.
     */
    public int getSpecifierInfluence(UserContext context, Object oSource, String strRole) throws Exception {

        int nInfluence = 0;
        IQuoteTransactionSet tset = null;
        ArrayList<ICustomerWithRole> alSpecifiers;
        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }
        if (tset != null) {
            alSpecifiers = tset.getSpecifiers();
        } else {
            return 0;
        }
        if (alSpecifiers == null) {
            return nInfluence;
        }

        // Roles are compared by NString.equals as stored; getSplitList passes a role read from a
        // kept entry, so that entry and every other entry with an equal role and a name or
        // description add their influence.
        for (ICustomerWithRole customer : alSpecifiers) {
            if (NString.equals(customer.getRole(), strRole) &&
                ((!StringExtras.isBlankNULL(customer.getCustomerName())) ||
                 (!StringExtras.isBlankNULL(customer.getFreeFormDescription())))) {
                nInfluence += customer.getSalesInfluence();
            }
        }

        return nInfluence;

    }

    /**
     * When the split belongs to this field, matched by name, the split's own value is returned,
     * null for the fallback split; for splits on any other field the incoming oValue is passed
     * through.
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
                                                                                                      throws Exception {
        IField splitField = split.getField();
        if (StringExtras.isEqualNULL(splitField.getName(), this.getName())) {
            return split.getValue();
        } else {
            return oValue;
        }
    }

    @Override
    public boolean canSplit() {
        return true;
    }

    /**
     * Takes the list from getValue or a String value. Distinct non-blank roles are joined with ";
     * " in first-seen order, so Architect, Owner, Architect gives Architect; Owner. Null, an empty
     * list or no usable role gives an empty string.
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {

        String str = null;

        if ((oValue != null) && (oValue instanceof ArrayList)) {
            ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;

            if (!alSpecifiers.isEmpty()) {

                ArrayList<String> alRoles = new ArrayList<String>();
                for (ICustomerWithRole customer : alSpecifiers) {
                    String strRole = customer.getRole();
                    if (!NString.blank(strRole) && !alRoles.contains(strRole)) {

                        // The separator is only added once str already holds text, so the first
                        // role has none in front of it.
                        if (str == null) {
                            str = "";
                        } // end if
                        if (!StringExtras.isBlankNULL(str)) {
                            str += "; ";
                        } // end if
                        str += strRole;

                        alRoles.add(strRole);
                    }
                } // end for
            } // end if
        } // end if

        // A String value is appended after any list text, with a separator if text is already
        // there.
        if ((oValue != null) && (oValue instanceof String)) {

            if (str == null) {
                str = "";
            } // end if
            if (!StringExtras.isBlankNULL(str)) {
                str += "; ";
            } // end if
            str += oValue;
        }

        if (StringExtras.isBlankNULL(str)) {
            return "";
        }
        return str;

    }

    @Override
    public Object getExampleValue() {
        return "Architect; Engineer";
    }

    /**
     * The outer panel's first component must stay pnlMS, and pnlMS's first component must stay the
     * MultiSelectorRole, because getFilterList casts them by position. Elements of al are cast to
     * String and blank ones are skipped.
     */
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {

        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorRole multiRole = new MultiSelectorRole();
        multiRole.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiRole.setCaption("Specifier Role  ");

        pnlMS.add(multiRole);
        if ((al != null) && (!al.isEmpty())) {

            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (!NString.blank((String) al.get(nIndex))) {
                    multiRole.addItem((String) al.get(nIndex));
                }
            } // end for
        } // end if
        pnl.add(pnlMS);

        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    /**
     * Each selected role is passed through formatSortValue and added in the order getRoles gives;
     * no selection gives an empty list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {

        ArrayList<Object> al = new ArrayList<Object>();

        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorRole multiSpec = (MultiSelectorRole) pnlMS.getComponents()[0];

        CHSC_PROJECTROLE[] arrSelectedRoles = multiSpec.getRoles();
        for (CHSC_PROJECTROLE role : arrSelectedRoles) {
            al.add(this.formatSortValue(context, role.getRole()));
        } // end for

        return al;

    }

    /**
     * With no selection the inherited filter text is returned; otherwise values are quoted and
     * comma-joined, so Architect and Owner give SpecifierRoleAll IN ('Architect', 'Owner').
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {

        ArrayList<Object> al = this.getFilterList(context, pnl);
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }

        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            if (!StringExtras.isBlankNULL(str)) {
                str += ", ";
            } // end if
            String strSortValue = (String) al.get(nIndex);
            str += "'" + strSortValue + "'";
        } // end for
        return getName() + " IN (" + str + ")";
    }

    /**
     * Only a non-blank String value can match, so the specifier list from getValue, or any other
     * non-String value, gives false. The loop ends at the first filter value equal by
     * NString.equals, and an empty filter list gives false.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {

        String strValue = "";
        if (oValue instanceof String) {
            strValue = (String) oValue;
        }

        boolean bMatchFound = false;
        for (int nIndex = 0; ((!bMatchFound) && (nIndex < alValues.size())); nIndex++) {
            String strFilterValue = (String) alValues.get(nIndex);
            if (!NString.blank(strValue)) {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
        } // end for
        return bMatchFound;
    }

    @Override
    public boolean evaluatesFilter() {

        return true;

    }

    @Override
    public boolean evaluatesSplit() {
        return true;
    }

} // end class
