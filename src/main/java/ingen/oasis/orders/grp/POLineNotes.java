package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * POLineNotes is a TextField which renders the Notes attached to
 * Purchase Order Lines
 */
public class POLineNotes extends TextField {

  public String getName() {
    return "POLineNotes";
  }

  public String getDescription() {
    return "PO line notes";
  }

  public String getDisplayName(){
    return "PO Line Notes";
  }

  public String getColumnName(){
    return "Line Notes";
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
    // Line notes come only from a row. A transaction set or any other object yields null here.
    String str = null;
    if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      str = row.getNote();
    }
    return str;
  }
}
