/*
 * A text column giving a PO number from a PO record, a transaction set, a row, or a PO line.
 * getFilter turns the selected values into an SQL IN clause and wraps it in a BasicFilter.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.sql.DBObject;

import java.util.ArrayList;

public class PONumber extends TextField {

  public String getName() {
    return "PONumber";
  }

  public String getColumnName(){
    return "PO Number";
  }

  public String getDescription() {
    return "Transaction PO Number";
  }

  public int getDefaultWidth(){
      return 75;
  }

  /**
   * Return value based on userContext, transactionSetRow criteria
   */
  public Object getValue(UserContext context, Object o) throws Exception {

    String str = null;
    // The type checks run in this order, so a PO record matches before the set, row and line
    // branches; unrecognised inputs return null.
    if(o instanceof _CHSC_PO){
      _CHSC_PO po = (_CHSC_PO) o;
      str = po.getPONumber();
    } else if(o instanceof ITransactionSet){
      ITransactionSet tset = (ITransactionSet) o;
      if(tset.getReferencedPO() != null){
        str = tset.getReferencedPO().getPONumber();
      }
    } else if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      if(row.getTransactionSet().getReferencedPO() != null) {
        str = row.getTransactionSet().getReferencedPO().getPONumber();
      } else {
        // A row whose set references no PO falls back to the set's customer PO number.
        str = row.getTransactionSet().getCustomerPO().getPONumber();
      }
    } else if (o instanceof CHSC_POLINE){
      CHSC_POLINE line = (CHSC_POLINE) o;
      str =  line.getPO().getPONumber();
    }

    return str;
  }

  public Object getExampleValue(){
    return "PO#1234";
  }

  /**
   * Builds a basic filter restricting the PO number to the selected values.
   */
  public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
    // Each selection is cast to String, quoted by DBObject.quote and joined with ", ". For
    // example, "A1" and "B2" give "$T.PONumber IN (" followed by both quoted values and ")". An
    // empty list leaves str null, and that null is passed to the BasicFilter as the clause.
    String str = null;
    for (Object o : al){
      if (str == null){
        str = "$T.PONumber IN (";
      } else {
        str += ", ";
      }
      str += DBObject.quote((String)o);
    }
    if(str != null){
      str += ")";
    }

    return new BasicFilter(context, this, al, str);
  }

}
