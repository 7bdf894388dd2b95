package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * Field telling whether a quote line has orders associated with it
 */
public class LineOrdered extends TextField {
  /**
   * Gets the name
   * 
   * @return the name
   */
  public String getName() {
    return "LineOrdered";
  }

  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription() {
    return "Whether or not line has orders associated with it. ";
  }

  /**
   * Gets the value of this field
   * 
   * @param context
   *          the user context
   * @param oSource
   *          the source of the data (environment dependent)
   * @return the value
   * @throws Exception
   *           if any of the huge list of errors occurs
   */
  public Object getValue(UserContext context, Object oSource) throws Exception {
    String str = "";
    // Only rows are handled. Any other source gives an empty string.
    if (oSource instanceof IQuoteTransactionSetRow) {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
      IQuoteTransactionSet tset = row.getTransactionSet();
      // Order data is loaded on the row's transaction set before its purchase order rows are read,
      // so the check sees the associated orders.
      tset.loadOrderData(1);
      // A missing purchase order list and an empty one both read as "Not Ordered".
      if (row.getPORows() != null) {
        ArrayList<ITransactionSetRow> al = row.getPORows();
        if(al.isEmpty() || al==null) {
          str = "Not Ordered";
        } else {
          str = "Ordered";
        }
      } else {
        str = "Not Ordered";
      }
    }
    return str;
  }

  /**
   * Whether the field can group data
   * 
   * @return whether the field groups the data
   */
  public boolean canGroup() {
    // Rows can be grouped into ordered and not ordered.
    return true;
  }

}
