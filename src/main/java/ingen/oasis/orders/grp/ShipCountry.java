/*
 * Text column for an order's ship-to country. It is read from a PO passed directly, or from the PO
 * referenced by a transaction set or by a row's transaction set. Null results when no PO is
 * referenced or the source is of another type.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

public class ShipCountry extends TextField {

  public String getName() {
    return "ShipCountry";
  }

  public String getDisplayName() {
    return "Ship Country";
  }

  public String getColumnName() {
    return "Country";
  }

  public String getDescription() {
    return "Shipping address country";
  }

  public int getDefaultWidth() {
    return 30;
  }

  /**
   * The order of the type checks sets the route: a direct PO first, then a transaction set, then a
   * row reaching the PO through its owning transaction set.
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    String country = null;

    if (o instanceof _CHSC_PO) {
      _CHSC_PO po = (_CHSC_PO) o;
      country = po.getShipCountry();
    } else if (o instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet) o;
      if (tset.getReferencedPO() != null)
        country = tset.getReferencedPO().getShipCountry();
    } else if (o instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow) o;
      if (row.getTransactionSet().getReferencedPO() != null) {
        CHSC_PO po = row.getTransactionSet().getReferencedPO();
        country = po.getShipCountry();
      }
    }
    return country;
  }

  public Object getExampleValue() {
    return "USA";
  }

}
