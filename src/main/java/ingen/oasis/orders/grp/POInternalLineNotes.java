package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * POInternalLineNotes is a TextField which renders the internal notes attached to
 * Purchase Order Lines
 */
public class POInternalLineNotes extends TextField {

  public String getName() {
    return "POInternalLineNotes";
  }

  public String getDisplayName(){
    return "PO Line Internal Notes";
  }

  public String getColumnName(){
    return "Internal Notes";
  }

  public String getDescription() {
    return "PO internal note on line items";
  }

  public int getDefaultWidth(){
      return 120;
  }

  public boolean canGroup(){
      return false;
  }

  /**
   * Return value based on userContext, transactionSetRow criteria
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    // Only a row has a line-level internal note. A transaction set or any other object gives null.
    String str = null;
    if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      str = row.getINote();
    }
    return str;
  }
}
