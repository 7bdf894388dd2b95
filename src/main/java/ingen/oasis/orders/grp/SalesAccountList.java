/*
 * Report column listing a transaction's sales accounts with their percentages. A row whose PO line
 * names an account shows "ID 100%". Otherwise, the stored CHSC_POSPLIT records of the referenced
 * PO are joined as "ID percent; ...". The values are not groupable, and a null value is shown as
 * "None Selected".
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POSPLIT;
import istad.print.Styles;
import istad.util.StringExtras;

import java.sql.SQLException;

public class SalesAccountList extends TextField
{
  @Override
  public String getName()
  {
    return "SalesAccountList";
  }

  @Override
  public String getDisplayName()
  {
    return "Sales Account(List)";
  }


  @Override
  public String getColumnName()
  {
    return "Sales Acct";
  }

  @Override
  public String getDescription()
  {
    return "Sales account on the order (including %)";
  }

  @Override
  public int getDefaultWidth()
  {
    return 200;
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    String strRetVal = null;

    if (oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) oSource;
      if (tset.getReferencedPO() != null)
      {
        strRetVal = getSplits(tset.getReferencedPO());
      }
    }
    else if (oSource instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      ITransactionSet tset = row.getTransactionSet();
      CHSC_POLINE poLine = row.getCustomerPOLine();
      // The PO line is used without a null check; its account overrides the order splits and is
      // always shown at 100%.
      if (!StringExtras.isBlankNULL(poLine.getAccountID()))
      {
        strRetVal = poLine.getAccountID() + " 100%";
      }
      else if (tset.getReferencedPO() != null)
      {
        strRetVal = getSplits(tset.getReferencedPO());
      }
    }

    return strRetVal;
  }

  /**
   * Includes only splits with a non-empty account ID and a non-null commission percent, formatted
   * with Styles P2Format100. Returns null when none qualify.
   */
  public String getSplits(CHSC_PO po) throws SQLException
  {
    String str = null;
    CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);
    for (int nIndex = 0; nIndex < splits.length; nIndex++)
    {
      if (!(splits[nIndex].getAccountID() == null || splits[nIndex].getAccountID().length() <= 0))
      {
        if (splits[nIndex].getPercentOfCommission() != null)
        {
          // The first entry starts from ""; later ones are preceded by "; ".
          if (str == null)
            str = "";
          else if (!StringExtras.isBlankNULL(str))
            str += "; ";
          str += splits[nIndex].getAccountID() + " "
              + Styles.getInstance().P2Format100(splits[nIndex].getPercentOfCommission());
        }
      }
    }
    return str;
  }

  /**
   * Grouping is turned off because one value can combine several accounts and percentages.
   */
  @Override
  public boolean canGroup()
  {
    return false;
  }

  @Override
  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    if (oValue == null)
      return "None Selected";

    return String.valueOf(oValue);
  }

  @Override
  public Object getExampleValue()
  {
    return "BOB 60%; JANE 40%";
  }

}
