/*
 * Builds a text column listing the quote notes each customer has on a quote. For a quote
 * transaction set it loads each customer's quote-distributor record through the context's
 * connection and adds one line per customer whose notes are not blank, in the form `-  Name:
 * "notes"` followed by a newline. The result is null when the source is not a quote transaction
 * set, has no quote, or no customer has notes.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.NString;

/**
 * Holds all the notes for a customer on quote
 */
public class CustomerNotes extends TextField
{
    public String getName()
    {
        return "CustomerNotes";
    }

    public String getDescription()
    {
        return "Notes specific to a Customer in a project.";
    }
    
    @Override
    public String getDisplayName()
    {
        return "Customer Notes";
    }
    
    @Override
    public String getColumnName()
    {
        return "Customer Notes";
    }
    
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        String str = null;
        if(oSource instanceof QuoteTransactionSet)
        {
            QuoteTransactionSet tset = (QuoteTransactionSet)oSource;
            if(tset.getQuote() != null)
            {
                for(IQuoteCustomer c: tset.getCustomerList() )
                {
                    // One record lookup per customer, keyed by the quote and the customer's
                    // distributor ID; customers with no record are skipped.
                    CHSC_QUOTEDISTRIBUTOR dist = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(),tset.getQuote(),c.getDistributorID());
                    if(dist != null && dist.getDistributorID() != null && !NString.blank(dist.getQuoteNotes()))
                    {
                        // str starts null so a quote without any notes yields null, not an empty
                        // string.
                        if(str == null) str = "";
                        str = str + "-  ";
                        // The display name is looked up by the record's distributor ID, so a
                        // customer with notes "Rush" appears as `-  <name>: "Rush"` on its own
                        // line.
                        str = str + CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,dist.getDistributorID());
                        str = str + ": \"" + dist.getQuoteNotes(); 
                        str = str + "\"\n";
                    }
                }
            }   
        }
        return str;
    }
        
    @Override
    public int getDefaultWidth()
    {
        return 90;
    }
    
    @Override
    public int getDefaultJustification()
    {
        return 0;
    }
    
    @Override
    public Object getExampleValue()
    {
        return "Customer Notes";
        
    }
}
