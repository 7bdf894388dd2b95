/*
 * Calculates a currency report value for a quote by passing the Received amount of each linked
 * purchase order to totalCurr.add. For a whole quote set, every PO with a transaction set from
 * TransactionSet_Factory counts. For a customer or customer-customer split, only POs whose
 * distributor ID equals the split customer's ID count. A quote row source, or any other source,
 * yields the starting zero-initialised Currency.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.grp.Received;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.NString;

public class POReceived extends CurrencyField {

	public String getName() {
		return "POReceived";
	}

	public String getDisplayName() {
		return "PO Received";
	}

	public String getDescription() {
		return "Amount received of all orders";
	}

	/**
	 * One Received instance is created per counted PO and given that PO's transaction set.
	 * Exceptions from any of these calls reach the caller.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency totalCurr = new Currency();
		if( oSource instanceof IQuoteTransactionSet ) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			// Loaded ahead of getPOData. A null PO list leaves the total untouched.
			tset.loadOrderData( 0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if( qPOs != null ) {
				for( IQTSPO qPO : qPOs ) {
					CHSC_PO po = qPO.getPO();
					if( po != null ) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if( poSet != null ) {
							Received orderReceived = new Received();
							// The cast expects Received to return a Currency. Any other type
							// throws ClassCastException.
							Currency orderCurr = (Currency)orderReceived.getValue(context, poSet);
							totalCurr.add(orderCurr);
						}
					}
				}
			}
		} else if( oSource instanceof QuoteCustomerSplit ) {
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
			IQuoteTransactionSet tset = qcSplit.getQuoteTransactionSet();
			tset.loadOrderData( 0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if( qPOs != null ) {
				String strQuoteCustID = "";
				// Takes the distributor ID if not blank, otherwise the representative ID. It stays
				// the empty string when both are blank.
				if( !StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getDistributorID()) ) {
					strQuoteCustID = qcSplit.getQuoteCustomer().getDistributorID();
				} else if( !StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getRepresentativeID()) ) {
					strQuoteCustID = qcSplit.getQuoteCustomer().getRepresentativeID();
				}
				for( IQTSPO qPO : qPOs ) {
					CHSC_PO po = qPO.getPO();
					if( po != null ) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if( poSet != null ) {
							String strPOCustomerID = po.getDistributorID();
							// Always compared with the PO's distributor ID. A customer known only
							// by representative R1 counts POs whose distributor ID is R1.
							if( NString.equals(strQuoteCustID, strPOCustomerID) ) {
								Received orderReceived = new Received();
								Currency orderCurr = (Currency)orderReceived.getValue(context, poSet);
								totalCurr.add(orderCurr);
							}
						}
					}
				}
			}
		} else if( oSource instanceof QuoteCustomerCustomerSplit ) {
			QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
			IQuoteTransactionSet tset = qccSplit.getQuoteTransactionSet();
			tset.loadOrderData( 0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if( qPOs != null ) {
				String strQuoteCustID = "";
				// The IDs come from the quoting customer of the customer-customer pair. Otherwise
				// the rule is the same as the customer split.
				if( !StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID()) ) {
					strQuoteCustID = qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID();
				} else if( !StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID()) ) {
					strQuoteCustID = qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID();
				}
				for( IQTSPO qPO : qPOs ) {
					CHSC_PO po = qPO.getPO();
					if( po != null ) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if( poSet != null ) {
							String strPOCustomerID = po.getDistributorID();
							if( NString.equals(strQuoteCustID, strPOCustomerID) ) {
								Received orderReceived = new Received();
								Currency orderCurr = (Currency)orderReceived.getValue(context, poSet);
								totalCurr.add(orderCurr);
							}
						}
					}
				}
			}
		} else if( oSource instanceof IQuoteTransactionSetRow ) {
			// Row sources contribute nothing; the total stays zero
		}

		// Unchanged from the start when no source branch or PO matched.
		return totalCurr;
	}

	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() {
		// Fixed sample value of exactly 250, built from an int.
		return new Currency(new BigDecimal(250));
	}	

}
