/*
 * Pairs a quote transaction set with one quote customer as a single object; both references are
 * stored as given in the constructor and returned by the getters.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

public class QuoteCustomerSplit {
	
	private IQuoteTransactionSet tset;
	private IQuoteCustomer quoteCustomer;
	
	public QuoteCustomerSplit(IQuoteTransactionSet tset, IQuoteCustomer qc) {
		this.tset = tset;
		this.quoteCustomer = qc;
	}
	
	public IQuoteTransactionSet getQuoteTransactionSet() {
		return tset;
	}
	
	public IQuoteCustomer getQuoteCustomer() {
		return quoteCustomer;
	}

}
