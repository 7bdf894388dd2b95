/*
 * Defines a splittable, filterable report field for the specifiers on a transaction that have an
 * assigned sales user. getValue narrows the Specifiers field's list to the customers whose sales
 * user resolves to a non-blank full name, and formatValue renders each one as "full name(role)".
 * getSplitList turns that same list into percentage splits, weighted by sales influence against
 * the whole transaction set's total, and getSplitValue hands each split's customer back as the row
 * value. The filter methods build a user picker and read back the users selected in it. Rows are
 * matched by comparing the assigned user's ID with each entry's user ID, and saved filters are
 * stored as user IDs.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierRoleAssignedTo extends TextField {
    public String getName() {
        return "SpecifierRoleAssignedTo";
    }

    public String getColumnName() {
        return "Specifier Role Assigned To";
    }

    public String getDescription() {
        return "Person assigned to a specifier of a given role";
    }

    public String getDisplayName() {
        return "Specifier Role Assigned To";
    }

    public int getDefaultWidth() {
        return 150;
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        ArrayList <ICustomerWithRole> alRet = new ArrayList();
        Specifiers Specifiers = new Specifiers();
        // Requires Specifiers.getValue to return a non-null ArrayList of ICustomerWithRole for
        // this source.
        ArrayList <ICustomerWithRole> alSpecifiers = (ArrayList <ICustomerWithRole>) Specifiers.getValue(context, oSource);

        if (!alSpecifiers.isEmpty()){
            Iterator <ICustomerWithRole> iSpecifier = alSpecifiers.iterator();
            while(iSpecifier.hasNext()){
                ICustomerWithRole customer = iSpecifier.next();
                // This runs one user lookup per specifier; a specifier is kept only when its sales
                // user ID resolves to a user whose full name is not blank.
                String strSalesName = getSalesName(context, customer);
                if (!NString.blank(strSalesName)){
                    alRet.add(customer);
                }
            }
        }

        return alRet;
    }

    /**
     * Accepts the list from getValue, a single customer (as a split value) or a String, and
     * renders a customer as "full name(role)" with "; " between entries, e.g. "Name A(Engineer);
     * Name B(Architect)"; a null or blank result comes back as "".
     */
    public String formatValue(UserContext context, Object oVal) throws Exception{
        String str = null;

        if (oVal != null){
            if (oVal instanceof ArrayList){
                ArrayList <ICustomerWithRole> alSpecifiers = (ArrayList <ICustomerWithRole>)oVal;
                if (!alSpecifiers.isEmpty()){
                    Iterator <ICustomerWithRole> iSpecifier = alSpecifiers.iterator();
                    while(iSpecifier.hasNext()){

                        ICustomerWithRole customer = iSpecifier.next();
                        if (str == null) str = "";
                        if (!StringExtras.isBlankNULL(str)) {
                            str += "; ";
                        }

                        str += getSalesName(context, customer) + "(" + getRole(context, customer) + ")";
                    }
                }

            }else if (oVal instanceof ICustomerWithRole){
                ICustomerWithRole customer = (ICustomerWithRole)oVal;
                str = getSalesName(context, customer) + "(" + getRole(context, customer) + ")";
            }
        }

        // A String is neither a list nor a customer, so str is still null here and the text is
        // used as given.
        if (oVal instanceof String) {
            str = (String)oVal;
        }
        
        if (StringExtras.isBlankNULL(str)){
            return "";
        }
        
        return str;
    }

    /**
     * Unlike the lookup in SpecifierRoleAllWithAssignedTo, this version does not check for null,
     * so customer must be non-null.
     */
    public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException {
        String strSalesName = "";
        String strSalesID = customer.getSalesUserID();
        if (!StringExtras.isBlankNULL(strSalesID)){

            CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);

            if (user != null){
                strSalesName = user.getFullName();
            }

        }

        return strSalesName;
    }

    private String getRole(UserContext context, ICustomerWithRole customer) throws Exception{
        String strRole = "";

        if (customer !=  null){
            strRole = customer.getRole();
        }

        // A null role is turned into "", so the formatted text ends in "()" rather than "(null)".
        if (StringExtras.isBlankNULL(strRole)){
            return "";
        }

        return strRole;
    }

    /**
     * A list entry matches on its distributor ID, then its customer name, then its free-form
     * description, and each key counts only when the entry's own value is non-blank;
     * compareCustomer must be non-null.
     */
    public boolean inList(ArrayList <ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException{
        boolean bInList = false;
        Iterator <ICustomerWithRole> i = al.iterator();
        while(i.hasNext()){
            ICustomerWithRole customer = i.next();
            if (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID())){
                bInList = true;
                break;
            }

            if (!StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName())){
                bInList = true;
                break;
            }

            if (!StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())){
                bInList = true;
                break;
            }
        }

        return bInList;
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        double db;
        ArrayList <ICustomerWithRole> alSpecifiers = (ArrayList <ICustomerWithRole>)getValue(context, oTransaction);
        ArrayList alISplits = new ArrayList();

        if (!alSpecifiers.isEmpty()){

            // The total is taken over every named specifier in the transaction set, not only the
            // assigned ones, so the percentages can add up to less than 1. For example, assigned
            // influences of 30 and 20 with a total of 100 give splits of 0.3 and 0.2.
            int nTotalInfluence = getTotalInfluence(context, oTransaction);
            if (nTotalInfluence > 0){
                Iterator <ICustomerWithRole> i = alSpecifiers.iterator();
                while(i.hasNext()){
                    ICustomerWithRole customer = i.next();
                    int nInfluence = customer.getSalesInfluence();
                    // Casting to double avoids integer division, which would turn 30/100 into 0.
                    db = (double)nInfluence/(double)nTotalInfluence;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(db);
                    alISplits.add(split);
                }

            }else{
                //Create a split with no sales influence
                Iterator <ICustomerWithRole> i = alSpecifiers.iterator();
                // When the total is zero or negative, each split gets a percentage of 0, which
                // avoids dividing by that total.
                while(i.hasNext()){
                    ICustomerWithRole customer = i.next();
                    db = 0;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            }
        }

        //Need at least one Blank split
        if (alISplits.isEmpty()){
            db = 1;
            PercentageSplit split = new PercentageSplit(this, null);
            split.setPercentage(db);
            alISplits.add(split);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        Iterator iSplits = alISplits.iterator();
        int nIndex = 0;
        while(iSplits.hasNext()){
            ISplit split = (ISplit)iSplits.next();
            arrISplits[nIndex] = split;
            nIndex += 1;
        }

        return arrISplits;
    }

    /**
     * Returns 0 for any source that is neither an ITransactionSet nor a row in one, and also when
     * the set has no specifier list.
     */
    public int getTotalInfluence(UserContext context, Object oSource) throws Exception {
        int nTotalInfluence = 0;
        ITransactionSet tset = null;
        if (oSource instanceof ITransactionSet) {
            tset = (ITransactionSet)oSource;

        } else if (oSource instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null) {
            ArrayList <ICustomerWithRole> alSpecifiers = tset.getSpecifiers();
            if (alSpecifiers != null){

                Iterator <ICustomerWithRole> i = alSpecifiers.iterator();
                while(i.hasNext()){
                    ICustomerWithRole customer = i.next();
                    // Entries that have neither a customer name nor a free-form description add
                    // nothing to the total.
                    if ((StringExtras.isBlankNULL(customer.getCustomerName())) && (StringExtras.isBlankNULL(customer.getFreeFormDescription()))) continue;
                    nTotalInfluence += customer.getSalesInfluence();
                }

            }
        }

        return nTotalInfluence;
    }

    /**
     * A split produced by this field supplies its customer as the row's value; splits from other
     * fields leave the value unchanged.
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        IField splitField = split.getField();
        if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
            return split.getValue();
        }
        return oValue;
    }

    /**
     * Preloads the picker with the IDs of the CHSC_USERS entries in al and skips every other entry
     * type.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorUser multiUser = new MultiSelectorUser();
        multiUser.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiUser.setCaption("Specifier Assigned To ");

        if ((al != null) && (!al.isEmpty())){
            for (int nIndex = 0; nIndex < al.size(); nIndex++){

                if (al.get(nIndex) instanceof CHSC_USERS){

                    CHSC_USERS user = (CHSC_USERS)al.get(nIndex);
                    if (user != null){
                        multiUser.addUser(user.getUserID());
                    }
                }
            }
        }

        pnl.add(multiUser);

        return pnl;

    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList al = new ArrayList();
        // Depends on getFilterPanel having added the MultiSelectorUser as the panel's only
        // component.
        MultiSelectorUser multiUser = (MultiSelectorUser)pnl.getComponents()[0];

        CHSC_USERS[] users = multiUser.getUsers();
        for (int nIndex = 0; nIndex < users.length; nIndex++) {
            CHSC_USERS user = users[nIndex];
            al.add(user);
        }

        return al;
    }

    /**
     * Produces text such as "SpecifierRoleAssignedTo IN ('Full A', 'Full B')", listing the
     * selected users by full name; when nothing is selected it defers to the superclass.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList al = getFilterList(context, pnl);

        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }

        String str = "";
        String strEntry = "";

        for (int nIndex = 0; nIndex < al.size(); nIndex++) {

            if (al.get(nIndex) instanceof CHSC_USERS){
                CHSC_USERS user = (CHSC_USERS)al.get(nIndex);
                strEntry = user.getFullName();
            }

            if (!StringExtras.isBlankNULL(str)) {
                str += ", ";
            }
            str += "'" + strEntry + "'";
        }

        return getName() + " IN (" + str + ")";
    }

    /**
     * Both sides are reduced to a user ID: a String is taken as it stands, and a customer goes
     * through a lookup of its sales user. If there is no ID, the lookup fails with an SQLException
     * (which is ignored) or no user is found, the value compares as "".
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";

        if (oValue instanceof String){
            strValue = (String)oValue;

        }else if (oValue instanceof ICustomerWithRole){
            ICustomerWithRole customer = (ICustomerWithRole)oValue;
            String strSalesID = customer.getSalesUserID();
            if (!StringExtras.isBlankNULL(strSalesID)){

                CHSC_USERS user = null;
                try{
                    user = CHSC_USERS.getUser(context, strSalesID);
                }catch(SQLException e){

                }

                if (user != null){
                    strValue = user.getUserID();
                }
            }
        }

        // The loop stops at the first filter entry whose user ID equals the value.
        while ((!bMatchFound) && (nIndex < alValues.size())) {

            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String){
                strFilterValue = (String)alValues.get(nIndex);

            }else if (oFilterValue instanceof CHSC_USERS){
                CHSC_USERS user = (CHSC_USERS)oFilterValue;
                strFilterValue = user.getUserID();
            }

            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }

        return bMatchFound;
    }

    /**
     * The saved value is read as a user ID; if no user is found, the raw string is returned, which
     * isInFilter then compares directly.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        CHSC_USERS user = CHSC_USERS.getUser(context, strVal);
        if (user == null) {
            return strVal;
        }
        return user;
    }

    /**
     * Mirrors getSavedFilterValue: a user is stored by its ID, any other object by its
     * String.valueOf text, and null as "".
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if (oVal instanceof CHSC_USERS){

            CHSC_USERS user = (CHSC_USERS)oVal;
            return user.getUserID();
        }

        if (oVal != null) {
            return String.valueOf(oVal);
        }
        return "";
    }

    public boolean canSplit()
    {
        return true;
    }

    /**
     * Shows the "full name(role)" shape that formatValue produces for a single customer.
     */
    public Object getExampleValue()
    {
        return "John Doe(Engineer)";
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

    public boolean evaluatesSplit()
    {
        return true;
    }
}
