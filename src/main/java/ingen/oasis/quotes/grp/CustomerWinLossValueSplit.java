/*
 * A percentage split for one win/loss group that decides which customers or quotes fall into it.
 * hasGroupMatch reads the status and customer key from the lookup that CustomerWinLoss stored as
 * this split's value. A customer matches when both its key and its recomputed status equal the
 * stored ones. A "D" quote matches on its distributor ID when the status is "Daily", and anything
 * else matches.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.util.StringExtras;

import norian.util.NString;

public class CustomerWinLossValueSplit extends PercentageSplit {
	
	public CustomerWinLossValueSplit( IField field, Object oValue, ISplit parentSplit ) {
		super( field, oValue, parentSplit );
	}
	
	public boolean hasGroupMatch( UserContext context, Object oTransaction, Object o ) throws Exception {
		boolean bMatch = false;
		// Use match properties to determine if this split should be included
		CustomerWinLoss.CustomerWinLossSplitLookup splitLookup = (CustomerWinLoss.CustomerWinLossSplitLookup) this.getValue();
		String strMatchCustomerStatus = splitLookup.getCustomerStatus();
		String strMatchCustomerID = splitLookup.getCustomerID();
		
    	IQuoteTransactionSet tset = null;
    	QUOTE quote = null;
    	if ( oTransaction instanceof IQuoteTransactionSet ) {
    		tset = (IQuoteTransactionSet)oTransaction;
    		// Assumes the transaction set's quote is a QUOTE; another type fails the cast.
    		quote = (QUOTE) tset.getQuote();
    	}
    	
    	if ( o instanceof IQuoteCustomer ) {
        	IQuoteCustomer qc = (IQuoteCustomer) o;
    		String strCurrentCustomerID = "";
    		if ( !StringExtras.isBlankNULL(qc.getDistributorID())  ) {
    			strCurrentCustomerID = qc.getDistributorID();
    		} else if ( !StringExtras.isBlankNULL(qc.getRepresentativeID()) ) {
    			strCurrentCustomerID = qc.getRepresentativeID();
    		}
    			
    		// Does the Customer ID match
    		if ( NString.equals( strCurrentCustomerID, strMatchCustomerID ) ) {
    			// Recomputes the status with the same routine used to build the split, so a
    			// customer matches the group it was placed in.
    			String strCurrentCustomerStatus = CustomerWinLoss.getWinLossStatus(context, oTransaction, qc);
    			// We have a match if the Customer status matches
    			if ( NString.equals( strCurrentCustomerStatus, strMatchCustomerStatus ) ) {
    				bMatch = true;
    			}
    		}
    	} else if ( tset != null && quote!= null && quote.getQuoteType().equalsIgnoreCase("D") ) {
    		// Does the Customer ID match
    		if ( NString.equals( quote.getDistributorID(), strMatchCustomerID ) && NString.equals(strMatchCustomerStatus,"Daily") ) {
    			bMatch = true;
    		}		
    	} else {
    		// Objects outside the cases above are always included.
    		bMatch = true;
    	}
    	return bMatch;
	}
	
}
