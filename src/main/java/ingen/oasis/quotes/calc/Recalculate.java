/*
 * Finds the quote transaction set behind a source object and, from it, builds a scanned
 * recalculation of its quote or picks the counts of a winning customer entry. The constructor
 * accepts the set itself or one of two split wrappers that hold it, and keeps the set together
 * with its quote cast to QUOTE. getQuoteRecalc depends on that constructor result, while
 * getCustomerCounts works on whatever set it is given.
 */
package ingen.oasis.quotes.calc;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes.grp.QuoteCustomerCustomerSplit;
import ingen.oasis.quotes.grp.QuoteCustomerSplit;
import ingen.oasis.quotes2.data.QUOTE;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class Recalculate 
{
	IQuoteTransactionSet tset;
	QUOTE quote;
	
	/**
	 * Any other source type, or a split that returns no set, leaves both fields null.
	 */
	public Recalculate(Object oSource) 
	{
        if(oSource instanceof IQuoteTransactionSet)		
        	tset = (IQuoteTransactionSet)oSource;
        else if(oSource instanceof QuoteCustomerSplit)
        {
        	QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)oSource;
        	tset = qcSplit.getQuoteTransactionSet();
        }
        else if(oSource instanceof QuoteCustomerCustomerSplit)
        {
        	QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)oSource;
        	tset = qccSplit.getQuoteTransactionSet();
        }        
		if(tset != null)		
			quote = (QUOTE)tset.getQuote();
    }
	
    public ingen.oasis.quotes2.data.Recalculate getQuoteRecalc() throws SQLException
    {
    	ingen.oasis.quotes2.data.Recalculate recalc = new ingen.oasis.quotes2.data.Recalculate(quote);
    	// Options are 2 when an order is pending or placed and 3 otherwise, and scan is called
    	// before returning, so the caller receives an already scanned instance.
    	if(tset.isOrderPending() || tset.isOrdered())
    		recalc.setOptions(2);
    	else
    		recalc.setOptions(3);
    	recalc.scan();
    	return recalc;
    }
    
    // Only do win item
    public IQuoteCustomerCounts getCustomerCounts(IQuoteTransactionSet tset) throws Exception
    {
    	// The tset parameter hides the field of the same name, and a null or empty customer list
    	// gives null.
    	IQuoteCustomerCounts counts = null;
    	if(tset.getCustomerList() == null || tset.getCustomerList().isEmpty() )
    		return counts;
    	Iterator iterator = tset.getCustomerList().iterator();
    	IQuoteCustomer qc;
    	while(iterator.hasNext())
    	{
    		qc = (IQuoteCustomer)iterator.next();
    		ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
    		// Check if customer customers exist
    		if(qccs != null && !qccs.isEmpty())
    		{    			
    	        for(int nIndex = 0; nIndex < qccs.size(); nIndex++)
    	        {
    	        	IQuoteCustomerCustomer qcc = qccs.get(nIndex);
    	        	// Get the total from the CCs win/win=1
    	        	if(qcc.getWinLoss() == 1)
    	        	{
    	        		counts = qcc.getCounts();
    	        		break;
    	        	}
    	        }    			
    		}    		
    		// Once counts is set from a nested entry, later customers are still scanned: a later
    		// nested win replaces it, and customer-level wins are no longer checked. For example,
    		// if A has a winning nested entry and B only a customer-level win, the result is A's
    		// nested counts, but if A alone has a customer-level win, its counts are returned at
    		// once.
    		if(counts != null)
    			continue;
    		// Check if customer is win item    		
    		if(qc.getWinLoss() == 1)    		
    		{
    			counts = qc.getCounts();
    			break;
    		}    		
    	}
    	return counts;
    }
}
