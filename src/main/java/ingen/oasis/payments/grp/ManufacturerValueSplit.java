/*
 * Gives one manufacturer's share of report amounts, as a value split created by
 * ManufacturerID.getSplitList; a blank split value stands for the literal manufacturer "None
 * Selected". An invoice's share is its manufacturer's part of the invoice's sell amount, worked
 * out in getMfgValue from getTotalSellValue and getMFGSellValue over the invoice's transaction
 * set. When the invoice sells nothing, each listed manufacturer gets an even share instead. For a
 * whole payment, getSplitValue scales the amount by the ratio of the manufacturer's summed invoice
 * shares to the payment total, or to the enclosing group split's getGroupValue when there is one;
 * hasMFG and hasGroupMatch decide which invoices count.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.Iterator;

import norian.util.NString;

public class ManufacturerValueSplit extends ValueSplit
{
    public ManufacturerValueSplit(IField field, Object oValue, ISplit parentSplit) {
        super(field, oValue, parentSplit);
    }

    /**
     * Only Currency amounts are split. Other values return null, except that a PercentageField is
     * rejected with an exception.
     */
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if (oValue instanceof Currency) {
            if (oValue == null) return oValue;
            Currency curVal = (Currency)oValue;

            // A percentage split scales the amount by its own percentage and ignores
            // manufacturers.
            if (split instanceof PercentageSplit) {

                PercentageSplit pSplit = (PercentageSplit)split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
                return curVal;
            }
            else if (split instanceof ValueSplit) {
                Currency curReturnValue = new Currency();
                String strSplitMFG = (String)this.getValue();
                if (NString.blank(strSplitMFG)) {
                    strSplitMFG = "None Selected";
                }
                // Example: with a payment total of 120 and matching invoices whose manufacturer
                // shares sum to 30, the ratio is 0.25 and that part of curVal is returned. A zero
                // total leaves the empty Currency and skips the division.
                if (oTransaction instanceof CHSC_PAYMENT) {
                    CHSC_PAYMENT payment = (CHSC_PAYMENT)oTransaction;
                    CHSC_INVOICE[] invoices = payment.getInvoices(context);
                    if (invoices != null) {
                        Currency curMFGValue = new Currency();
                        for (CHSC_INVOICE invoice : invoices) {
                            if (hasMFG(context, invoice, strSplitMFG)) {
                                Currency curField = (Currency)fld.getValue(context, invoice);
                                Currency curInvoiceMFGValue = getMfgValue(context, invoice, strSplitMFG, curField);
                                curMFGValue.add(curInvoiceMFGValue);
                            }
                        }

                        Currency curTotalPayment = new Currency();
                        // Inside a group split, the denominator is that group's summed share, so
                        // the manufacturer splits of one group divide the group amount rather than
                        // the whole payment.
                        if (getGroupSplit() != null) {
                            curTotalPayment.add((Currency)getGroupSplit().getGroupValue(context, fld, oTransaction, null, this));
                        }
                        else {
                            curTotalPayment = (Currency)fld.getValue(context, payment);
                        }

                        BigDecimal bdPaymentTotal = curTotalPayment.get(Currency.getDefaultCurrency());
                        if (bdPaymentTotal.compareTo(BigDecimal.ZERO) != 0) {
                            BigDecimal bdMFGTotal = curMFGValue.get(Currency.getDefaultCurrency());
                            double d = bdMFGTotal.doubleValue()/bdPaymentTotal.doubleValue();
                            curReturnValue = curVal.getPercentOf(d);
                        }
                    }
                }
                else if (oTransaction instanceof CHSC_PAYMENTLINK) {
                    CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oTransaction;
                    CHSC_INVOICE invoice = pmtLink.getInvoice(context);
                    if (hasMFG(context, invoice, strSplitMFG)) {
                        curReturnValue = getMfgValue(context, invoice, strSplitMFG, curVal);
                    }
                }
                return curReturnValue;
            }
        }
        else if (fld instanceof PercentageField) {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
        return null;
    }

    /**
     * Reads the invoice's manufacturer list from its transaction set and checks it for an exact
     * match. The list is either a single ID or IDs joined by "; ", so "BA; CD" contains "CD" but
     * not "C". A null list never matches.
     */
    public boolean hasMFG(UserContext context, CHSC_INVOICE invoice, String strMFGID) throws Exception {
        boolean bHasMFG = false;
        TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
        ingen.oasis.invoices.grp.Manufacturer fldInvMFGs = new ingen.oasis.invoices.grp.Manufacturer();
        String strInvMfgs = (String)fldInvMFGs.getValue(context, tset);
        if (strInvMfgs != null) {
            if (strInvMfgs.contains("; ")) {
                String[] arrValues = strInvMfgs.split("; ");
                if (arrValues != null) {
                    for (String s : arrValues) {
                        if (NString.equals(s, strMFGID)) {
                            bHasMFG = true;
                            break;
                        }
                    }
                }
            }
            else if (NString.equals(strInvMfgs, strMFGID)) {
                bHasMFG = true;
            }
        }
        return bHasMFG;
    }

    /**
     * Sums the value according to the split and field.
     * All values matching the split and fields are summed together.
     */
    public Currency getGroupValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Only payments are summed. Each invoice must list the manufacturer and must also pass the
        // group split's match when there is a group split. Other transactions give an empty
        // Currency.
        Currency curVal = new Currency();
        String strSplitMFG = (String)this.getValue();
        if (NString.blank(strSplitMFG)) {
            strSplitMFG = "None Selected";
        }

        if (oTransaction instanceof CHSC_PAYMENT) {
            CHSC_PAYMENT payment = (CHSC_PAYMENT)oTransaction;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);
            if (invoices != null) {
                for (CHSC_INVOICE invoice : invoices) {
                    if (hasMFG(context, invoice, strSplitMFG)) {
                        if (getGroupSplit() == null || getGroupSplit().hasGroupMatch(context, oTransaction, invoice)) {
                            Currency curField = (Currency)fld.getValue(context, invoice);
                            curVal.add(getMfgValue(context, invoice, strSplitMFG, curField));
                        }
                    }
                }
            }
        }

        return curVal;
    }

    /**
     * Splits curPaymentTotal by the manufacturer's part of the invoice's sell amount: if this
     * manufacturer's rows sell 50 of a 200 invoice, the ratio 0.25 is applied.
     */
    public Currency getMfgValue(UserContext context, CHSC_INVOICE invoice, String strMFGID, Currency curPaymentTotal) throws Exception {
        Currency curValue = new Currency();
        TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);

        ingen.oasis.invoices.grp.InvoiceSellAmount fldInvSell = new ingen.oasis.invoices.grp.InvoiceSellAmount();
        Currency curInvoiceSellTotal = getTotalSellValue(context, fldInvSell, tset);
        BigDecimal bdInvoiceSellTotal = curInvoiceSellTotal.get(Currency.getDefaultCurrency());

        Currency curMFGSellTotal = getMFGSellValue(context, fldInvSell, strMFGID, tset);
        BigDecimal bdMFGInvoiceSellTotal = curMFGSellTotal.get(Currency.getDefaultCurrency());

        if (bdInvoiceSellTotal.compareTo(BigDecimal.ZERO) != 0) {
            double d = bdMFGInvoiceSellTotal.doubleValue()/bdInvoiceSellTotal.doubleValue();
            curValue = curPaymentTotal.getPercentOf(d);
        }
        else {
            // With a zero sell total, each manufacturer listed on the invoice gets an equal part,
            // so "BA; CD; EF" gives 1/3 each. A null list leaves an empty Currency.
            double dNumMfgs = 0;
            ingen.oasis.invoices.grp.Manufacturer fldInvMFGs = new ingen.oasis.invoices.grp.Manufacturer();
            String strInvMfgs = (String)fldInvMFGs.getValue(context, tset);
            if (strInvMfgs != null) {
                if (strInvMfgs.contains("; ")) {
                    String[] arrValues = strInvMfgs.split("; ");
                    if (arrValues != null) {
                        dNumMfgs = arrValues.length;
                    }
                }
                else {
                    dNumMfgs = 1;
                }
                double d = 1/dNumMfgs;
                curValue = curPaymentTotal.getPercentOf(d);
            }
        }
        return curValue;
    }

    /**
     * Takes the field value of a whole transaction set, or of one row when that value is not null.
     * Any other object yields an empty Currency.
     */
    public Currency getTotalSellValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        Currency curTotalVal = new Currency();
        if (oTransaction instanceof TransactionSet) {
            TransactionSet tset = (TransactionSet)oTransaction;
            curTotalVal.add((Currency)fld.getValue(context, tset));
        }
        else if (oTransaction instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow)oTransaction;
            if (row != null && fld.getValue(context, row) != null) {
                curTotalVal.add((Currency)fld.getValue(context, row));
            }
        }
        return curTotalVal;
    }

    /**
     * Adds the field values of rows whose manufacturer ID, read through ManufacturerUtil, equals
     * the requested one, skipping rows with a null field value. A single row is checked the same
     * way.
     */
    public Currency getMFGSellValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
        Currency curMfgValue = new Currency();

        if (oTransaction instanceof TransactionSet) {
            TransactionSet tset = (TransactionSet)oTransaction;
            Iterator<ITransactionSetRow> itr = tset.getRows().iterator();
            while (itr.hasNext()) {
                ITransactionSetRow row = itr.next();
                if (row != null) {
                    String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(context, row);
                    if (NString.equals(strManufacturerID, strInvoiceRowMFGID) && fld.getValue(context, (TransactionSetRow)row) != null) {
                        curMfgValue.add((Currency)fld.getValue(context, row));
                    }
                }
            }
        }
        else if (oTransaction instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow)oTransaction;
            if (row != null) {
                String strInvoiceRowMFGID = ManufacturerUtil.getMFGID(context, row);
                if (StringExtras.isEqualNULL(strInvoiceRowMFGID, strManufacturerID) && fld.getValue(context, row) != null) {
                    curMfgValue.add((Currency)fld.getValue(context, row));
                }
            }
        }
        return curMfgValue;
    }

    /**
     * Objects other than invoices always match. An invoice matches only when it lists this split's
     * manufacturer, which is how parent splits restrict nested groups in
     * ManufacturerID.getSplitList.
     */
    public boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception {
        boolean bGroupMatch = true;
        if (o instanceof CHSC_INVOICE) {
            CHSC_INVOICE invoice = (CHSC_INVOICE)o;
            String strSplitMFG = (String)this.getValue();
            if (NString.blank(strSplitMFG)) {
                strSplitMFG = "None Selected";
            }

            bGroupMatch = hasMFG(context, invoice, strSplitMFG);
        }
        return bGroupMatch;
    }
}
