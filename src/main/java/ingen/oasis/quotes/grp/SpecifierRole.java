/*
 * Exposes a quote transaction's specifiers as a report text field and leaves out entries whose
 * role matches the configured direct or indirect customer role. getSpecifiers takes either a
 * transaction set or one of its rows, filters and deduplicates the set's specifiers, and its
 * result feeds getValue, formatValue and getSplitList. getSplitList divides a transaction across
 * the distinct roles by each role's share of sales influence, using getTotalInfluence and
 * getSpecifierInfluence, and getSplitValue then returns each split's own value. getFilterPanel
 * builds a role selector whose nested layout getFilterList reads back by position, and
 * getVisualFilter and isInFilter turn that selection into a filter.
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
import istad.chs.specialization.Specialization;
import istad.chs.swing.MultiSelectorRole;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierRole extends TextField {

    public SpecifierRole() {

    }

    @Override
    public String getName() {
        return "SpecifierRole";
    }

    @Override
    public String getDisplayName() {
        return "Specifier Role";
    }

    @Override
    public String getColumnName() {
        return "Specifier Role";
    }

    @Override
    public String getDescription() {
        return "Specifier role list not including direct and indirect customer";
    }

    @Override
    public int getDefaultWidth() {
        return 150;
    }

    /**
     * Returns the filtered specifier list itself, not text, or null for an unrecognised source;
     * formatValue turns the list into the displayed role names.
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {

        return this.getSpecifiers(context, oSource);

    }

    /**
     * A row is resolved to its owning transaction set. Any other source, or a row whose set is
     * null, gives null rather than an empty list, while a set with no specifier list gives an
     * empty list.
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

            // Both configured names are upper-cased here and each role is upper-cased before
            // comparing, so the exclusion ignores case: a configured Direct Customer also drops a
            // role written DIRECT CUSTOMER.
            String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context)
                                                            .toUpperCase();
            String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context)
                                                             .toUpperCase();

            // Skip direct/indirect customer roles, nameless entries and duplicates
            for (ICustomerWithRole customer : alSpecifiers) {
                // Entries are kept in source order and the first of a duplicate group wins, so a
                // later entry that inList matches is dropped even when its role differs from the
                // kept entry's role.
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
     * Treats compareCustomer as listed when any kept entry shares its distributor ID, customer
     * name or free-form description, tested in that order and only where the kept entry's field is
     * non-blank. One shared field is enough: a kept entry with distributor D1 and name Acme
     * matches a candidate with distributor D2 and name Acme through the name check. bInList is
     * only the fall-through result, false when nothing matched or al is empty.
     */
    public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException {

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
     * Produces one PercentageSplit per distinct non-blank role of the filtered list, in first-seen
     * order, with that role's share of the total sales influence. A null list, or a list with no
     * usable role, ends in the single fallback split below, so the returned array always has at
     * least one element.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {

        double db;

        ArrayList<ICustomerWithRole> alSpecifiers = this.getSpecifiers(context, oTransaction);
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        ArrayList<String> alRoles = new ArrayList<String>();
        if (alSpecifiers != null) {

            // The total runs over the whole specifier set of the transaction, duplicates
            // included, but leaves out the roles that the list above excludes.
            int nTotalInfluence = this.getTotalInfluence(context, oTransaction);
            // Example: kept Architect 60 and Engineer 40, plus a dropped duplicate of the
            // Architect entry with role Architect and influence 20, give a total of 120 and shares
            // 80/120 ≈ 0.667 and 40/120 ≈ 0.333. Since the total also counts dropped duplicates,
            // the shares sum to less than 1 when a dropped entry's role has no kept entry.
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

                // With no positive total, for example when every influence is zero, each distinct
                // role still gets its own split with a share of 0.0.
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
        // The fallback split has a null value and a share of 1.0.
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
     * Sums sales influence over specifiers that have a customer name or free-form description and
     * a role other than the direct or indirect customer. Duplicates are not removed. Returns 0 for
     * an unrecognised source.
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
            // The same upper-cased comparison as in getSpecifiers, so the total leaves out the
            // same direct and indirect customer roles.
            String strIgnoreDirectCustomer = Specialization.getApplication().getDirectCustomerConfigured(context)
                                                            .toUpperCase();
            String strIgnoreIndirectCustomer = Specialization.getApplication().getIndirectCustomerConfigured(context)
                                                             .toUpperCase();
            for (ICustomerWithRole customer : alSpecifiers) {

                if ((StringExtras.isBlankNULL(customer.getCustomerName())) &&
                    (StringExtras.isBlankNULL(customer.getFreeFormDescription()))) {
                    continue;
                }
                // The null check comes first so toUpperCase only runs on a non-null role.
                if ((customer.getRole() == null) ||
                    (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer)) ||
                    (StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer))) {
                    continue;
                }

                nTotalInfluence += customer.getSalesInfluence();
            }
        }

        return nTotalInfluence;

    }

    /**
     * Sums sales influence of every specifier whose role equals strRole and that has a customer
     * name or free-form description, with no exclusion or duplicate checks. Returns 0 when there
     * is nothing to read.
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

        // Roles are compared by NString.equals as stored, without upper-casing; getSplitList
        // passes a role read from a kept entry, so that entry and every other entry with an equal
        // role and a name or description are summed.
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
     * When the report is split on this field, matched by name, the split's own value is returned,
     * which is null for the fallback split from getSplitList; splits on other fields leave oValue
     * as it is.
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
     * Accepts the list from getValue or a String value. For a list, distinct non-blank roles are
     * joined with "; " in first-seen order, so Architect, Engineer, Architect gives Architect;
     * Engineer. Null, an empty list or a list with no usable role returns an empty string, never
     * null.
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

                        // str starts null and becomes empty on the first role, so the separator is
                        // only added once it already holds text.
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

        // A String value is appended after any list text; one object cannot be both types, so only
        // one of the two branches adds text.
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
     * getFilterList reads this panel back by position: the outer panel's first component must stay
     * pnlMS and pnlMS's first component must stay the MultiSelectorRole, or the casts there fail.
     * Each element of al is cast to String, and only non-blank ones are offered as items.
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
     * Returns each selected role passed through formatSortValue, in the order getRoles gives them;
     * with nothing selected the list is empty.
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
     * With no selection the inherited filter text is used; otherwise each value is quoted and
     * comma-joined, so Architect and Engineer give SpecifierRole IN ('Architect', 'Engineer').
     * Each formatSortValue result is cast to String here.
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
     * Only a non-blank String value can match; any other value, including the specifier list from
     * getValue, counts as empty and gives false. The loop stops at the first filter value equal to
     * it by NString.equals, and an empty filter list gives false.
     */
    @Override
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
