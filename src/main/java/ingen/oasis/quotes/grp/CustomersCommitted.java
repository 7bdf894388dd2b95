/*
 * Report text field that lists the distributor IDs committed to win a quote, joined with "; " and
 * without repeats. getValue gathers those IDs from the quote's own distributor records and from
 * bid follow-up records found by the quote's parent IDs. formatValue turns each ID into a
 * distributor name. isInFilter and getSplitValue reuse containsDistributorID to match a single ID
 * inside the joined string. The filter panel, getFilterList and getVisualFilter share a fixed
 * component layout, and saved filters round-trip through distributor IDs. getSplitList makes one
 * split per quote customer so a report can group by customer.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * TextField that displays the Customers Committed to Win on the Quote.
 */
public class CustomersCommitted extends TextField
{
    @Override
    public String getName()
    {
        // Doubles as the internal field name: getVisualFilter prefixes its text with it, and
        // getSplitValue compares a split's field name against it.
        return("CustomersCommitted");
    }

    @Override
    public String getColumnName()
    {
        return("Committed");
    }

    /**
     * Get the Descriptive name of this field.
     */
    @Override
    public String getDisplayName()
    {
        return("Customers Committed");
    }

    /*
     * (non-Javadoc)
     * 
     * @see ingen.oasis.interapp.reports.IField#getDescription()
     */
    @Override
    public String getDescription()
    {
        return("Customers Committed to Win on Quote");
    }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        // Stays null unless a committed distributor is found, and formatValue shows null as "None
        // Selected".
        String strReturn = null;
        CHSC_QUOTE quote = null;
        ArrayList<IQuoteCustomer> custs = null;

        // Both accepted source kinds resolve to a transaction set; any other source leaves quote
        // null, and the method then returns null.
        if(oSource instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

            if(tset != null)
            {
                custs = tset.getCustomerList();

                // Reloads the quote through the factory by database ID and quote ID, giving the
                // CHSC_QUOTE that the distributor and follow-up lookups below take.
                quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
            }

        }
        else if(oSource instanceof IQuoteTransactionSetRow)
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

