/*
 * Report column listing, for a transaction set with a referenced PO, each stored CHSC_POSPLIT
 * account with the commission percent from that account's own record, joined by "; " as "ID -
 * percent". Splits with a blank account ID are skipped. Other sources, or a PO with no such
 * splits, give null.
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

public class SalesAccountCommission extends TextField
{
  @Override
  public String getName()
  {
    return "SalesAccountCommission";
  }

  @Override
  public String getDescription()
  {
    return "Commission assigned to sales account";
  }

  @Override
  public String getDisplayName()
  {
     return "Sales Account Commission";
  }

  @Override
  public String getColumnName()
  {
    return "Sales Account Commission";
  }

  @Override
  public Object getValue(UserContext uc, Object o) throws Exception
  {
    String strRetVal = null;
    // A new factory is created on each call and used for every account lookup in it.
    CHSC_ACCOUNT_Factory factory = new CHSC_ACCOUNT_Factory();
    if (o instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) o;
      CHSC_PO po = tset.getReferencedPO();
      if (po != null)
      {
        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);
        for (int i = 0; i < splits.length; i++)
        {
          if (!(splits[i].getAccountID() == null || splits[i].getAccountID().length() <= 0))
          {
            String str = splits[i].getAccountID();

            if (strRetVal == null)
              strRetVal = "";
            else if (!StringExtras.isBlankNULL(strRetVal))
              strRetVal += "; ";

            // The percent comes from the account record, not from the split. When no account is
            // found, nothing is added for that ID.
            CHSC_ACCOUNT acc = factory.getAccountByID(po.getContext(), str);
            if (acc != null)
              strRetVal += str + " - " + acc.getPercentOfCommission();
          }
        }
      }
    }
    return strRetVal;
  }

  @Override
  public Object getExampleValue()
  {
    return "Bob - 60%; Jane - 40%";
  }

  @Override
  public int getDefaultWidth()
  {
    return 120;
  }
}
