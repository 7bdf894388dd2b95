package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * Returns 'Y' or 'N', depending on whether the referenced order is a consolidation,
 * or null when there is no referenced order.
 */
public class Consolidated extends TextField {

  /**
   * @see IField#getName()
   */
  public String getName() {
    return "Consolidated";
  }

  /**
   * @see IField#getDescription()
   */
  public String getDescription() {
    return "Is this a consolidated order?";
  }

  /**
   * @see ITransactionField#getValue(UserContext, Object)
   */
  public Object getValue(UserContext context,Object oSource) throws Exception {
    // Null is kept when there is no referenced order or the source type is unsupported, which is
    // distinct from "N".
    String str = null;
    if (oSource instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet)oSource;
      if (tset.getReferencedPO() != null ) {
        if (tset.getReferencedPO().isConsolidation()) {
          str = "Y";
        } else {
          str = "N";
        }
      }
    } else if (oSource instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow)oSource;
      // A row reports on its parent set's referenced order, so all rows of one order agree.
      if (row.getTransactionSet().getReferencedPO() != null ) {
        if (row.getTransactionSet().getReferencedPO().isConsolidation()) {
          str = "Y";
        } else {
          str = "N";
        }
      }
    }
    return str;
  }

  public Object getExampleValue(){
    return "Y";
  }
}
