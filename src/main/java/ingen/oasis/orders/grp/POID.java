/*
 * A text column exposing the referenced PO's internal POID as a BigDecimal, for either a
 * transaction set or one of its rows. It is null when no PO is referenced or the input is of
 * another type. The column can be grouped but not totaled, and its filter panel is an empty
 * JPanel.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public class POID extends TextField {

  public POID() {
    super();
  }

  public String getName() {
    return "POID";
  }

  public String getDescription() {
    return "Intenal unique OASIS number identifying an individual order";
  }

  /**
   * Return value based on userContext, transactionSet criteria
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    BigDecimal bd = null;
    if(o instanceof ITransactionSet){
      ITransactionSet tset = (ITransactionSet) o;
      if(tset.getReferencedPO() != null) {
        bd = new BigDecimal(tset.getReferencedPO().getPOID());
      }
    } else if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      // A row resolves its PO through its owning set, so every row of a set shows the set's POID.
      ITransactionSet tset = row.getTransactionSet();
      if(tset.getReferencedPO() != null) {
        bd = new BigDecimal(tset.getReferencedPO().getPOID());
      }
    }
    return bd;
  }

  public int getDefaultWidth(){
      return 30;
  }

  public boolean canGroup(){
      return true;
  }

  public Object getExampleValue(){
    return "7253";
  }


  /**
   * Returns an empty filter panel.
   */
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
    return new JPanel();
  }

  public boolean isTotalable() {
    return false;
  }
}
