/*
 * Calculates a currency report value for a quote from the Profit of its linked purchase orders.
 * The whole quote set and the two split sources use Profit on each PO's transaction set. The
 * splits keep only POs whose distributor ID equals the split customer's ID. A quote row source
 * uses Profit on each individual PO row with the same part number and manufacturer ID. In every
 * path the PO list comes from the quote's order data, which is loaded first.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.grp.Profit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.NString;

public class POProfit extends CurrencyField {

	public String getName() {
		return "POProfit";
	}

	public String getDisplayName() {
		return "PO Profit";
	}
	
	public String getColumnName(){
		return "PO Profit";
	}

	public String getDescription() {
		return "Profit of all orders";
	}

	/**
	 * Each value passes through totalCurr.add. An unrecognised or null source returns the Currency
	 * made on the first line.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency totalCurr = new Currency();
		if( oSource instanceof IQuoteTransactionSet ) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			// Runs before getPOData. A null PO list means no orders are counted.
			tset.loadOrderData( 0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if( qPOs != null ) {
				for( IQTSPO qPO : qPOs ) {
					CHSC_PO po = qPO.getPO();
					if( po != null ) {
						// POs without a PO object, or with no transaction set from the factory,
						// are skipped instead of failing.
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if( poSet != null ) {
							Profit orderProfit = new Profit();
							Currency orderCurr = (Currency)orderProfit.getValue(context, poSet);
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
				// Distributor ID wins when not blank, and the representative ID is the fallback.
				// If neither is set the ID remains the empty string.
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
							// Compared only with the PO's distributor ID, so a representative-ID
							// fallback matches only a PO whose distributor ID has that same value.
							if( NString.equals(strQuoteCustID, strPOCustomerID) ) {
								Profit orderProfit = new Profit();
								Currency orderCurr = (Currency)orderProfit.getValue(context, poSet);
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
				// Same rule as the customer split, with the IDs read from the quoting customer of
				// the customer-customer pair.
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
								Profit orderProfit = new Profit();
								Currency orderCurr = (Currency)orderProfit.getValue(context, poSet);
								totalCurr.add(orderCurr);
							}
						}
					}
				}
			}
		} else if( oSource instanceof IQuoteTransactionSetRow ) {
			// Row source: the quote row is matched against the rows of every PO on its quote, not
			// against a single order.
			IQuoteTransactionSetRow quoteRow = (IQuoteTransactionSetRow)oSource;
			IQuoteTransactionSet quoteTSet = quoteRow.getTransactionSet();
			quoteTSet.loadOrderData( 0);
			ArrayList<IQTSPO> alQuotePOs = quoteTSet.getPOData();
			if( alQuotePOs != null ) {
				for( IQTSPO qPO : alQuotePOs ) {
					CHSC_PO po = qPO.getPO();
					if( po != null ) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if( poSet != null ) {
							for( ITransactionSetRow poRow : poSet.getRows() ) {
								// A failure on one PO row is swallowed, so that row adds nothing
								// and the rest are still checked. A failure before this loop still
								// propagates.
								try {
									if( NString.equals(quoteRow.getPartNumber(), poRow.getPartNumber()) &&
										NString.equals(poRow.getManufacturerID(), quoteRow.getManufacturerID()) )
									{
											Profit orderProfit = new Profit();
											// Profit is given the single PO row rather than the PO
											// set. For example, a part on two POs adds the profit
											// of both rows.
											Currency orderCurr = (Currency)orderProfit.getValue(context, poRow);
											totalCurr.add(orderCurr);
									}
								} catch (Exception anyExc) {}
							}
						}
					}
				}
			}
		}

		return totalCurr;
	}

	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() {
		// Fixed sample value of exactly 50.
		return new Currency(new BigDecimal(50));
	}	

}
