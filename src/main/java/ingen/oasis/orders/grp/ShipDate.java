/*
 * Report date column that lists the distinct shipped dates found on shipment lines, joined by ";
 * ". For a transaction set, all rows feed one string; for a row, only its own shipments are used.
 * Other sources yield null. The alShippedDates field is shared across one getValue run: it is
 * cleared first and records each formatted date already written, so one instance must not evaluate
 * two sources at once.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.ArrayList;
import java.util.Date;

public class ShipDate extends DateField {

  ArrayList<String> alShippedDates = new ArrayList<String>();

  public String getName() {
    return ("ShipDate");
  }

  public String getDescription() {
    return ("Date(s) item shipped");
  }

  public int getDefaultJustification() {
    return 0;
  }

  public int getDefaultWidth() {
    return 60;
  }

  /**
   * Clearing the shared list first stops dates seen for an earlier source from being skipped here.
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    String dates = null;
    alShippedDates.clear();

    if (o instanceof _CHSC_PO) {
      _CHSC_PO po = (_CHSC_PO) o;

    } else if (o instanceof ITransactionSet) {
      ITransactionSet tset = (ITransactionSet) o;
      for (ITransactionSetRow row : tset.getRows()) {
        dates = addLineShipments(context, dates, row);
      }
    } else if (o instanceof ITransactionSetRow) {
      ITransactionSetRow row = (ITransactionSetRow) o;
      dates = addLineShipments(context, null, row);
    }

    return dates;
  }

  /**
   * Only shipment lines of date type 2 contribute, and the date used is getDateShipped rather than
   * the schedule date.
   */
  String addLineShipments(UserContext context, String datesIn, ITransactionSetRow row) throws Exception {
    String dates = datesIn;
    for (CHSC_SHIPMENTLINE sl : row.getShipments()) {
      if (sl.getDateType() == 2) { // only ship dates
        Date shippedDate = sl.getDateShipped();
        if (shippedDate != null && shippedDate instanceof java.util.Date) {
          String strShippedDate = formatValue(context, shippedDate);
          // Duplicates are detected on formatted text. A null datesIn starts the text without a
          // separator; for example, shipped dates A, A, B give "A; B".
          if (!alShippedDates.contains(strShippedDate)) {
            if (dates == null) {
              dates = "";
            } else {
              dates += "; ";
            }
            dates += strShippedDate;
            alShippedDates.add(strShippedDate);
          }

        }
      }
    }
    return dates;
  }

  public Object getExampleValue() {
    return "Apr 01, 2012";
  }
}
