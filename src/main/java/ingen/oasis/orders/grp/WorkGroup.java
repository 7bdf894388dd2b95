/*
 * Report text field showing the create territory ID of the referenced PO, for a transaction set or
 * for the set that owns a given row.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * <p> Title: WorkGroup.java </p>
 * <p> Description: Shows the workgroup an order was created in.</p>
 */
public class WorkGroup extends TextField
{
  public WorkGroup()
  {
  }

  public String getName()
  {
    return "WorkGroup";
  }

  public String getDescription()
  {
    return "Name of Workgroup this order was created in";
  }

  public int getDefaultWidth()
  {
    return 60;
  }

  public Object getValue(UserContext context, Object o) throws Exception
  {
    // Null is returned when the input is neither a set nor a row, or when the set references no
    // PO.
    String workGroup = null;
    if (o instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) o;
      if (tset.getReferencedPO() != null)
        workGroup = tset.getReferencedPO().getCreateTerritoryID();
    }
    else if (o instanceof ITransactionSetRow)
    {
      ITransactionSetRow row = (ITransactionSetRow) o;
      // A row reports the same value as its owning set.
      ITransactionSet tset = row.getTransactionSet();
      if (tset.getReferencedPO() != null)
        workGroup = tset.getReferencedPO().getCreateTerritoryID();
    }

    return workGroup;
  }

  public Object getExampleValue()
  {
    return "VIL";
  }

}
