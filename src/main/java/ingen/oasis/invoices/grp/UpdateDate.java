/*
 * Supplies a date column holding the last update date of the invoice behind a transaction set or
 * row. formatSortValue turns the shown text back into a date and rewrites it in year-month-day
 * form for sorting.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.print.Styles;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.NString;

public class UpdateDate extends DateField {
    public String getName() {
        return "UpdateDate";
    }

    public String getDisplayName() {
        return "Update Date";
    }

    public String getColumnName() {
        return "Update Date";
    }

    public String getDescription() {
        return "Last date the invoice was updated";
    }

    /**
     * Yields null when the source is of another type or no invoice is referenced.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        java.util.Date date = null;

        if (oSource instanceof TransactionSet) {
            TransactionSet tset = (TransactionSet) oSource;

            if (tset.getReferencedInvoice() != null)
                date = tset.getReferencedInvoice().getUpdateDate();
        }
        else if (oSource instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            TransactionSet tset = (TransactionSet) row.getTransactionSet();

            if (tset.getReferencedInvoice() != null)
                date = tset.getReferencedInvoice().getUpdateDate();
        }
        return date;
    }
    /**
     * Text in display format does not sort by date, so the shown string is parsed again and
     * rewritten; a value displayed as 1 April 2012 sorts as 2012-04-01. Blank or unparseable text
     * is returned as displayed.
     */
    public String formatSortValue(UserContext context, Object oValue) throws Exception {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    String strDate = formatValue(context, oValue);

	    if (!NString.blank(strDate)){
	    	Date date = istad.print.Styles.getInstance().DParse(strDate);
			if(date!=null && date instanceof Date){
				strDate = dateFormat.format(date);
			}
	    }
		return strDate;
	}
    public Object getExampleValue() {
		return "Apr 01, 2012";
	}
}
