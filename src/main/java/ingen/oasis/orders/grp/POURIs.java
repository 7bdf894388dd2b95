package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * POURIs renders a URI of the form po:DBID:POID identifying the referenced
 * purchase order.
 */
public class POURIs extends TextField {

  public String getName() {
    return "POURIs";
  }

  public String getDescription() {
    return "PO URIs";
  }

  /**
   * Return value based on userContext, transactionSetRow criteria
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    // Gives "po:DBID:POID" for a set or a row that has a referenced PO, and null otherwise.
    String str = null;
    // Special string for PO
    if(o instanceof ITransactionSet){
      ITransactionSet tset = (ITransactionSet) o;
      if(tset.getReferencedPO() != null) {
        str = "po:"+tset.getReferencedPO().getDBID()+":"+tset.getReferencedPO().getPOID();
      }
    } else if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      ITransactionSet tset = row.getTransactionSet();
      if(tset.getReferencedPO() != null) {
        str = "po:"+tset.getReferencedPO().getDBID()+":"+tset.getReferencedPO().getPOID();
      }
    }
    return str;
  }

  public Object getExampleValue(){
    return "po:DB0001:10234";
  }

  public boolean isTotalable() {
    return true;
  }

  /**
   * Merges two URI strings with ";". A value already contained in the first string is not appended
   * again. When one side is null, the other is returned. For example, "po:D:1" plus "po:D:2" gives
   * "po:D:1;po:D:2".
   */
  public Object add(Object oValue1, Object oValue2){
    String str = null;
    String s1 = (String) oValue1;
    String s2 = (String) oValue2;
    if(s1 != null) {
      if(s2 != null){
        // Only append if the second value is not already contained
        if(!(";" + s1 + ";").contains(";" + s2 + ";")){
          str = s1 + ";" + s2;
        } else {
          str = s1;
        }
      } else {
        str = s1;
      }
    } else {
      str = s2;
    }
    return str;
  }

}
