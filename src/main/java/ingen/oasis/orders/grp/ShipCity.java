/*
 * Text column for an order's ship-to city. It is read from the PO, whether the PO is given
 * directly, through a transaction set, or through a row's transaction set. A missing referenced
 * PO, or any other source type, gives null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

public class ShipCity extends TextField {

  public String getName() {
    return "ShipCity";
  }

  public String getDisplayName() {
    return "Ship City";
  }

  public String getColumnName() {
    return "City";
  }

  public String getDescription() {
    return "Shipping address city";
  }

  public int getDefaultWidth() {
    return 70;
  }

  /**
   * A _CHSC_PO source is read directly. The transaction set and row branches reach the PO through
   * getReferencedPO and leave the result null when that PO is null.
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    String city = null;

    if (o instanceof _CHSC_PO) {
      _CHSC_PO po = (_CHSC_PO) o;
      city = po.getShipCity();
    } else if (o instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet) o;
      if (tset.getReferencedPO() != null)
        city = tset.getReferencedPO().getShipCity();
    } else if (o instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow) o;
      if (row.getTransactionSet().getReferencedPO() != null) {
        CHSC_PO po = row.getTransactionSet().getReferencedPO();
        city = po.getShipCity();
      }
    }
    return city;
  }

  public Object getExampleValue() {
    return "Cabot";
  }

}
