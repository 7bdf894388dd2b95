/*
 * Report date column that lists the distinct schedule dates found on shipment lines, joined by ";
 * ". For a transaction set, every row's shipments are gathered into one string; for a single row,
 * only that row's shipments are used. Other sources yield null. The alScheduleDates field is state
 * shared by all calls within one getValue run. It is cleared at the start and collects formatted
 * dates so that repeats are dropped, so one instance must not evaluate two sources at once.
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

public class ScheduleDate extends DateField {

  ArrayList<String> alScheduleDates = new ArrayList<String>();
  
  public String getName() {
    return ("ScheduleDate");
  }

  public String getColumnName() {
    return "Schedule Date";
  }

  public String getDescription() {
    return ("Order schedule ship date(s)");
  }

  public int getDefaultJustification() {
    return 0;
  }

  public int getDefaultWidth() {
    return 60;
  }

  /**
   * Clearing first keeps dates collected for a previous source from suppressing the same dates
   * here.
   */
  public Object getValue(UserContext context, Object o) throws Exception {
    String dates = null;
    alScheduleDates.clear();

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
   * Deduplication compares formatted text, so two dates that format to the same string appear only
   * once.
   */
  String addLineShipments(UserContext context, String datesIn, ITransactionSetRow row) throws Exception {
    String dates = datesIn;
    for (CHSC_SHIPMENTLINE sl : row.getShipments()) {
      if (sl.getDateType() == 1) { // only schedule dates
        Date scheduleDate = sl.getScheduleDate();
        if (scheduleDate != null && scheduleDate instanceof java.util.Date) {
          String strScheduleDate = formatValue(context, scheduleDate);
          if (!alScheduleDates.contains(strScheduleDate)) {
            // Null input means nothing has been listed yet, so the first date starts the text
            // without a separator. For example, dates A then B give "A; B".
            if (dates == null) {
              dates = "";
            } else {
              dates += "; ";
            }
            dates += strScheduleDate;
            alScheduleDates.add(strScheduleDate);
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
