/*
 * Sums the vendor-invoiced amounts of the purchase orders tied to a quote, for use as a report
 * column. The work happens in getValue, which branches on the kind of source it receives: a quote
 * transaction set, a quote customer split, a customer-of-customer split, or one quote row. Each
 * branch loads the quote's order data and gets a transaction set for each order from
 * TransactionSet_Factory. VendorInvoiced then values that set, or a single row of it, and the
 * amounts are added into one Currency.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.grp.VendorInvoiced;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.NString;

public class POVendorInvoiced extends CurrencyField {

	public String getName() {
		return "POVendorInvoiced";
	}

	public String getDisplayName() {
		return "Vendor Invoiced";
	}

	/**
	 * Shorter header text for the report column than the display name.
	 */
	public String getColumnName() {
		return "Vendor Inv";
	}

	public String getDescription() {
		return "Amount invoiced of vendor orders";
	}

	/**
	 * Builds an empty Currency and adds one VendorInvoiced amount for each qualifying order or
	 * order row. Sources of any other type return that empty total unchanged.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency totalCurr = new Currency();

		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			// getPOData is read only after loadOrderData, as in every branch below.
			tset.loadOrderData(0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if (qPOs != null) {
				for (IQTSPO qPO : qPOs) {
					CHSC_PO po = qPO.getPO();
					if (po != null) {
						// An order without a PO or without a transaction set is skipped and
						// contributes nothing.
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if (poSet != null) {
							VendorInvoiced orderVendorInvoiced = new VendorInvoiced();
							Currency orderCurr = (Currency) orderVendorInvoiced.getValue(context, poSet);
							totalCurr.add(orderCurr);
						}
					}
				}
			}
		} else if (oSource instanceof QuoteCustomerSplit) {
			// Counts only orders whose distributor ID equals the key chosen for this split's quote
			// customer.
			QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
			IQuoteTransactionSet tset = qcSplit.getQuoteTransactionSet();
			tset.loadOrderData(0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if (qPOs != null) {
				// Only orders placed for this quote customer are counted.
				String strQuoteCustID = "";
				// The quote customer's distributor ID wins when present; the representative ID is
				// used only if the distributor ID is blank. A customer with distributor D2 is
				// matched against D2 even if it also has a representative ID.
				if (!StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getDistributorID()))
					strQuoteCustID = qcSplit.getQuoteCustomer().getDistributorID();
				else if (!StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getRepresentativeID()))
					strQuoteCustID = qcSplit.getQuoteCustomer().getRepresentativeID();

				for (IQTSPO qPO : qPOs) {
					CHSC_PO po = qPO.getPO();
					if (po != null) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if (poSet != null) {
							String strPOCustomerID = po.getDistributorID();
							if (NString.equals(strQuoteCustID, strPOCustomerID)) {
								VendorInvoiced orderVendorInvoiced = new VendorInvoiced();
								Currency orderCurr = (Currency) orderVendorInvoiced.getValue(context, poSet);
								totalCurr.add(orderCurr);
							}
						}
					}
				}
			}
		} else if (oSource instanceof QuoteCustomerCustomerSplit) {
			// Same filtering as the customer split, with the key read from the quoting customer of
			// the customer-customer.
			QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
			IQuoteTransactionSet tset = qccSplit.getQuoteTransactionSet();
			tset.loadOrderData(0);
			ArrayList<IQTSPO> qPOs = tset.getPOData();
			if (qPOs != null) {
				String strQuoteCustID = "";
				if (!StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID()))
					strQuoteCustID = qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID();
				else if (!StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID()))
					strQuoteCustID = qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID();

				for (IQTSPO qPO : qPOs) {
					CHSC_PO po = qPO.getPO();
					if (po != null) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if (poSet != null) {
							String strPOCustomerID = po.getDistributorID();
							if (NString.equals(strQuoteCustID, strPOCustomerID)) {
								VendorInvoiced orderVendorInvoiced = new VendorInvoiced();
								Currency orderCurr = (Currency) orderVendorInvoiced.getValue(context, poSet);
								totalCurr.add(orderCurr);
							}
						}
					}
				}
			}
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			// For one quote row, each order of the row's parent quote is opened and its rows are
			// checked one at a time.
			IQuoteTransactionSetRow quoteRow = (IQuoteTransactionSetRow) oSource;
			IQuoteTransactionSet quoteTSet = quoteRow.getTransactionSet();
			quoteTSet.loadOrderData(0);
			ArrayList<IQTSPO> alQuotePOs = quoteTSet.getPOData();
			if (alQuotePOs != null) {
				for (IQTSPO qPO : alQuotePOs) {
					CHSC_PO po = qPO.getPO();
					if (po != null) {
						ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
						if (poSet != null) {
							for (ITransactionSetRow poRow : poSet.getRows()) {
								try {
									// An order row is summed only when part number and
									// manufacturer ID both match the quote row. Any exception on a
									// row drops that row and continues with the next.
									if (NString.equals(quoteRow.getPartNumber(), poRow.getPartNumber())
											&& NString.equals(poRow.getManufacturerID(), quoteRow.getManufacturerID())) {
										VendorInvoiced orderVendorInvoiced = new VendorInvoiced();
										Currency orderCurr = (Currency) orderVendorInvoiced.getValue(context, poRow);
										totalCurr.add(orderCurr);
									}
								}catch(Exception e) {}
							}
						}
					}
				}
			}
		}

		return totalCurr;
	}

	/**
	 * Marks the column as one whose values the report may sum.
	 */
	public boolean isTotalable() {
		return true;
	}

	/**
	 * Fixed sample of 150, independent of any order data.
	 */
	public Object getExampleValue() {
		return new Currency(new BigDecimal(150));
	}

}
