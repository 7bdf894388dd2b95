/*
 * Percentage split whose value is a workgroup name, made by SalesAccountWorkGroup.getSplitList for
 * a payment link. hasGroupMatch lets other code ask whether a PO split's sales account belongs to
 * this workgroup. It finds out by looking up that one account's workgroups in the transaction set
 * for the link's invoice, through the invoice-level field's getWorkGroups.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.ArrayList;

import norian.util.NString;

public class SalesAccountWorkGroupValueSplit extends PercentageSplit
{
    /**
     * Creates a new SalesAccountWorkGroupValueSplit object.
     */
    public SalesAccountWorkGroupValueSplit(IField field, Object oValue,
        ISplit parentSplit)
    {
        super(field, oValue, parentSplit);
    }

    public boolean hasGroupMatch(UserContext context, Object oTransaction,
        Object oPoSplit)
        throws Exception
    {

        // A match needs a payment link whose invoice has a transaction set that references a PO,
        // and a CHSC_POSPLIT as the third argument; anything else returns false.
        boolean bMatch = false;
        String strMatch = (String) getValue();

        TransactionSet invTset = null;
        CHSC_PO po = null;
        CHSC_INVOICE invoice = null;

        if (oTransaction instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oTransaction;
            invoice = pmtLink.getInvoice(context);
            invTset =
                    TransactionSet_Factory.getInstance()
                 .getTransactionSetForInvoice(null, context, invoice);
            
            if (invTset != null)
            {
            	po =  invTset.getReferencedPO();
            }
        }

        if (oPoSplit instanceof CHSC_POSPLIT)
        {

            CHSC_POSPLIT poSplit = (CHSC_POSPLIT) oPoSplit;

            if ((invoice != null) && (po != null))
            {

                // Only the one account is looked up, so an account in workgroups A and B matches a
                // split for A as well as a split for B.
                ArrayList<String> alSalesAccounts = new ArrayList<String>();
                alSalesAccounts.add(poSplit.getAccountID());
                ArrayList<String> alWGs = ingen.oasis.invoices.grp.SalesAccountWorkGroup.getWorkGroups(context,
                        alSalesAccounts, invTset);

                for (String strWorkGroup: alWGs)
                {
                    if (NString.equals(strMatch, strWorkGroup))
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
