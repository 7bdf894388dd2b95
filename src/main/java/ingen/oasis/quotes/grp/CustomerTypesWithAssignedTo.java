/*
 * Builds a combined column of the quote's customers and specifiers, each shown with the full name
 * of its assigned sales user. getValue merges the lists returned by CustomerAssignedTo and
 * SpecifiersAllWithAssignedTo into one list, customers first. formatValue walks that mixed list,
 * turns each entry into "Name (Sales User)" text, drops exact duplicates and joins the rest with
 * ", ". The name and sales-user helpers each return an empty string rather than null when data is
 * missing.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class CustomerTypesWithAssignedTo extends TextField
{

    @Override
    public String getName()
    {
        return "CustomerTypesWithAssignedTo";
    }

    @Override
    public String getDisplayName()
    {
        return "Customer Types";
    }
    
    @Override
    public String getColumnName()
    {
        return "Customer Types";
    }

    
    @Override
    public String getDescription()
    {
        return "Specifiers and Customers with Assigned Sales Users";
    }
       
    @Override
    public Object getValue(UserContext uc, Object o) throws Exception
    {
        // Either source list may be null; a null list is simply skipped, so the result is always a
        // list, possibly empty.
        CustomerAssignedTo cat = new CustomerAssignedTo();
        SpecifiersAllWithAssignedTo sawat = new SpecifiersAllWithAssignedTo();
        ArrayList<Object> alMaster = new ArrayList<>();
        ArrayList<Object> alCustomers = (ArrayList)cat.getValue(uc, o);
        ArrayList<Object> alSpecifiers = (ArrayList)sawat.getValue(uc, o);
        if(alCustomers != null)
        {
            alMaster.addAll(alCustomers);
        }
        if(alSpecifiers != null)
        {
            alMaster.addAll(alSpecifiers);
        }

        return alMaster;
    }

        @Override
        public String formatValue(UserContext context, Object oValue) throws Exception
        {
            String str = "";
            String strSpecifier = "";
            String strCustomer = "";
            String strAssigned = "";
            StringBuilder sb = new StringBuilder("");
            ArrayList<String> alStrings = new ArrayList<>();
            if (oValue != null && (oValue instanceof ArrayList))
            {
                for (Object o : (ArrayList)oValue)
                {
                    String s = "";
                    // its a customer
                    if (o instanceof IQuoteCustomer)
                    {
                        IQuoteCustomer customer = (IQuoteCustomer)o;
                        
                        strCustomer = getCustomerName(context, customer);
                        if (!NString.blank(strCustomer))
                        {
                            s = strCustomer;
                        }
                        strAssigned = getCustomersSalesName(context, customer);

                        if (!NString.blank(strAssigned))
                        {
                            // A sales name is appended even when the name is blank, giving an
                            // entry such as " (Sales User)".
                            s = s + " (" + strAssigned + ")";
                        }
                        // Duplicates are compared by the whole formatted text, so the same
                        // customer twice with the same sales user appears once.
                        addNoDuplicates(alStrings, s);
                    } // ITS A SPECIFIER
                    else if (o instanceof ICustomerWithRole)
                    {
                        ICustomerWithRole specifier = (ICustomerWithRole)o;

                        strSpecifier = getSpecifierName(context, specifier);
                        if (!NString.blank(strSpecifier))
                        {
                            s = s + strSpecifier;
                        }
                        strAssigned = getSpecifierSalesName(context, specifier);

                        if (!NString.blank(strAssigned))
                        {
                            s = s + " (" + strAssigned + ")";
                        }
                        addNoDuplicates(alStrings, s);
                    }
                }
            }
            boolean bNotFirst = false;
            for (String s : alStrings)
            {
                // Blank entries after the first add nothing; entries "Alpha (Sales User)", "Beta"
                // and "" give "Alpha (Sales User), Beta".
                if (bNotFirst && !NString.blank(s))
                {
                    sb.append(", "+s);
                }
                else
                {
                    bNotFirst = true;
                    sb.append(s);
                }
            }
            // An empty or all-blank list is shown as "None Selected".
            if (NString.blank(sb.toString()))
            {
                return "None Selected";
            }
            return sb.toString();
        }
    
    //PREVENTS DUPLICATES 
        private void addNoDuplicates(ArrayList<String>alStr,String str){
            if(!alStr.contains(str)){
                alStr.add(str);
            }
        }
        
    /**
     * Returns the specifier's customer name, or its free-form description
     * when the name is blank.
     */
    private String getSpecifierName(UserContext context, ICustomerWithRole customer) throws Exception
    {
        String strName = "";
        if (customer != null)
        {
            strName =  customer.getCustomerName();
           
            if (StringExtras.isBlankNULL(strName))
            {
                strName = customer.getFreeFormDescription();
            }
        }
        return strName;
    }
    
    private String getCustomerName(UserContext context, IQuoteCustomer customer) throws Exception
    {
        String strName = "";
        if (customer != null)
        {
            strName =  customer.getCompanyName();
        }
        return strName;
    }
    
    /**
     * The sales user comes from the specifier's own sales user ID and is resolved to a full name;
     * a blank ID or unknown user gives "".
     */
    public String getSpecifierSalesName(UserContext context, ICustomerWithRole customer) throws SQLException
    {
        String strSalesName = "";
        
        if (customer != null)
        {
            String strSalesID = customer.getSalesUserID();
            
            if (!StringExtras.isBlankNULL(strSalesID))
            {
                CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
                if (user != null)
                {
                    strSalesName = user.getFullName();
                }
            }
        }
        return strSalesName;
    }
    
    /**
     * Unlike specifiers, a customer's sales user is read from its linked distributor record, so a
     * customer without one gets "".
     */
    public String getCustomersSalesName(UserContext context, IQuoteCustomer customer) throws Exception
    {
        String strSalesName = "";
        
        if (customer != null && customer.getCustomer() != null)
        {
            CHSC_DISTRIBUTORS dist = customer.getCustomer();
            String strSalesUserID = dist.getSalesUserID();
            if (!StringExtras.isBlankNULL(strSalesUserID))
            {
                CHSC_USERS user = CHSC_USERS.getUser(context, strSalesUserID);
                if (user != null)
                {
                    strSalesName = user.getFullName();
                }
            }
        }
        return strSalesName;
    }     
    
    @Override
    public Object getExampleValue()
    {
    return "Customer/Specifier (Assigned to)";
    }
    
}
