/*
 * Shows the location ID of the territory an order's referenced PO was created in. The order comes
 * from the inherited helper, the territory from the PO's create territory ID, and the location
 * from that territory. A missing order, PO, territory or location yields an empty string rather
 * than null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

/**
 * Workgroup's Location for an order
 */
public class Location extends TextField
{
  public String getName()
  {
    return "Location";
  }

  public String getDescription()
  {
    return "Workgroup's Location for an order";
  }

  public int getDefaultWidth()
  {
    return 40;
  }

  public Object getValue(UserContext context, Object source) throws Exception
  {
    ITransactionSet transactionSet = getOrderITransactionSet(source);

    // The transaction set may be null
    if (transactionSet != null)
    {
      CHSC_TERRITORY workgroup = getWorkGroup(transactionSet, context);
      // getWorkGroup returns null when there is no referenced PO, and getLocation turns that null
      // into "".
      return getLocation(workgroup);
    }
    return "";
  }

  public CHSC_TERRITORY getWorkGroup(ITransactionSet transactionSet, UserContext context)
  throws SQLException
  {
    if (transactionSet.getReferencedPO() == null)
    {
      return null;
    }
    String territoryId = transactionSet.getReferencedPO().getCreateTerritoryID();
    return CHSC_TERRITORY.getTerritory(context, territoryId);
  }

  public Object getLocation(CHSC_TERRITORY workgroup)
  {
    return workgroup != null && workgroup.getLocationID() != null
        ? workgroup.getLocationID()
            : "";
  }

  public java.lang.Object getExampleValue()
  {
    return "VIL";
  }
}
