/*
 * A text column listing shipment pro numbers for a transaction set or a single row. getValue sends
 * each non-null row through addProNumbers. That method reads shipments from the row's splits when
 * it has any, otherwise from the row itself. It appends each non-blank pro number not yet in
 * alProNumbers, separated by "; ". Because alProNumbers lives on the instance, a number appended
 * in one call is skipped in later calls on the same object.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.ArrayList;

import norian.util.NString;

/**
 * PRONumber renders the progressive (tracking) numbers of shipments which
 * fulfill an order or order line
 */
public class PRONumber extends TextField {

  public String getName() {
    return "PRONumber";
  }

  public String getColumnName(){
      return "Pro No.";
  }

  public String getDescription() {
    return "Progressive (tracking) Number(s)";
  }

  public int getDefaultWidth(){
      return 75;
  }

  /**
   * Holds every pro number already appended; this class never removes entries, so they persist for
   * the instance's lifetime.
   */
  ArrayList<String> alProNumbers = new ArrayList<>();


  public Object getValue(UserContext context, Object o) throws Exception {
    String str = null;
    if(o instanceof ITransactionSet){
      ITransactionSet tset = (ITransactionSet) o;
      for(ITransactionSetRow row : tset.getRows()){
        if (row != null){
          // The running string is threaded through each row, so a set's numbers accumulate into
          // one value.
          str = addProNumbers(context, str,row);
        }
      }
    } else if(o instanceof ITransactionSetRow){
      ITransactionSetRow row = (ITransactionSetRow) o;
      str = addProNumbers(context, null, row);
    }
    return str;
  }

  String addProNumbers(UserContext context, String strIn, ITransactionSetRow row) throws Exception{
    String str = strIn;
    // When a row has splits, only the splits' shipments are read, never the row's own.
    if(!row.getSplits().isEmpty()){
      for(ITransactionSetRow splitRow : row.getSplits()){
        for (CHSC_SHIPMENTLINE sl : splitRow.getShipments()) {
          String strProNumber = sl.getProNumber();
          if ((!NString.blank(strProNumber)) && !alProNumbers.contains(strProNumber)) {
            // The first number starts the string and later ones are prefixed with "; ", so "A"
            // then "B" gives "A; B".
            if (str == null) {
              str = "";
            } else {
              str += "; ";
            }
            str += strProNumber;
            alProNumbers.add(strProNumber);
          }
        }
      }
    } else {
      for(CHSC_SHIPMENTLINE sl : row.getShipments()) {
        String strProNumber = sl.getProNumber();
        if ((!NString.blank(strProNumber)) && !alProNumbers.contains(strProNumber)) {
          if (str == null) {
            str = "";
          } else {
            str += "; ";
          }
          str += strProNumber;
          alProNumbers.add(strProNumber);
        }
      }
    }
    return str;
  }

  public Object getExampleValue(){
    return "123";
  }
}
