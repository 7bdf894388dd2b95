/*
 * Bundles a quote transaction set with one quote customer and a contact so all three travel as one
 * object; the constructor stores the references as given and the getters return them.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.contacts.CHSC_CONTACTS;

public class QuoteCustomerContactSplit {
	
	private IQuoteTransactionSet tset;
	private IQuoteCustomer quoteCustomer;
	CHSC_CONTACTS contact;
	
	public QuoteCustomerContactSplit(IQuoteTransactionSet tset, IQuoteCustomer qc, CHSC_CONTACTS contact) {
		this.tset = tset;
		this.quoteCustomer = qc;
		this.contact = contact;
	}
	
	public IQuoteTransactionSet getQuoteTransactionSet() {
		return tset;
	}
	
	public IQuoteCustomer getQuoteCustomer() {
		return quoteCustomer;
	}
	
	public CHSC_CONTACTS getContact() {
		return contact;
	}

}
