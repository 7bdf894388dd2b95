/*
 * Builds a text column showing a revision value for each customer on a quote. For a quote
 * transaction set it loads each customer's quote-distributor record and, where one exists, adds a
 * line `-  Name: N` followed by a newline, where the name comes from the distributor lookup and N
 * from the quote customer's own getRevision. It returns null when the source is not a quote
 * transaction set, has no quote, or no customer has a record.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

public class CustomerRevisionCount extends TextField
{

    public String getName()
    {
        return "CustomerRevisionCount";
    }

    public String getDescription()
    {
        return "Number of prints per customer on a quote.";
    }
    
    @Override
    public String getDisplayName()
    {
        return "Customer Revision Count";
    }
    
    @Override
    public String getColumnName()
    {
        return "Revision Count";
    }
    
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String str = null;
        if(oSource instanceof QuoteTransactionSet)
        {
            QuoteTransactionSet tset = (QuoteTransactionSet)oSource;
            if(tset.getQuote() != null)
            {
                for(IQuoteCustomer c: tset.getCustomerList() )
                {
                    // A customer without a quote-distributor record, or whose record has no
                    // distributor ID, is left out of the list.
                    CHSC_QUOTEDISTRIBUTOR dist = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(),tset.getQuote(),c.getDistributorID());
                    if(dist != null && dist.getDistributorID() != null)
                    {
                        if(str == null) str = "";
                        str = str + "-  ";
                        str = str + CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context,dist.getDistributorID());
                        // The number comes from the quote customer, not from the loaded record; a
                        // customer at revision 3 gives `-  <name>: 3`.
                        str = str + ": " + c.getRevision(); 
                        str = str + "\n";
                    }
                }
            }   
        }
        return str;
    }
    
    public int getDefaultWidth()
    {
        return 150;
    }
    
    @Override
    public int getDefaultJustification()
    {
        return 0;
    }
    
    public Object getExampleValue()
    {
        return "Customer name:  1";
    }
}
