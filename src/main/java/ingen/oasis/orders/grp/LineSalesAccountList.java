package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POSPLIT;
import istad.util.StringExtras;

import java.sql.SQLException;

/**
 * Sales account on the line of the order (including %)
 */
public class LineSalesAccountList extends TextField
{
  public String getName()
  {
    return "LineSalesAccountList";
  }

  public String getDisplayName()
  {
    return "Line Sales Account(List)";
  }

  public String getColumnName()
  {
    return "Line Sales Acct";
  }

  public String getDescription()
  {
    return "Sales account on the line of the order (including %)";
  }

  public int getDefaultWidth()
  {
    return 200;
  }

  /**
   * An order lists PO-wide splits plus line accounts. A row lists its own account or else the PO
   * splits. Other sources give null, shown as "None Selected".
   */
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    // This field can be displayed on both the order and the order line reports
    String strRetVal = null;

    if (oSource instanceof ITransactionSet)
    {
      ITransactionSet tset = ((ITransactionSet) oSource);

      if (tset.getReferencedPO() != null)
      {
        strRetVal = getSplits(tset.getReferencedPO());
      }
    }
    else if (oSource instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) oSource;
      strRetVal = getRowSplits(row);
    }

    return strRetVal;
  }

  /**
   * Builds "ACCT 60%; ACCT2 40%; ACCT3 (Line)": splits first, then line accounts. Returns null
   * when nothing qualifies.
   */
  public String getSplits(CHSC_PO po) throws SQLException
  {
    String str = null;

    CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);

    // Iterate through all of the splits for the PO. There may be none
    for (int nIndex = 0; nIndex < splits.length; nIndex++)
    {
      // Splits with a null or empty account or a null percent are left out.
      if (splits[nIndex].getAccountID() != null && splits[nIndex].getAccountID().length() > 0 && splits[nIndex].getPercentOfCommission() != null)
      {
        // Create the String variable
        if (str == null)
        {
          // We have at least one split
          str = "";
        }
        else if (!StringExtras.isBlankNULL(str))
        {
          // Add a semicolon to separate each of the values
          str += "; ";
        }

        // The non-empty account ID makes str non-blank after the first entry, so every later one
        // gets "; ". intValue drops any fraction, so 33.5 shows as 33%.
        str += splits[nIndex].getAccountID() + " " + splits[nIndex].getPercentOfCommission().intValue() + "%";
      }
    }

    // Now that we have all of the PO splits, we need to check each row on the order for
    // a line-specific account
    for (int i = 0; i < po.getRowCount(); i++)
    {
      CHSC_POLINE line = po.getLine(i);
      // Line accounts carry no percent and are marked "(Line)" to tell them from PO splits.
      if (!StringExtras.isBlankNULL(line.getAccountID()))
      {
        // Create the String variable
        if (str == null)
        {
          // We have at least one split
          str = "";
        }
        else if (!StringExtras.isBlankNULL(str))
        {
          // Add a semicolon to separate each of the values
          str += "; ";
        }

        // Add the account and indicate that this value came from the line
        str += line.getAccountID() + " (Line)";
      }
    }

    return str;
  }

  public String getRowSplits(ITransactionSetRow row) throws SQLException
  {
    CHSC_POLINE poLine = row.getCustomerPOLine();
    String str = null;

    // If the Customer PO Line has an Account defined, the value is set directly
    // on the line and the PO splits are not needed
    if (!StringExtras.isBlankNULL(poLine.getAccountID()))
    {
      str = poLine.getAccountID() + " " + (100) + "%";
    }
    else
    {
      // Get the PO object
      CHSC_PO po = row.getTransactionSet().getReferencedPO();
      CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);

      // Iterate through all of the splits for the PO. There may be none
      for (int nIndex = 0; nIndex < splits.length; nIndex++)
      {
        if (splits[nIndex].getAccountID() != null && splits[nIndex].getAccountID().length() > 0 && splits[nIndex].getPercentOfCommission() != null)
        {
          // Create the String variable
          if (str == null)
          {
            // We have at least one split
            str = "";
          }
          else if (!StringExtras.isBlankNULL(str))
          {
            // Add a semicolon to separate each of the values
            str += "; ";
          }

          str += splits[nIndex].getAccountID() + " " + splits[nIndex].getPercentOfCommission().intValue() + "%";
        }
      }
    }

    return str;
  }

  public boolean canGroup()
  {
    return false;
  }

  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    // A null value, meaning no qualifying account, shows as "None Selected".
    if (oValue == null)
    {
      return "None Selected";
    }
    else
    {
      return String.valueOf(oValue);
    }
  }

  public Object getExampleValue()
  {
    return "BOB 60%; JANE 40%";
  }
}
