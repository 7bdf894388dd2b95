package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Date;

public class PaymentDate extends DateField {
    /**
     * Returns a String representation of the field name
     */
    public String getName() {
        return "PaymentDate";
    }


    /**
     * Returns a String representation of the field name for display to the
     * user
     */
    public String getDisplayName() {
        return "Payment Date";
    }

    /**
     * Returns a String representation of the column name for display to the
     * user
     */
    public String getColumnName() {
        return "Pmt Date";
    }

    /**
     * Returns a description of the field
     */
    public String getDescription() {
        return "Date(s) of payment";
    }

    /**
     * This Field returns a String object representing one or
     * more payment dates separated by the String "; "
     */
    public Object getValue(UserContext context, Object o) throws Exception {
        String str = null;
        ArrayList<String> alPaymentDates;

        // Returns null unless the input is a set with a referenced PO whose invoices yield at
        // least one payment date.
        if(o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)o;
            alPaymentDates = new ArrayList<String>();

            if(tset.getReferencedPO() != null) {
                CHSC_PO po = tset.getReferencedPO();

                /*
                 * Neither sell nor commissioned:
                 * an array of payment dates can be determined from the
                 * referenced PO's invoice's payment dates
                 */
                if( !(po.isSell() || po.isCommissioned()) ) {
                    alPaymentDates = getPaymentDates(context, alPaymentDates, tset, po);

                    /*
                     * Sell transaction that is not commissioned:
                     * the payment dates of the related vendor POs' invoices
                     * are collected as well
                     */
                } else {

                    // Commissioned transactions skip the vendor POs; only their own invoices
                    // count, and those are added below.
                    if (!po.isCommissioned()) {
                        CHSC_PO[] vendorPOs = CHSC_PO_Factory.getInstance().getMatchingRows(context,
                                2,
                                    po.getDBID(),
                                    po.getPOID() );
                        if (vendorPOs != null && vendorPOs.length > 0){
                            for (CHSC_PO vendorPO : vendorPOs){
                                // The same list is passed through every call, so a date shared by
                                // several POs is listed once.
                                alPaymentDates = getPaymentDates(context, alPaymentDates, tset, vendorPO);
                            }
                        }
                    }
                } //block for is sell or commissioned


                /*
                 * Sell or commissioned transaction:
                 * an array of payment dates can be determined from the
                 * referenced PO's invoice's payment dates
                 */
                if( po.isSell() || po.isCommissioned() ) {
                    // This runs after the vendor POs, so a sell's own new dates are appended after
                    // theirs.
                    alPaymentDates = getPaymentDates(context, alPaymentDates, tset, po);
                }   //block for isSell


                /*
                 * Begin Array traversal and build return object
                 */
                for(String strPaymentDate : alPaymentDates) {

                    // The first date starts the string with no separator, and "; " goes only
                    // between entries; for example, two dates give "d1; d2". A blank first entry
                    // adds no separator before the next one.
                    if(str == null) {
                        str = "";
                    } else if( !StringExtras.isBlankNULL(str)) {
                        str += "; ";
                    }

                    str += strPaymentDate;

                } //end of for each payment date
            } //block for referenced PO != null

        } //instance

        return str;
    }


    /**
     * Loads an ArrayList of Strings with payment dates stored with
     * the invoices of the specified po from the appropriate fieled
     * @param context the UserContext
     * @param alDates the ArrayList of payment dates
     * @param tset the TransactionSet
     * @param po the parent PO
     * @return alDates with the payment dates added
     * @throws Exception on any error
     */
    public ArrayList<String> getPaymentDates(UserContext context, ArrayList<String> alDates,
            ITransactionSet tset, CHSC_PO po) throws Exception {

        String strPaymentDate = null;
        CHSC_INVOICE[] invoices = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context,
                2,
                po.getDBID(),
                po.getPOID() );

        for(CHSC_INVOICE invoice : invoices) {
            CHSC_PAYMENT[] payments = invoice.getPayments(context);
            for(CHSC_PAYMENT payment : payments) {
                Date paymentDate = payment.getDateReceived();
                if(paymentDate != null && paymentDate instanceof Date) {
                    // Dates are compared as formatted strings, so payments that format the same
                    // collapse into one entry, kept in first-seen order.
                    strPaymentDate = formatValue(context, paymentDate);
                    if(!alDates.contains(strPaymentDate)) {
                        alDates.add(strPaymentDate);
                    }
                } //block for paymentDate != null
            } //loop through payments
        } //loop through invoices

        return alDates;

    } //getPaymentDates


    /**
     * Returns the default width in pixels for this field's column
     */
    public int getDefaultWidth() {
        return 90;
    }


    public Object getExampleValue() {

        return "Apr 01, 2012";
    }
}  //class PaymentDate
