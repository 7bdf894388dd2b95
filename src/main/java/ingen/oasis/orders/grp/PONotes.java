/*
 * A text column showing the referenced PO's general notes, for a transaction set or, through its
 * owning set, for a row. It is null when no PO is referenced or the input is of another type, and
 * grouping is disabled.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * PONotes renders the notes attached to Purchase Orders
 */
public class PONotes extends TextField {

  public String getName() {
    return "PONotes";
  }

  public String getColumnName(){
    return "PO Notes";
  }

  public String getDescription() {
    return "PO Notes";
  }

  public int getDefaultWidth(){
      return 120;
  }

  public Object getValue(UserContext context, Object o) throws Exception {
    String str = null;
    if(o instanceof ITransactionSet){
      ITransactionSet tset = (ITransactionSet) o;
      if(tset.getReferencedPO() != null) {
        str = tset.getReferencedPO().getPONotes();
      }
    } else if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      // Each row of a set repeats its PO's notes, because the lookup goes through the owning set.
      if(row.getTransactionSet().getReferencedPO() != null) {
        str = row.getTransactionSet().getReferencedPO().getPONotes();
      }
    }
    return str;
  }

  public boolean canGroup(){
      return false;
  }

  public Object getExampleValue(){
    return "Notes for the order";
  }
}
