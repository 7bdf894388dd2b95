/*
 * Totals the overage of the orders placed from a quote. getValue finds the quote's PO entries and
 * resolves each PO to its order transaction set through TransactionSet_Factory. It adds the
 * order-level Overage field's Currency value into one running Currency. The two customer split
 * types keep only POs whose distributor ID matches the quoting customer, while a quote row sums
 * Overage over the order rows that carry its part number and manufacturer ID. The result is a
 * Currency and is never null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.grp.Overage;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.NString;

public class POOverage extends CurrencyField {

    public POOverage() {
        super();
    }

    public String getName() {
        return "POOverage";
    }

    public String getDisplayName() {
        return "PO Overage";
    }

    public String getColumnName() {
        return "PO Over";
    }

    public String getDescription() {
        return "Overage of all orders";
    }

    /**
     * totalCurr starts empty and each matched order or order row adds its overage. An unrecognised
     * source, a null PO list or no matches return it with nothing added.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Currency totalCurr = new Currency();
        //first check if we have been passed an IQuoteTransactionSet or something we can get off of
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            // Order data must be loaded before getPOData is read.
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();

            if (qPOs != null) {
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
                        if (poSet != null) {
                            // A fresh Overage field is created for each order and given the whole
                            // order transaction set, so the added value is that order's overage;
                            // for example, orders with 10 and 15 give a total of 25.
                            Overage orderOverage = new Overage();
                            Currency orderCurr = (Currency) orderOverage.getValue(context, poSet);
                            totalCurr.add(orderCurr);
                        }
                    }
                }
            }
        } else if (oSource instanceof QuoteCustomerSplit) {
            QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
            IQuoteTransactionSet tset = qcSplit.getQuoteTransactionSet();
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            // The match ID is the split customer's distributor ID, or its representative ID when
            // the distributor ID is blank or null. It is compared only against the PO's
            // distributor ID.
            String strQuoteCustID = "";
            if (qPOs != null) {
                if (!StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getDistributorID())) {
                    strQuoteCustID = qcSplit.getQuoteCustomer().getDistributorID();
                } else if (!StringExtras.isBlankNULL(qcSplit.getQuoteCustomer().getRepresentativeID())) {
                    strQuoteCustID = qcSplit.getQuoteCustomer().getRepresentativeID();
                }
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
                        if (poSet != null) {
                            String strPOCustomerID = po.getDistributorID();
                            if (NString.equals(strQuoteCustID, strPOCustomerID)) {
                                Overage orderOverage = new Overage();
                                Currency orderCurr = (Currency) orderOverage.getValue(context, poSet);
                                totalCurr.add(orderCurr);
                            }
                        }
                    }
                }
            }
        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
            IQuoteTransactionSet tset = qccSplit.getQuoteTransactionSet();
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            String strQuoteCustID = "";
            if (qPOs != null) {
                // Same matching rule as the customer split, using the quoting customer behind the
                // customer-customer link.
                if (!StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID())) {
                    strQuoteCustID = qccSplit.getCustomerCustomer().getQuotingCustomer().getDistributorID();
                } else if (!StringExtras.isBlankNULL(qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID())) {
                    strQuoteCustID = qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID();
                }
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
                        if (poSet != null) {
                            String strPOCustomerID = po.getDistributorID();
                            if (NString.equals(strQuoteCustID, strPOCustomerID)) {
                                Overage orderOverage = new Overage();
                                Currency orderCurr = (Currency) orderOverage.getValue(context, poSet);
                                totalCurr.add(orderCurr);
                            }
                        }
                    }
                }
            }
        } else if (oSource instanceof IQuoteTransactionSetRow) {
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
                            // Each order row whose part number and manufacturer ID both equal the
                            // quote row's adds its own overage, so a quote row that matches rows
                            // on two orders sums both.
                            for (ITransactionSetRow poRow : poSet.getRows()) {
                                // An exception while matching or evaluating one row skips only
                                // that row, so the total covers the rows that succeeded.
                                try {
                                    if (NString.equals(quoteRow.getPartNumber(), poRow.getPartNumber())) {
                                        if (NString.equals(poRow.getManufacturerID(), quoteRow.getManufacturerID())) {
                                            Overage orderOverage = new Overage();
                                            // Here Overage is given a single order row instead of
                                            // the whole transaction set.
                                            Currency orderCurr = (Currency) orderOverage.getValue(context, poRow);
                                            totalCurr.add(orderCurr);
                                        }
                                    }
                                } catch (Exception e) {/* rows that cannot be evaluated are skipped */}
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

    /**
     * The example is a Currency of 75 built from a BigDecimal, the same type getValue returns.
     */
    public Object getExampleValue() {
        return new Currency(new BigDecimal(75));
    }
}
