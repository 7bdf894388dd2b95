/*
 * One sales-account branch of a SalesAccount report split, holding a CHSC_POSPLIT or null for
 * "None Selected". getSplitValue scales a currency or a percentage totaller by that account's
 * commission share, and hasGroupMatch tells whether an invoice's purchase order carries this
 * split's account, which SalesAccount.getSplitList asks of a parent split.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;
import istad.math.PercentTotaller;

import norian.util.NString;

/**
 * Use with SalesAccount
 * Split the value with the percentage.
 */

public class SalesAccountValueSplit extends ValueSplit
{
    public SalesAccountValueSplit(IField field, Object oValue)
    {
        super(field, oValue);
    }

    /**
     * A currency is scaled by a PercentageSplit's percentage or, for a value split, by this
     * split's own commission percent divided by 100, so 60 becomes 0.6 for getPercentOf; no
     * account, or one without ID or percent, returns the amount whole. Other field types throw
     * UnsupportedOperationException, and a PercentageField value that is not a PercentTotaller
     * comes back unchanged.
     */
    public Object getSplitValue(UserContext ctxUser, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        if (oValue instanceof Currency)
        {
            if (oValue == null)
            {
                return(oValue);
            }

            Currency curVal = (Currency)oValue;

            if (split instanceof PercentageSplit)
            {
                PercentageSplit pSplit = (PercentageSplit)split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            }
            else if (split instanceof ValueSplit)
            {
                ValueSplit vs = (ValueSplit)split;

                CHSC_POSPLIT account = (CHSC_POSPLIT)getValue();

                if (account == null)
                {
                    // None Selected
                    return(curVal);
                }


                if ((account.getAccountID() != null)&&
                    (account.getAccountID().length() > 0)&&
                    (account.getPercentOfCommission() != null))
                {
                    curVal = curVal.getPercentOf(account.getPercentOfCommission().doubleValue() / 100.0);
                }
            }

            return(curVal);
        }
        else if (fld instanceof PercentageField)
        {
           if (
               (oValue != null)&&
                (oValue instanceof PercentTotaller)
              )
            {
                // Scaling numerator and denominator by the same ratio keeps the percentage but
                // shrinks its weight in totals: 30 of 50 at 0.6 becomes 18 of 30, still 60%.
                // Working on the copy leaves the caller's totaller unchanged.
                PercentTotaller calcPCT = new PercentTotaller((PercentTotaller)oValue); // Make a copy

                CHSC_POSPLIT account = (CHSC_POSPLIT)getValue();

                if (
                       (account != null)&&
                            (account.getAccountID() != null)&&
                            (account.getAccountID().length() > 0)&&
                            (account.getPercentOfCommission() != null)
                       )
                {
                    // Multiply by the ratio of the Split
                    double d = account.getPercentOfCommission().doubleValue() / 100.0;

                    calcPCT.updateNumeratorByRation(d);
                    calcPCT.updateDenominatorByRation(d);
                }

                return(calcPCT);
            }
        }
        else
        {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }

        return(oValue);
    }

    // Does this split match to this group (Invoice)
    public boolean hasGroupMatch(UserContext ctxUser, Object oTransaction, Object o) throws Exception
    {
        // Only a CHSC_INVOICE can match: its PO's splits are searched for one whose account ID
        // equals this split's, stopping at the first hit; any other object, or an invoice without
        // a PO, gives false.
        boolean bMatch = false;
        String strMatchID = "";

        CHSC_POSPLIT account = (CHSC_POSPLIT)getValue();

        if (account != null)
        {
            strMatchID = account.getAccountID();
        }

        if (o instanceof CHSC_INVOICE)
        {
            CHSC_INVOICE invoice = (CHSC_INVOICE)o;

            CHSC_PO po = invoice.getPO(ctxUser);

            if (po != null)
            {
                CHSC_POSPLIT[] poSplits = CHSC_POSPLIT.getAllForPO(ctxUser, po);

                for (CHSC_POSPLIT poSplit : poSplits)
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

        return(bMatch);
    }

}
