/*
 * Numeric report column giving how many whole days an invoice is past its due date, taken from the
 * DueDate column's value. Invoices not yet due, missing invoices or due dates, and unhandled
 * source types all give -1, which formatValue shows as blank.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.NumberField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DaysAged extends NumberField {

    public DaysAged() {
    }
    public String getName() {
        return "DaysAged";
    }
    public String getDisplayName() {
        return "Days Aged";
    }
    public String getColumnName() {
        return "Days Aged";
    }
    public String getDescription() {
        return "Number of days outstanding for invoice";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        // -1 is the "no age" marker that formatValue blanks.
        int nDaysAged = -1;
      if (oSource instanceof TransactionSet) {
          TransactionSet tset = (TransactionSet) oSource;
          if (tset.getReferencedInvoice() != null) {
              DueDate fldDueDate = new DueDate();
              if (fldDueDate.getValue(context, oSource) != null) {
                DateFormat formatter ; 
                formatter = new SimpleDateFormat("dd/MM/yyyy");
                // The format-then-parse round trip through dd/MM/yyyy drops the time of day in the
                // default time zone, so both dates compare as midnights. A due date later today
                // therefore still counts as due today and gives 0.
                Date dateDueDate = (Date) fldDueDate.getValue(context, oSource);
                dateDueDate = formatter.parse(formatter.format(dateDueDate));
                Date dateToday = formatter.parse(formatter.format(new Date()));

                if (dateDueDate.after(dateToday)) {
                    // not yet due, stays -1
                } else {
                    // Milliseconds divided by 86,400,000 gives days, rounded to the nearest day,
                    // so an hour lost to daylight saving is not a day. Due 1 March with today
                    // 4 March gives 3. Due today gives 0, which is shown.
                    double diff = (dateToday.getTime() - dateDueDate.getTime());
                    diff = diff / (1000 * 60 * 60 * 24);
                    nDaysAged = (int) Math.round(diff);
                }
              }
          }
      } else if (oSource instanceof TransactionSetRow) {
          // The recursive call always returns an Integer, so the cast holds; a row whose set is
          // not a TransactionSet gets -1.
          TransactionSetRow row = (TransactionSetRow) oSource;
          // A line is aged as its invoice.
          nDaysAged = (Integer) getValue(context, row.getTransactionSet());
      }
      return nDaysAged;
    }
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = "";
        // Expects an Integer, as getValue returns. A value of 0 is shown; -1 is left blank.
        if (oValue != null && ((Integer) oValue).intValue() > -1) {
            str = super.formatValue(context, oValue);
        }
        return str;
    }

    public boolean isTotalable() {
        return false;
    }

    public Object getExampleValue() {
        return "30";
    }
}
