/*
 * Lists the representative IDs of the workgroup matched by an order's PO manufacturer and create
 * territory, joined with ", ". Any exception during the lookup is logged and swallowed. The result
 * is null for non-order sources, for no representatives, or for a failure before the first ID, and
 * a partial list for a failure after it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP;
import istad.util.Debug;

/**
 * Local representatives
 */
public class LocalRep extends TextField
{
  public String getName()
  {
    return "LocalRep";
  }

  public String getDisplayName()
  {
    return "Local Rep";
  }

  public String getColumnName()
  {
    return "Local Rep";
  }

  public String getDescription()
  {
    return "Local representatives";
  }

  public int getDefaultWidth()
  {
    return 100;
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    Object o = null;
    String retString = null;

    if (oSource instanceof ITransactionSet)
    {
      ITransactionSet ts = (ITransactionSet) oSource;
      try
      {
        // A missing referenced PO throws here and lands in the catch like any other lookup
        // failure.
        CHSC_REPRESENTATIVEWORKGROUP[] reps = CHSC_REPRESENTATIVEWORKGROUP.getForManufacturerWorkgroup(ts.getConnection(), ts.getReferencedPO().getManufacturerID(), ts.getReferencedPO().getCreateTerritoryID());
        for (int i = 0; i < reps.length; i++)
        {
          // The first ID starts the string, so no leading separator appears; IDs A and B give "A,
          // B".
          if (retString == null)
          {
            retString = "";
          }
          else
          {
            retString += ", ";
          }
          retString += reps[i].getRepresentativeID();
        }
      }
      catch (Exception ex)
      {
        Debug.log(ex);
      }

      o = retString;
    }

    return o;
  }
}
