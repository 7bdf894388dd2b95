/*
 * Pairs a quote transaction set with one IQuoteCustomerCustomer entry so both travel as one
 * object; the constructor stores the references as given and the getters return them unchanged.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

public class QuoteCustomerCustomerSplit {
	
	private IQuoteTransactionSet tset;
	private IQuoteCustomerCustomer CustomerCustomer;
	
	public QuoteCustomerCustomerSplit(IQuoteTransactionSet tset, IQuoteCustomerCustomer QCC) {
		this.tset = tset;
		this.CustomerCustomer = QCC;
	}
	
	public IQuoteTransactionSet getQuoteTransactionSet() {
		return tset;
	}
	
	public IQuoteCustomerCustomer getCustomerCustomer() {
		return CustomerCustomer;
	}
	
}
