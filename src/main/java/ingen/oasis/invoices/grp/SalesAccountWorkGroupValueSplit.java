/*
 * A percentage split whose value is a sales account workgroup ID, created by
 * SalesAccountWorkGroup.getSplitList. Report code asks it, through hasGroupMatch, whether a given
 * PO split belongs to this workgroup. The check reuses SalesAccountWorkGroup.getWorkGroups, so
 * membership follows the same account-to-territory rules as the column value.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;

import java.util.ArrayList;

import norian.util.NString;

public class SalesAccountWorkGroupValueSplit extends PercentageSplit {

    public SalesAccountWorkGroupValueSplit(IField field, Object oValue, ISplit parentSplit) {
        super(field, oValue, parentSplit);
    }

    /**
     * A match needs o to be a CHSC_POSPLIT and the transaction to reference both an invoice and a
     * PO; otherwise the result is false. The split's single account is resolved with a null
     * source, and a blank result is replaced by the PO's creating territory before it is compared
     * with this split's value. The loop stops at the first equal workgroup.
     */
    public boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception {
        boolean bMatch = false;
        String strMatch = (String)getValue();
        CHSC_PO po = null;
        CHSC_INVOICE invoice = null;
        if ( oTransaction instanceof TransactionSet ){
            TransactionSet tset = (TransactionSet)oTransaction;
            po = tset.getReferencedPO();
            invoice = tset.getReferencedInvoice();
        } else if ( oTransaction instanceof TransactionSetRow ){
            TransactionSetRow row = (TransactionSetRow)oTransaction;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();
            po = tset.getReferencedPO();
            invoice = tset.getReferencedInvoice();
        }
        if ( o instanceof CHSC_POSPLIT ){
            CHSC_POSPLIT poSplit = (CHSC_POSPLIT)o;
            if ( invoice != null && po != null ){
               ArrayList<String> alSalesAccounts = new ArrayList<String>();
               alSalesAccounts.add(poSplit.getAccountID());
               ArrayList<String> alWGs = SalesAccountWorkGroup.getWorkGroups(context, alSalesAccounts, null);
               for ( String strWorkGroup : alWGs ){
                   // A blank workgroup falls back to the PO's creating territory
                   if ( NString.blank(strWorkGroup) ) strWorkGroup = po.getCreateTerritoryID();
                   if ( NString.equals(strMatch, strWorkGroup) ){
                      bMatch = true;
                      break;
                   }
               }
            }
        }
        return bMatch;
    }

}
