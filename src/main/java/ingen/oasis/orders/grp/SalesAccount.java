/*
 * Splittable report column for an order's sales accounts. getValue builds "; "-joined account IDs,
 * preferring a row's own PO-line account over the set's sales-account credits. getSplitList yields
 * one SalesAccountValueSplit per qualifying account: from the PO line at 100%, from the set's
 * credits, or from stored CHSC_POSPLIT records when only a PO is given. It always yields at least
 * one split, and getSplitValue maps each split back to an account ID. The filter panel, filter
 * list and visual filter work together so a user can pick accounts and get an IN expression.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public class SalesAccount extends TextField
{
  @Override
  public String getName()
  {
    return "SalesAccount";
  }

  @Override
  public String getDisplayName()
  {
     return "Sales Account";
  }

   
  @Override
  public String getColumnName()
  {
    return "Sales Acct";
  }

  @Override
  public String getDescription()
  {
    return "Sales account on the order";
  }

  @Override
  public int getDefaultWidth()
  {
    return 80;
  }

  /**
   * A null value is shown as "None Selected"; a CHSC_POSPLIT is shown by its account ID.
   */
  @Override
  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    if (oValue ==null)
      return "None Selected";

    if(oValue instanceof CHSC_POSPLIT)
    {
      CHSC_POSPLIT account = (CHSC_POSPLIT) oValue;
      return account.getAccountID();
    }

    return String.valueOf(oValue);
  }

  @Override
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    String strRetVal = null;

    if(oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) oSource;
      if(tset.getReferencedPO() != null)
      {
        strRetVal = getSplits(tset);
      }
    }
    else if(oSource instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      // The PO line is used without a null check, and its own account wins over the order-level
      // splits.
      CHSC_POLINE poLine = row.getCustomerPOLine();
      ITransactionSet tset = row.getTransactionSet();

      if(!StringExtras.isBlankNULL(poLine.getAccountID()))
      {
        strRetVal = poLine.getAccountID();
      }
      else if (tset.getReferencedPO() != null)
      {
        strRetVal = getSplits(tset);
      }
    }

    return strRetVal;
  }

  /**
   * Lists account IDs of the credits for the set's customer PO that have a non-empty ID and a
   * non-null percentage. The percentage itself is not shown. Returns null when no credit
   * qualifies.
   */
  public String getSplits(ITransactionSet tset) throws Exception
  {
    String str = null;

    ArrayList<ISalesAccountCredit> alSAC = tset.getSalesAccounts(tset.getCustomerPO());

    for(ISalesAccountCredit sac : alSAC)
    {
      if(sac.getAccountID() != null && sac.getAccountID().length() > 0
          && sac.getSalesPercentage() != null)
      {
        // The first qualifying ID starts from ""; later ones are preceded by "; ".
        if(str == null)
        {
          str = "";
        }
        else if(!StringExtras.isBlankNULL(str))
        {
          str += "; ";
        }
        str += sac.getAccountID();
      }
    }

    return str;
  }

  /**
   * Only SalesAccountValueSplit values are mapped; any other split passes oValue through
   * unchanged. The placeholder split with a null value maps to "None Selected".
   */
  @Override
  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
  {
    if(split instanceof SalesAccountValueSplit)
    {
      if(split.getValue() instanceof CHSC_POSPLIT)
      {
        CHSC_POSPLIT account = (CHSC_POSPLIT) split.getValue();
        return account.getAccountID();
      }
      if(split.getValue() instanceof ISalesAccountCredit)
      {
        ISalesAccountCredit sac = (ISalesAccountCredit) split.getValue();
        return sac.getAccountID();
      }
      else
      {
        return "None Selected";
      }
    }
    else
      return oValue;
  }

  /**
   * Chooses one source of splits in priority order: the row's PO-line account, then the set's
   * sales-account credits, then stored splits for a bare PO. An unknown source type or a missing
   * PO gives only the placeholder split.
   */
  public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
  {
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

    CHSC_PO po = null;
    CHSC_POLINE poLine = null;
    ITransactionSet tset = null;

    if(oTransaction instanceof CHSC_PO)
    {
      po = (CHSC_PO) oTransaction;
    }
    else if(oTransaction instanceof ITransactionSet)
    {
      tset = (ITransactionSet) oTransaction;
      po = tset.getReferencedPO();
    }
    else if(oTransaction instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oTransaction;
      tset = row.getTransactionSet();
      po = tset.getReferencedPO();
      poLine = row.getCustomerPOLine();
    }

    if(po != null)
    {
      if(poLine != null && !StringExtras.isBlankNULL(poLine.getAccountID()))
      {
        // Builds an in-memory split giving the line's account the full 100% commission.
        CHSC_POSPLIT split = new CHSC_POSPLIT(po);
        split.setPercentOfCommission(BigDecimal.valueOf(100L));
        split.setAccountID(poLine.getAccountID());

        if(!(split.getAccountID() == null || split.getAccountID().length() <= 0))
        {
          if(split.getPercentOfCommission() != null)
          {
            SalesAccountValueSplit isplit = new SalesAccountValueSplit(this,split);
            alISplits.add(isplit);
          }
        }
      }
      else if (tset != null)
      {
        // Reached for a transaction set, or for a row without its own line account.
        ArrayList<ISalesAccountCredit> alSAC = tset.getSalesAccounts(tset.getCustomerPO());

        for(ISalesAccountCredit sac : alSAC)
        {
          if(sac.getAccountID() != null && sac.getAccountID().length() > 0
              && sac.getSalesPercentage() != null)
          {
            SalesAccountValueSplit split = new SalesAccountValueSplit(this, sac);
            alISplits.add(split);
          }
        }
      }
      else
      {
        // Reached only when the source was a CHSC_PO itself, since every other source sets tset.
        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(context, po);
        for(int nIndex=0; nIndex < splits.length; nIndex++)
        {
          if(!(splits[nIndex].getAccountID() == null || splits[nIndex].getAccountID().length() <= 0))
          {
            if(splits[nIndex].getPercentOfCommission() != null)
            {
              SalesAccountValueSplit split = new SalesAccountValueSplit(this,splits[nIndex]);
              alISplits.add(split);
            }
          }
        }
      }
    }

    // A single split with a null value makes sure each transaction still falls into one split,
    // reported as "None Selected".
    if(alISplits.isEmpty())
    {
      SalesAccountValueSplit split = new SalesAccountValueSplit(this,null);
      alISplits.add(split);
    }

    ISplit[] arrISplits = new ISplit[alISplits.size()];
    int nIndex = 0;
    for(ISplit split : alISplits)
    {
      arrISplits[nIndex] = split;
      nIndex++;
    }

    return arrISplits;
  }

  @Override
  public boolean canSplit()
  {
    return true;
  }


  @Override
  public Object getExampleValue()
  {
    return "BOB 60%; JANE 40%";
  }

  /**
   * Pre-selects each previously chosen account ID from al, each cast to String. The selector must
   * stay the panel's first component because getFilterList reads it by index 0.
   */
  @Override
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
  {
    JPanel pnl = new JPanel();
    pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
    MultiSelectorAccount multiSales = new MultiSelectorAccount();
    multiSales.setFont(new Font("SansSerif", Font.BOLD, 11));
    multiSales.setCaption("Sales Account ");
    if (al != null && !al.isEmpty())
    {
      for (int nIndex = 0; nIndex < al.size(); nIndex++)
      {
        multiSales.addAccount((String)al.get(nIndex));
      }
    }
    pnl.add(multiSales);

    return pnl;
  }

  @Override
  public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
  {
    ArrayList<Object> al = new ArrayList<Object>();
    // Depends on getFilterPanel having added the selector first.
    MultiSelectorAccount multiSales = (MultiSelectorAccount) pnl.getComponents()[0];
    CHSC_ACCOUNT[] accounts = multiSales.getAccounts();
    for (int nIndex = 0; nIndex < accounts.length; nIndex++)
    {
      CHSC_ACCOUNT account = accounts[nIndex];
      al.add(formatSortValue(context,account));
    }

    return al;
  }

  @Override
  public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
  {
    // No selection falls back to the superclass filter. Accounts A and B give "SalesAccount IN
    // ('A', 'B')", with each value quoted as-is.
    ArrayList<Object> al = getFilterList(context, pnl);
    if (al.isEmpty())
      return super.getVisualFilter(context, pnl);
    else
    {
      String str = "";
      for (int nIndex = 0; nIndex < al.size(); nIndex++)
      {
        if (!StringExtras.isBlankNULL(str))
        {
          str += ", ";
        }
        str += "'" + al.get(nIndex) + "'";
      }
      return getName() + " IN (" + str + ")";
    }

  }

  /**
   * Paired with canSplit, so filtering is checked against each split's value.
   */
  @Override
  public boolean evaluatesSplit()
  {
    return true;
  }
}
