/*
 * Report field that yields the direct customer ID of a payment or payment link, reading it through
 * the invoice-level Customer field on each invoice's transaction set. For a payment, getValue
 * joins the distinct IDs of its invoices with "; ". getSplitList cuts that string back apart into
 * one CustomerValueSplit per ID so a report row can be itemized per customer, and getSplitValue
 * then shows each split's own ID. The filter methods share a Swing panel whose nesting
 * getFilterPanel builds and getFilterList reads back, and saved filters round-trip through
 * distributor IDs.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;

import norian.util.NString;

public class CustomerID extends TextField
{
    public String getName()
    {
        return "CustomerID";
    }

    public String getDisplayName()
    {
        return "Customer ID";
    }

    public String getColumnName()
    {
        return "Cust ID";
    }

    public String getDescription()
    {
        return "Direct Customer - ID";
    }

    public int getDefaultWidth()
    {
        return 90;
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // Stays null when the source is neither a payment nor a link, or when a payment yields no
        // customer IDs, so the report sees no value rather than an empty string.
        String str = null;
        // Insertion order keeps the IDs in invoice order, and the contains check drops duplicates,
        // so two invoices for the same customer list it once.
        ArrayList <String> alCustomerIDs = new ArrayList <String> ();
        if (oSource instanceof CHSC_PAYMENT)
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT) oSource;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);
            if (invoices != null)
            {
                for (CHSC_INVOICE invoice : invoices)
                {
                    TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
                    ingen.oasis.invoices.grp.Customer fldCustomer = new ingen.oasis.invoices.grp.Customer();
                    String strInvCustomer = (String) fldCustomer.getValue(context, tset);
                    // Null customer IDs are skipped rather than listed.
                    if ((strInvCustomer != null) && (!alCustomerIDs.contains(strInvCustomer)))
                        alCustomerIDs.add(strInvCustomer);
                }
            }
            // Join trace for IDs A and B: the first pass turns null into "" and appends A; the
            // second finds A non-blank, adds "; " and gives "A; B". This separator is what
            // formatValue and getSplitList split on.
            for (String s : alCustomerIDs)
            {
                if (str == null)
                    str = "";
                else if (!StringExtras.isBlankNULL(str))
                    str += "; ";
                str += s;
            }
        }
        else if (oSource instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
            ingen.oasis.invoices.grp.Customer fldCustomer = new ingen.oasis.invoices.grp.Customer();
            // A link has a single invoice, so its customer ID is returned as read, possibly null.
            str = (String) fldCustomer.getValue(context, tset);
        }
        return str;
    }

    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        // A null or non-String value falls through to formatShortValue, while a String with no ";
        // " is returned unchanged.
        if ((oValue != null) && (oValue instanceof String))
        {
            String strID = (String) oValue;
            if (!strID.contains("; "))
                return strID;
            String str = null;
            // Splitting on "; " and rejoining with the same separator rebuilds the list, e.g. "A;
            // B" becomes ["A", "B"] and then "A; B" again.
            String[] arrValues = strID.split("; ");
            if (arrValues != null)
            {
                String strDist = null;
                for (String s : arrValues)
                {
                    if (str == null)
                        str = "";
                    if (!StringExtras.isBlankNULL(str))
                        str += "; ";
                    strDist = s;
                    str += strDist;
                }
                return str;
            }
        }
        return formatShortValue(context, oValue);
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // For a customer split that has an ID, the row shows that one ID instead of the joined
        // list; the null split and any other split keep the full value.
        if (split instanceof CustomerValueSplit)
        {
            String strCustomerID = (String) split.getValue();
            if (!NString.blank(strCustomerID))
                return strCustomerID;
            return oValue;
        }
        return oValue;
    }

    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        ArrayList <ISplit> alISplits = new ArrayList <ISplit> ();

        if (oTransaction instanceof CHSC_PAYMENT)
        {
            // Both branches reuse getValue, so the splits follow exactly the IDs and order it
            // joined.
            String strCustomerIDs = (String) getValue(context, oTransaction);
            if (strCustomerIDs != null)
            {
                //multiple Customer IDs are delimited by ; in the string
                if (strCustomerIDs.contains("; "))
                {
                    // "A; B" yields two splits, one for A and one for B.
                    String[] arrValues = strCustomerIDs.split("; ");
                    if (arrValues != null)
                        for (String strID : arrValues)
                        {
                            CustomerValueSplit split = new CustomerValueSplit(this, strID);
                            alISplits.add(split);
                        }
                }
                else  //single Customer ID not delimited in the string
                {
                    CustomerValueSplit split = new CustomerValueSplit(this, strCustomerIDs);
                    alISplits.add(split);
                }
            }
        }
        else if (oTransaction instanceof CHSC_PAYMENTLINK)
        {
            String strCustomerIDs = (String) getValue(context, oTransaction);
            if (strCustomerIDs != null)
            {
                //multiple Customer IDs are delimited by ; in the string
                if (strCustomerIDs.contains("; "))
                {
                    String[] arrValues = strCustomerIDs.split("; ");
                    if (arrValues != null)
                        for (String strID : arrValues)
                        {
                            CustomerValueSplit split = new CustomerValueSplit(this, strID);
                            alISplits.add(split);
                        }
                }
                else  //single Customer ID not delimited in the string
                {
                    CustomerValueSplit split = new CustomerValueSplit(this, strCustomerIDs);
                    alISplits.add(split);
                }
            }
        }
        if (alISplits.isEmpty())  //create a null Customer ID split for itemizing the data that will produce none of this Customer ID
        {
            // CustomerValueSplit treats this blank ID as no split and returns values unchanged for
            // it.
            CustomerValueSplit split = new CustomerValueSplit(this, null);
            alISplits.add(split);
        }
        // Copies the list into an array in the same order; the result holds at least one split.
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    public Object getExampleValue()
    {
        return "CA";
    }

    public boolean evaluatesSplit()
    {
        return true;
    }

    /**
     * Builds pnl, then pnlMS, then the multiselector, each the first child of its parent;
     * getFilterList reaches the selector through those index-0 lookups, so adding components ahead
     * of them would break it.
     */
    public javax.swing.JPanel getFilterPanel(UserContext context, java.util.ArrayList al) throws Exception
    {
        javax.swing.JPanel pnl = new javax.swing.JPanel();
        pnl.setLayout(new javax.swing.BoxLayout(pnl, javax.swing.BoxLayout.Y_AXIS));
        javax.swing.JPanel pnlMS = new javax.swing.JPanel();
        pnlMS.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
        multiSpec.setCaption("Customer  ");
        pnlMS.add(multiSpec);
        if (al != null)
        {
            // Only entries that are CHSC_DISTRIBUTORS preselect a distributor, by ID; other
            // entries are ignored.
            if (!al.isEmpty())
            //initialize the multiselector from the list
                for (int nIndex = 0; nIndex < al.size(); nIndex++)
                    if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
                    {
                        CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                        if (dist != null)
                            multiSpec.addDistributor(dist.getDistributorID());
                    }
        }
        pnl.add(pnlMS);
        pnl.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.BLACK));
        return pnl;
    }

    public java.util.ArrayList getFilterList(UserContext context, javax.swing.JPanel pnl) throws Exception
    {
        ArrayList <Object> al = new ArrayList <Object> ();
        javax.swing.JPanel pnlMS = (javax.swing.JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        // The list holds the selected distributor objects in selector order, and is empty when
        // none are chosen.
        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
        al.addAll(Arrays.asList(dists));
        return al;
    }

//builds the active filter string out of the object
//simple operation as formats the list to comma sep values MultiSelector has all applicable text entries
    public String getVisualFilter(UserContext context, javax.swing.JPanel pnl) throws Exception
    {
        // With no selection the superclass text is used. Trace for distributors named North and
        // South: the first finds str blank and adds 'North', the second adds ", " then 'South',
        // giving CustomerID IN ('North', 'South'). The text shows names while isInFilter matches
        // IDs.
        ArrayList al = getFilterList(context, pnl);
        if (al.isEmpty())
            return super.getVisualFilter(context, pnl);

        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++)
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                String strEntry = dist.getDistributorName();
                if (!StringExtras.isBlankNULL(str))
                    str += ", ";
                str += "'" + strEntry + "'";
            }

        return getName() + " IN (" + str + ")";
    }

    /**
     * Linear scan that stops at the first filter entry whose text equals the value. Entries may be
     * distributors, compared by ID, or Strings, since getSavedFilterValue can return either. A
     * non-String value is compared as "", and an empty list gives false.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        if (oValue instanceof String)
            strValue = (String) oValue;
        while (!bMatchFound && (nIndex < alValues.size()))
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            }
            else if (oFilterValue instanceof String)
                strFilterValue = String.valueOf(oFilterValue);
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }
        return bMatchFound;
    }

    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        // Saved filters store only IDs: the ID is resolved to a distributor when one exists,
        // otherwise it is kept as the plain string, which isInFilter still matches.
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if (dist == null)
            return strVal;
        return dist;
    }

    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        // Inverse of getSavedFilterValue: a distributor is saved by its ID, any other non-null
        // value by its text, and null as "".
        if (oVal instanceof CHSC_DISTRIBUTORS)
        {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
            return dist.getDistributorID();
        }
        else if (oVal != null)
            return String.valueOf(oVal);
        return "";
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

}
