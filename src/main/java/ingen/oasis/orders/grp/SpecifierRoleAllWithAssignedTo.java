/*
 * Builds one text column from two other fields on the same source: the specifier list from
 * SpecifiersAllWithAssignedTo and a role list from SpecifierRoleAll. When both are non-empty
 * ArrayLists, each specifier becomes its name, its role and, if one resolves, the assigned sales
 * user's full name in parentheses, with entries joined by "; ". The role list is only checked for
 * emptiness, since each entry's role text comes from the specifier itself. In every other case the
 * value is null, not an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import norian.util.NString;

public class SpecifierRoleAllWithAssignedTo extends TextField
{

    public String getName()
    {
        return "SpecifierRoleAllWithAssignedTo";
    }
    public String getDisplayName()
    {
        return "Specifier Role(All) With Assigned To";
    }
    public String getColumnName()
    {
        return "All Specifier Roles With Assigned To";
    }
    public String getDescription()
    { return "Specifier role list including direct and indirect customer and sales account assigned"; }
    public int getDefaultWidth()
    {
        return 150;
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;
        SpecifiersAllWithAssignedTo specifiers = new SpecifiersAllWithAssignedTo();
        Object OSpecifiers = specifiers.getValue(context, oSource);
        SpecifierRoleAll roles = new SpecifierRoleAll();
        Object ORoles = roles.getValue(context, oSource);

        if ((OSpecifiers != null) && (OSpecifiers instanceof ArrayList) && (ORoles != null) && (ORoles instanceof ArrayList)) {

            ArrayList <ICustomerWithRole> alSpecifiers = (ArrayList)OSpecifiers;
            ArrayList <ICustomerWithRole> alRoles = (ArrayList)ORoles;

            if (!alSpecifiers.isEmpty() &&  !alRoles.isEmpty()){
                Iterator <ICustomerWithRole> iSpecifier = alSpecifiers.iterator();
                while(iSpecifier.hasNext()){

                    ICustomerWithRole customer = iSpecifier.next();
                    // str starts as null so that an empty or missing list yields null, and the
                    // first entry gets no leading separator while later ones get "; ", e.g. "A,
                    // Owner; B, Engineer(full name)".
                    if (str == null) str = "";
                    if (!StringExtras.isBlankNULL(str)) {
                        str += "; ";
                    }

                    // The name falls back to the free-form description, so a specifier with a
                    // blank customer name still shows something before its role.
                    str += getCustomerName(context, customer);
                    str += ", ";
                    str += customer.getRole();

                    // getSalesName returns "" when there is no sales user ID or no user is found,
                    // and in that case the parentheses are left out entirely.
                    String strSalesName = getSalesName(context, customer);
                    if (!NString.blank(strSalesName)){
                        str += "(" + strSalesName + ")";
                    }
                }
            }
        }

        return str;
    }

    /**
     * Returns "" for a null customer; otherwise it returns the customer name, or the free-form
     * description when the name is blank or null.
     */
    private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception{
        String strName = "";

        if (customer !=  null){
            strName = customer.getCustomerName();
            if (StringExtras.isBlankNULL(strName)){
                strName = customer.getFreeFormDescription();
            }
        }

        return strName;
    }

    /**
     * Resolves the sales user ID to a full name through a CHSC_USERS lookup; any SQLException from
     * the lookup reaches the caller uncaught.
     */
    public String getSalesName(UserContext context, ICustomerWithRole customer) throws SQLException{
        String strSalesName = "";

        if (customer != null){
            String strSalesID = customer.getSalesUserID();
            if (!StringExtras.isBlankNULL(strSalesID)){

                CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);

                if (user != null){
                    strSalesName = user.getFullName();
                }

            }

        }

        return strSalesName;
    }

}
