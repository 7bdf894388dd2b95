/*
 * Report text column built like the overage column but appending each account's margin percentage.
 * For the PO behind a transaction set, every split with a non-empty account ID contributes "ID -
 * percent", and these are separated by "; ".
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.util.StringExtras;

public class SalesAccountSell extends TextField {

  //Public methods
  public String getName() {
    return "SalesAccountSell";
  }

  public String getDescription() {
    return "Sell Price assigned to sales account";
  }
  public String getDisplayName() { return "Sales Account Sell Price"; }

  public String getColumnName() {
    return "Sales Account Sell";
  }

  /**
   * Null comes back for a source that is not a transaction set, for a missing PO, or when no split
   * has an account ID. An empty string means splits had IDs but none of their accounts was found.
   */
  public Object getValue(UserContext uc, Object o) throws Exception {
    String strRetVal = null;


    CHSC_ACCOUNT_Factory factory = new CHSC_ACCOUNT_Factory();

    if (o instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet) o;
      CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
      if (po != null) {
        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);
        for (int i = 0; i < splits.length; i++) {
          if (splits[i].getAccountID() != null && splits[i].getAccountID().length() >0 ) {
            String accountID = splits[i].getAccountID();
            if (strRetVal==null) {
              strRetVal = "";
            } else if (!StringExtras.isBlankNULL(strRetVal)) {
              strRetVal += "; ";
            }
            // The account lookup uses the PO's own context rather than the uc argument passed to
            // this method.
            CHSC_ACCOUNT acc = factory.getAccountByID(po.getContext(), accountID);
            if (acc!=null)
              strRetVal += accountID + " - " + acc.getPercentOfMargin();
          }
        }
      }
    }
    return (strRetVal);
  }

  public Object getExampleValue() {
    return (Object) "Bob - 60%; Jane - 40%";
  }

  public int getDefaultWidth() {
    return 120;
  }

}
