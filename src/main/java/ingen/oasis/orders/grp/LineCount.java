/*
 * Counts the order lines that are parts and not cancelled when given a whole-order transaction
 * set. Any other source, such as a single row, counts as zero.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * Number of line items on the order (excluding canceled lines).
 */
public class LineCount extends TextField
{
  public String getName()
  {
    return "LineCount";
  }

  public String getDisplayName()
  {
    return "Line Count";
  }

  public String getDescription()
  {
    return "Number of line items on the order (excluding canceled lines)";
  }

  public String getColumnName()
  {
    return "Lines";
  }

  public int getDefaultWidth()
  {
    return 30;
  }

  public Object getValue(UserContext uc, Object source) throws Exception
  {
    // Starts at 0, which is also the result for an order with no rows.
    int total = 0;

    if (source instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) source;

      ArrayList<ITransactionSetRow> rows = tset.getRows();
      for (ITransactionSetRow row : rows)
      {
        row.getPartNumber();

        // Don't incude cancelled lines
        if (row.isCancelled() == false)
        {
          // Don't include non-part lines
          if (row.isPart())
          {
            // A row counts only when both tests pass, so rows that are a part, a cancelled part
            // and a non-part give 1.
            total++;
          }
        }
      }
    }
    return total;
  }

  public int getDefaultJustification()
  {
    return 2;
  }

  public boolean canGroup()
  {
    return false;
  }
}
