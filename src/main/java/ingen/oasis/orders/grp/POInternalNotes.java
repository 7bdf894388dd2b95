/*
 * A text column showing the referenced PO's internal notes, for a transaction set directly or for
 * a row through its owning set. It returns null when no PO is referenced or the input is neither
 * kind.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * POInternalNotes is a TextField which renders the internal notes attached to
 * Purchase Orders
 */
public class POInternalNotes extends TextField {

  public String getName() {
    return "POInternalNotes";
  }

  public String getDescription() {
    return "PO internal notes";
  }

  public String getDisplayName(){
    return "PO Internal Notes";
  }

  public String getColumnName(){
    return "Internal Notes";
  }

  public int getDefaultWidth(){
      return 120;
  }

  public boolean canGroup(){
      return false;
  }

  public Object getValue(UserContext context, Object o) throws Exception {
    String str = null;
    if(o instanceof ITransactionSet){
      ITransactionSet tset = (ITransactionSet) o;
      if(tset.getReferencedPO() != null) {
        str = tset.getReferencedPO().getInternalNotes();
      }
    } else if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      // Rows look through getTransactionSet, so a row shows the same PO-level internal notes as
      // its set, not line-level notes.
      if(row.getTransactionSet().getReferencedPO() != null) {
        str = row.getTransactionSet().getReferencedPO().getInternalNotes();
      }
    }
    return str;
  }
}