            if(row != null)
            {
                IQuoteTransactionSet tset = row.getTransactionSet();

                if(tset != null)
                {
                    custs = tset.getCustomerList();

                    quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getQuote().getDBID(), tset.getQuote().getQuoteID());
                }
            }
        }

        if(quote != null)
        {
            if(custs != null && !custs.isEmpty())
            {
                for(IQuoteCustomer cust : custs)
                {
                    if(cust != null)
                    {
                        // Looks up this customer's distributor record on the quote so its
                        // committed flag can be read.
                        CHSC_QUOTEDISTRIBUTOR dist = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(), quote, cust.getDistributorID());

                        // If this Customer is Committed
                        if(NString.equals(dist.getCommitted(), "Y") && !NString.blank(dist.getDistributorID()))
                        {
                            // The first hit starts the list; later hits are appended after "; "
                            // only if not already present, so an ID found on two customers appears
                            // once.
                            if(NString.blank(strReturn))
                            {
                                strReturn = cust.getDistributorID();
                            }
                            else
                            {
                                // Check to see if the current List of Distributor ID's have this ID
                                if(!containsDistributorID(strReturn, dist.getDistributorID()))
                                {
                                    strReturn = strReturn + "; " + cust.getDistributorID();
                                }
                            }
                        }
                    }
                }
            }

            // Follow-ups are found by the quote's database ID plus its parent ID and parent sub
            // ID, and committed distributors recorded there are merged into the same list.
            CHSC_PROJECTBIDFOLLOWUP[] projectFollowups = CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(context, quote.getDBID(), quote.getParentID(), quote.getParentSubID());

            if(projectFollowups != null && projectFollowups.length > 0)
            {
                for(CHSC_PROJECTBIDFOLLOWUP followup : projectFollowups)
                {
                    // Only follow-ups with a distributor ID and a committed flag of exactly "Y"
                    // count. Example: customers A1 committed and B2 not, follow-ups A1 and C3
                    // committed, gives "A1; C3".
                    if(followup != null && !NString.blank(followup.getDistributorID()) && !NString.blank(followup.getCommitted()) && NString.equals(followup.getCommitted(), "Y"))
                    {
                        if(NString.blank(strReturn))
                        {
                            strReturn = followup.getDistributorID();
                        }
                        else if(!containsDistributorID(strReturn, followup.getDistributorID()))
                        {
                            strReturn = strReturn + "; " + followup.getDistributorID();
                        }
                    }
                }
            }

        }

        return(strReturn);
    }

    /**
     * Tells whether distID appears as one whole entry of a "; "-joined ID list. The list is split
     * on ";" and each entry is trimmed before comparing with the trimmed ID, so "A1; B2" contains
     * "B2 " but not "B". A blank list or a blank ID gives false.
     */
    public boolean containsDistributorID(String strReturn, String distID)
    {
        boolean bReturn = false;

        if(NString.blank(strReturn) || NString.blank(distID))
        {
            return(bReturn);
        }

        String[] parts = strReturn.split(";");

        if(parts != null)
        {
            for(String strItem : parts)
            {
                if(!NString.blank(strItem))
                {
                    strItem = NString.trim(strItem);

                    if(NString.equals(strItem, distID.trim()))
                    {
                        bReturn = true;
                        break;
                    }
                }
            }
        }

        return(bReturn);
    }

    /**
     * Format the return value of this field for display purposes
     * 
     * @throws Exception
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        String str = null;

        if(oValue != null && oValue instanceof String)
        {
            String strID = (String) oValue;

            // Splits on "; " to match how getValue joins IDs, and rejoins the looked-up names with
            // the same separator, so "A1; B2" becomes the name for A1, then "; ", then the name
            // for B2.
            if(strID.contains("; "))
            {
                String[] arrValues = strID.split("; ");

                if(arrValues != null)
                {
                    for(String customerID : arrValues)
                    {
                        if(str == null)
                            str = "";

                        if(!StringExtras.isBlankNULL(str))
                            str = str + "; ";

                        str = str + getCustomerName(context, customerID);
                    }
                }

            }
            else
            {
                str = getCustomerName(context, strID);
            }
        }

        // A null input, a non-String value, or IDs that all resolve to blank end up here.
        if(StringExtras.isBlankNULL(str))
        {
            return("None Selected");
        }

        return(str);

    }

    /**
     * Resolves an ID to its distributor name through the factory. It falls back to the ID itself
     * when no name comes back and gives an empty string for a blank ID.
     */
    private String getCustomerName(UserContext context, String strID) throws Exception
    {
        String strName = "";

        if(!StringExtras.isBlankNULL(strID))
        {
            String str = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);

            if(!StringExtras.isBlankNULL(str))
                strName = str;
            else
                strName = strID;
        }

        return(strName);
    }

    /**
     * Get The Filter Object
     */
    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList filters) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The selector is pre-filled with each distributor in the saved filter list; entries of
        // other kinds, such as plain ID strings, are not shown.
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Customers Committed  ");
        pnlMS.add(multiSpec);

        if(filters != null && !filters.isEmpty())
        {
            for(int nIndex = 0; nIndex < filters.size(); nIndex++)
            {
                if(filters.get(nIndex) instanceof CHSC_DISTRIBUTORS)
                {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) filters.get(nIndex);

                    if(dist != null)
                        multiSpec.addDistributor(dist.getDistributorID());
                }
            }
        }
        // getFilterList depends on this nesting: the selector row must stay the first component of
        // pnl, and the selector the first component of that row.
        pnl.add(pnlMS);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        return(pnl);
    }

    /**
     * Get the List of Filters from the Filter Panel
     */
    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> filters = new ArrayList<Object>();

        // Multi-Selector
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        // The returned list holds one CHSC_DISTRIBUTORS object per distributor selected in the
        // panel.
        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
        filters.addAll(Arrays.asList(dists));

        return(filters);
    }

    /**
     * Return a Visual Description of the Filter
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        // With nothing selected, the parent class's description is used. Otherwise the result
        // reads like CustomersCommitted IN ('Name A', 'Name B'), built from distributor names
        // rather than IDs.
        ArrayList<Object> filters = getFilterList(context, pnl);

        if(filters.isEmpty())
            return(super.getVisualFilter(context, pnl));

        String str = "";

        for(int nIndex = 0; nIndex < filters.size(); nIndex++)
        {
            if(filters.get(nIndex) instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) filters.get(nIndex);

                String strEntry = dist.getDistributorName();

                if(!StringExtras.isBlankNULL(str))
                    str = str + ", ";

                str = str + "'" + strEntry + "'";
            }
        }
        return(getName() + " IN (" + str + ")");
    }

    /**
     * Determine if a given value matches the filter.
     */
    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        // Compares the value string against each filter entry. An entry matches when it equals the
        // whole string or any one of the IDs joined with "; ". An empty filter list gives false.
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";

        if(oValue instanceof String)
            strValue = (String) oValue;

        while(bMatchFound == false && nIndex < alValues.size())
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);

            if(oFilterValue instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            }
            else if(oFilterValue instanceof String)
            {
                // Plain strings arrive when getSavedFilterValue could not find a distributor for a
                // saved ID.
                strFilterValue = String.valueOf(oFilterValue);
            }

            // Example: the value "A1; B2" with the filter entry "B2" fails the whole-string test
            // but matches through containsDistributorID.
            bMatchFound = NString.equals(strFilterValue, strValue) || containsDistributorID(strValue, strFilterValue);
            nIndex++;
        }

        return(bMatchFound);
    }

    /**
     * Returns the Filter value from a Saved value of this object when performing a Load operation.
     */
    @Override
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        // Saved filters hold distributor IDs, as written by setSavedFilterValue. An unknown ID is
        // handed back as the raw string, which isInFilter can still compare.
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);

        if(dist == null)
            return(strVal);

        return(dist);
    }

    /**
     * Returns the Filter value of this object when performing a Save operation.
     */
    @Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if(oVal instanceof CHSC_DISTRIBUTORS)
        {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
            return(dist.getDistributorID());
        }

        if(oVal != null)
            return(String.valueOf(oVal));
        else
            return("");
    }

    /**
     * Specify if this Filter is self-evaluated.
     */
    @Override
    public boolean evaluatesFilter()
    {
        return(true);
    }

    // Override the Splitting Methods
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        IField splitField = split.getField();

        // If this split is for this field.
        if(StringExtras.isEqualNULL(splitField.getName(), getName()))
        {
            // For a CustomerValueSplit, the value is read as the QuoteCustomerSplit that
            // getSplitList stores. The customer's ID is returned when its distributor record on
            // the quote is committed with "Y".
            if(split instanceof CustomerValueSplit)
            {
                QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) split.getValue();

                IQuoteCustomer qc = qcSplit.getQuoteCustomer();
                CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, qcSplit.getQuoteTransactionSet().getQuote().getDBID(), qcSplit.getQuoteTransactionSet().getQuote().getQuoteID());

                if(qc != null && quote != null && !StringExtras.isBlankNULL(qc.getDistributorID()))
                {
                    CHSC_QUOTEDISTRIBUTOR dist = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(), quote, qc.getDistributorID());

                    if(NString.equals(dist.getCommitted(), "Y"))
                    {
                        return(dist.getDistributorID());
                    }
                }
            }

            // Customers that are not committed, the split with no customer and other split kinds
            // fall back to the field value, with a blank value shown as "None Selected".
            if(StringExtras.isBlankNULL((String) oValue))
                return("None Selected");

            return(oValue);
        }
        else
        {
            // Splits on other fields pass the value through unchanged.
            return(oValue);
        }
    }

    /**
     * Generate a List of ISplit objects for each customer associated with a given quote.
     */
    @Override
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception
    {
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if(oTransaction instanceof IQuoteTransactionSet)
        {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;

            if(tset.getCustomerList() != null && !tset.getCustomerList().isEmpty())
            {
                for(IQuoteCustomer qc : tset.getCustomerList())
                {
                    // Precedence groups this as (a parent split exists and rejects this customer)
                    // or (the distributor ID is blank), so either case skips the customer.
                    if(parentSplit != null && !parentSplit.hasGroupMatch(context, oTransaction, qc) || StringExtras.isBlankNULL(qc.getDistributorID()))
                        continue;

                    QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, qc);
                    CustomerValueSplit CustSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                    alISplits.add(CustSplit);

                }
            }

            // When no customer qualifies, one split with a null customer is added, so the
            // transaction set still yields a split.
            if(alISplits.isEmpty())
            {
                QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
                CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                alISplits.add(qcValueSplit);
            }

            arrISplits = new ISplit[alISplits.size()];
            int nIndex = 0;

            for(ISplit split : alISplits)
            {
                arrISplits[nIndex] = split;
                nIndex++;
            }
        }

        // A source other than a transaction set gives null rather than an empty array.
        return(arrISplits);
    }

    /**
     * Specify that this Field is self-evaluating.
     */
    @Override
    public boolean evaluatesSplit()
    {
        return(true);

    }

}
