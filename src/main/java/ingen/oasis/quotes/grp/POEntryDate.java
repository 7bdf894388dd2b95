/*
 * Builds the list of entry dates for the purchase orders placed from a quote. getValue accepts a
 * whole quote transaction set, a quote row, or either of the two customer split types. For each
 * source it loads the quote's order data, walks the PO entries, resolves each PO to its order
 * transaction set through TransactionSet_Factory, and collects the referenced PO's entry date. The
 * two split branches keep only POs whose distributor ID matches the quoting customer. formatValue
 * expects the ArrayList that getValue returns and turns it into text.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class POEntryDate extends DateField {

    public POEntryDate() {
        super();
    }

    public String getName() {
        return "POEntryDate";
    }

    public String getDisplayName() {
        return "PO Entry Date";
    }

    public String getDescription() {
        return "Date the order(s) from this quote were entered.";
    }

    /**
     * Returns an ArrayList of Date with one entry per PO that resolves to a transaction set, in
     * getPOData order. An unrecognised source, a null PO list, a PO entry without a CHSC_PO, or a
     * PO with no transaction set each add nothing, so the result can be empty but is never null.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        ArrayList<Date> POEntryDates = new ArrayList<Date>();
        //first check if we have been passed an IQuoteTransactionSet or something we can get off of
        if (oSource instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
            // Order data must be loaded before getPOData is read, and each branch makes this call
            // on the quote set it works with.
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();

            if (qPOs != null) {
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
                        if (poSet != null) {
                            POEntryDates.add(poSet.getReferencedPO().getEntryDate());
                        }
                    }
                }
            }
        } else if (oSource instanceof QuoteCustomerSplit) {
            QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
            IQuoteTransactionSet tset = qcSplit.getQuoteTransactionSet();
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            // The ID to match is the quoting customer's distributor ID, or its representative ID
            // when the distributor ID is blank or null; for example, a blank distributor and
            // representative R1 gives R1.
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
                            // Only the PO's distributor ID is compared, so a customer identified
                            // by representative ID matches POs whose distributor ID holds that
                            // same value.
                            if (NString.equals(strQuoteCustID, strPOCustomerID)) {
                                POEntryDates.add(poSet.getReferencedPO().getEntryDate());
                            }
                        }
                    }
                }
            }
        } else if (oSource instanceof QuoteCustomerCustomerSplit) {
            QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
            IQuoteTransactionSet tset = qccSplit.getQuoteTransactionSet();
            String strQuoteRepID = qccSplit.getCustomerCustomer().getQuotingCustomer().getRepresentativeID();
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            String strQuoteCustID = "";
            if (qPOs != null) {
                // Same matching rule as the customer split, but read from the quoting customer
                // behind the customer-customer link.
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
                                POEntryDates.add(poSet.getReferencedPO().getEntryDate());
                            }
                        }
                    }
                }
            }
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            // A row is not filtered by part or manufacturer here; it reports the dates of every PO
            // on the row's whole quote set.
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            IQuoteTransactionSet tset = row.getTransactionSet();
            tset.loadOrderData(0);
            ArrayList<IQTSPO> qPOs = tset.getPOData();
            if (qPOs != null) {
                for (IQTSPO qPO : qPOs) {
                    CHSC_PO po = qPO.getPO();
                    if (po != null) {
                        ITransactionSet poSet = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po);
                        if (poSet != null) {
                            POEntryDates.add(poSet.getReferencedPO().getEntryDate());
                        }
                    }
                }
            }
        }


        return POEntryDates;
    }

    /**
     * Appends each date's human-readable form followed by "; ", and both branches of the bFirst
     * test add the same separator, so two dates give "date1; date2; ". A null value or a
     * non-ArrayList gives an empty string, and each element is cast to Date.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String ret = "";
        if (oValue != null && oValue instanceof ArrayList) {
            boolean bFirst = true;
            for (Object o : (ArrayList) oValue) {
                ret += DateUtil.getHumanReadableDate((Date) o, false).toString();
                if (bFirst) {
                    bFirst = false;
                    ret = ret + "; ";
                } else {
                    ret = ret + "; ";
                }
            }
        }
        return ret;
    }

    /**
     * Dates are listed rather than summed, so the field reports itself as not totalable.
     */
    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return new Date();
    }
}
