/*
 * Text column for an order's ship-to county. The value comes from a PO given directly, or from the
 * PO that a transaction set, or a row's transaction set, refers to. Null results when no PO is
 * referenced or for any other source type.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

public class ShipCounty extends TextField {

  public String getName() {
    return "ShipCounty";
  }

  public String getDisplayName() {
    return "Ship County";
  }

  public String getColumnName() {
    return "Ship County";
  }

  public String getDescription() {
    return "Ship to address county";
  }

  public int getDefaultWidth() {
    return 60;
  }

  /**
   * A row has no PO of its own here; it is resolved through getTransactionSet, and a null
   * referenced PO leaves the county null.
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    String county = null;

    if (o instanceof _CHSC_PO) {
      _CHSC_PO po = (_CHSC_PO) o;
      county = po.getShipCounty();
    } else if (o instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet) o;
      if (tset.getReferencedPO() != null)
        county = tset.getReferencedPO().getShipCounty();
    } else if (o instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow) o;
      if (row.getTransactionSet().getReferencedPO() != null) {
        CHSC_PO po = row.getTransactionSet().getReferencedPO();
        county = po.getShipCounty();
      }
    }
    return county;
  }

  public Object getExampleValue() {
    return "Faulkner";
  }
}
