/*
 * Reports whether a transaction is commissioned as "Y" or "N". It reads the set's own flag rather
 * than the referenced PO's, as CommissionPercentage does, so no referenced PO is needed.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * Returns 'Y' or 'N', depending on whether the order is commissioned.
 */
public class Commissioned extends TextField {

  public Commissioned() {
  }

  /**
   * @see IField#getName()
   */
  public String getName() {
    return "Commissioned";
  }

  /**
   * @see IField#getDescription()
   */
  public String getDescription() {
    return "Is this a commissioned order?";
  }

  /**
   * @see ITransactionField#getValue(UserContext, Object)
   */
  public Object getValue(UserContext context,Object oSource) throws Exception {
    // The result stays null for any other source, including null, so such sources give no value
    // rather than "N".
    String str = null;
    if (oSource instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet)oSource;
      if (tset.isCommissioned()) {
        str = "Y";
      } else {
        str = "N";
      }
    } else if (oSource instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow)oSource;
      // A row uses its parent set's flag, so all rows of one set give the same answer.
      if (row.getTransactionSet().isCommissioned()) {
        str = "Y";
      } else {
        str = "N";
      }
    }
    return str;
  }

  public Object getExampleValue(){
    return "Y";
  }

}
