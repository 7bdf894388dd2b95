/*
 * Value split whose value is a CHSC_POSPLIT naming a sales account, used to share a payment's
 * currency amounts among the sales accounts on the underlying POs. getSplitValue decides how much
 * of a value belongs to this split's account. A percentage split scales the value by its
 * percentage, while a value split works out the account's share from the PO split commission
 * percentages. For a payment that share is getAccountSplitValue divided by getTotalValue; for a
 * payment link, the link's own invoice PO is read directly. When a group split is set, invoices
 * count only if its hasGroupMatch accepts them, and hasGroupMatch here lets other splits test an
 * invoice against this account.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

import norian.util.NString;

public class SalesAccountValueSplit extends ValueSplit
{
    /**
     * Creates a new SalesAccountValueSplit object.
     */
    public SalesAccountValueSplit(IField field, Object oValue,
        ISplit parentSplit)
    {
        super(field, oValue, parentSplit);
    }

    /**
     * Only Currency values are split; other values give null, and a PercentageField raises
     * UnsupportedOperationException. getPercentOf takes a fraction where 1.0 is the whole amount,
     * as the division by 100 further down shows.
     */
    public Object getSplitValue(UserContext context, IField fld,
        Object oTransaction, Object oValue, ISplit split)
        throws Exception
    {
        if (oValue instanceof Currency)
        {
            if (oValue == null)
            {
                return oValue;
            }

            Currency curVal = (Currency) oValue;

            // The split passed in, not this object, picks the rule, but the account always comes
            // from this object's own value.
            if (split instanceof PercentageSplit)
            {
            	PercentageSplit pSplit = (PercentageSplit)split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit)
            {
                ValueSplit vs = (ValueSplit) split;

                // The cast needs this split to have been built with a CHSC_POSPLIT or null as its
                // value.
                CHSC_POSPLIT account = (CHSC_POSPLIT) getValue();

                // With no account there is nothing to apportion, so the whole value is returned.
                if (account == null)
                {
                    return curVal;
                }

                // E.g. a payment total of 1000 with 600 attributed to this account gives d = 0.6,
                // so a value of 200 becomes 120.
                if (oTransaction instanceof CHSC_PAYMENT)
                {
                    // find the percentage of the payment total for this
                    // account
                    Currency curTotal = getTotalValue(context, fld,
                            oTransaction);
                    // Both totals are compared as amounts in the default currency.
                    BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
                    Currency curAcctTotal = getAccountSplitValue(context, fld,
                            oTransaction, account);
                    BigDecimal bdAcctTotal = curAcctTotal.get(Currency.getDefaultCurrency());

                    // A zero total would make the ratio divide by zero, so the account gets a zero
                    // amount instead.
                    if (bdTotal.compareTo(BigDecimal.ZERO) != 0)
                    {
                        double d = bdAcctTotal.doubleValue() / bdTotal.doubleValue();
                        curVal = curVal.getPercentOf(d); 
                    } else
                    { 
                        BigDecimal bd = BigDecimal.ZERO;
                        curVal = new Currency(bd);
                    }
                } else if (oTransaction instanceof CHSC_PAYMENTLINK)
                {
                    // Each matching PO split adds value × commission / 100, with account IDs
                    // compared ignoring case; an account listed twice on the PO at 30% and 20%
                    // gets 50% of the value.
                    Currency curCalc = new Currency();
                    boolean bSplitMade = false;
                    CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oTransaction;
                    CHSC_INVOICE invoice = pmtLink.getInvoice(context);
                    CHSC_PO po = invoice.getPO(context);

                    if (po != null)
                    {
                    	CHSC_POSPLIT[] poSplits = CHSC_POSPLIT.getAllForPO(po.getContext(),
                                po);

                            if (poSplits != null)
                            {
                                for (CHSC_POSPLIT poSplit: poSplits)
                                {
                                    String strID = poSplit.getAccountID();

                                    if ((strID != null) && (strID.length() > 0) &&
                                            (poSplit.getPercentOfCommission() != null) &&
                                            account.getAccountID().equalsIgnoreCase(strID))
                                    {
                                        curCalc.add(curVal
                                                        .getPercentOf((poSplit.getPercentOfCommission()
                                             .doubleValue() / 100d)));
                                        bSplitMade = true;
                                    }
                                }
                            }
                    }

                    // If no PO split names this account, the value passes through unscaled rather
                    // than becoming zero.
                    if (bSplitMade)
                    {
                        curVal = curCalc;
                    }
                }
            }

            return curVal;
        }

        if (fld instanceof PercentageField)
        {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }

        return null;
    } /* getSplitValue() */

    /**
     * Sums, over a payment's invoices, the field's value on each invoice times the commission
     * fraction of each PO split for this split's account; e.g. invoices of 400 at 60% and 100 at
     * 50% give 240 + 50 = 290. Transactions other than payments, or a split with no account, give
     * a new Currency with nothing added.
     */
    public Currency getGroupValue(UserContext context, IField fld,
        Object oTransaction, Object oValue, ISplit split)
        throws Exception
    {
        Currency curVal = new Currency();

        if (oTransaction instanceof CHSC_PAYMENT)
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);

            CHSC_POSPLIT account = (CHSC_POSPLIT) getValue();

            if ((invoices != null) && (account != null))
            {
                for (CHSC_INVOICE invoice: invoices)
                {
                    CHSC_PO po = invoice.getPO(context);

                    if (po != null)
                    {
                        CHSC_POSPLIT[] poSplits = CHSC_POSPLIT.getAllForPO(context,
                                po);

                        for (CHSC_POSPLIT poSplit: poSplits)
                        {
                            String strID = poSplit.getAccountID();

                            if ((strID != null) && (strID.length() > 0) &&
                                    (poSplit.getPercentOfCommission() != null) &&
                                    account.getAccountID().equalsIgnoreCase(strID))
                            {
                                // if groupsplit exists and isnt a match -> skip
                                if ((getGroupSplit() == null) ||
                                        getGroupSplit()
                                             .hasGroupMatch(context,
                                            oTransaction, invoice))
                                {
                                    // The field is read per invoice, not per payment, so it must
                                    // give a Currency for an invoice source.
                                    Currency curEntry = (Currency) fld.getValue(context,
                                            invoice);
                                    curVal.add(curEntry.getPercentOf((poSplit.getPercentOfCommission()
                                                                                  .doubleValue() /
                                            100d)));
                                }
                            }
                        }
                    }
                }
            }
        }

        return curVal;
    } /* getGroupValue() */

    /**
     * Denominator of the account share in getSplitValue. With a group split, the total is that
     * split's group value, passing this object as its split, so the share is measured within the
     * group. Otherwise it is the field's value on the whole payment. Non-payment transactions give
     * a new Currency with nothing added.
     */
    public Currency getTotalValue(UserContext context, IField fld,
        Object oTransaction)
        throws Exception
    {
        Currency curTotalVal = new Currency();

        if (oTransaction instanceof CHSC_PAYMENT)
        {
            if (getGroupSplit() != null)
            {
                curTotalVal.add((Currency) getGroupSplit()
                                                                          .getGroupValue(context,
                            fld, oTransaction, null, this));
            } else
            {
                CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
                curTotalVal.add((Currency) fld.getValue(context,
                            payment));
            }
        }

        return curTotalVal;
    } /* getTotalValue() */

    /**
     * Numerator of the account share in getSplitValue for a payment: the same invoice-by-invoice,
     * commission-weighted, group-filtered sum as getGroupValue, but for the account passed in
     * rather than this split's own.
     */
    public Currency getAccountSplitValue(UserContext context, IField fld,
        Object oTransaction, CHSC_POSPLIT account)
        throws Exception
    {
        Currency curVal = new Currency();

        if (oTransaction instanceof CHSC_PAYMENT)
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);

            if (invoices != null)
            {
                for (CHSC_INVOICE invoice: invoices)
                {
                    CHSC_PO po = invoice.getPO(context);

                    if (po != null)
                    {
                        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(context,
                                po);

                        for (int nIndex = 0; nIndex < splits.length;
                                nIndex++)
                        {
                            String strID = splits[nIndex].getAccountID();

                            if ((strID != null) && (strID.length() > 0) &&
                                    (splits[nIndex].getPercentOfCommission() != null) &&
                                    account.getAccountID().equalsIgnoreCase(strID))
                            {
                                // if groupsplit exists and isnt a match -> skip
                                if ((getGroupSplit() == null) ||
                                        getGroupSplit()
                                             .hasGroupMatch(context,
                                            oTransaction, invoice))
                                {
                                    Currency curEntry = (Currency) fld.getValue(context,
                                            invoice);
                                    curVal.add((curEntry.getPercentOf((splits[nIndex].getPercentOfCommission()
                                                                                 .doubleValue() / 100d))));
                                }
                            }
                        }
                    }
                }
            }
        }

        return curVal;
    } /* getAccountSplitValue() */

    /**
     * Returns the field's value on a payment, cast to PercentTotaller, or null for any other
     * transaction type.
     */
    public PercentTotaller getTotalPercentageValue(UserContext context,
        IField fld, Object oTransaction)
        throws Exception
    {
        PercentTotaller pct = null;

        if (oTransaction instanceof CHSC_PAYMENT)
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, payment);
        }

        return pct;
    } /* getTotalPercentageValue() */

    public PercentTotaller getAccountPercentageValue(UserContext context,
        IField fld, Object oTransaction, CHSC_POSPLIT account)
        throws Exception
    {
        PercentTotaller pct = new PercentTotaller();

        if (oTransaction instanceof CHSC_PAYMENT)
        {
            CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
            CHSC_INVOICE[] invoices = payment.getInvoices(context);

            if (invoices != null)
            {
                for (CHSC_INVOICE invoice: invoices)
                {
                    CHSC_PO po = invoice.getPO(context);

                    if (po != null)
                    {
                        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(context,
                                po);

                        for (int nIndex = 0; nIndex < splits.length;
                                nIndex++)
                        {
                            String strID = splits[nIndex].getAccountID();

                            if ((strID != null) && (strID.length() > 0) &&
                                    (splits[nIndex].getPercentOfCommission() != null) &&
                                    account.getAccountID().equalsIgnoreCase(strID))
                            {
                                PercentTotaller value = (PercentTotaller) fld.getValue(context,
                                        invoice);
                            }
                        }
                    }
                }
            }
        }

        return pct;
    } /* getAccountPercentageValue() */

    /**
     * Reports whether the invoice's PO has any split whose account ID equals this split's account
     * ID through NString.equals. Unlike the summing methods, it does not check the commission
     * percentage. Non-invoice objects and invoices without a PO never match, and the loop stops at
     * the first match.
     */
    public boolean hasGroupMatch(UserContext context, Object oTransaction,
        Object oInvoice)
        throws Exception
    {
        boolean bMatch = false;
        String strMatchID = "";
        CHSC_POSPLIT account = (CHSC_POSPLIT) getValue();

        if (account != null)
        {
            strMatchID = account.getAccountID();
        }

        if (oInvoice instanceof CHSC_INVOICE)
        {
            CHSC_INVOICE invoice = (CHSC_INVOICE) oInvoice;
            CHSC_PO po = invoice.getPO(context);

            if (po != null)
            {
                CHSC_POSPLIT[] poSplits = CHSC_POSPLIT.getAllForPO(context,
                        po);

                for (CHSC_POSPLIT poSplit: poSplits)
                {
                    String strID = poSplit.getAccountID();

                    if (NString.equals(strMatchID, strID))
                    {
                        bMatch = true;

                        break;
                    }
                }
            }
        }

        return bMatch;
    } /* hasGroupMatch() */
}
