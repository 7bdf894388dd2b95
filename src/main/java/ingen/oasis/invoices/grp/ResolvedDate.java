/*
 * Date report column giving the resolution date of the invoice referenced by a TransactionSet or
 * by a row's owning set, with a sort key that orders dates correctly as text.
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

public class ResolvedDate extends DateField {

	public String getName() {
		return "ResolvedDate";
	}

	public String getDisplayName() {
		return "Resolved Date";
	}

	public String getColumnName() {
		return "Resolved Date";
	}

	public String getDescription() {
		return "Date invoice dispute was resolved";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;
		
		if (oSource instanceof TransactionSet) {
			TransactionSet tSet = (TransactionSet) oSource;
			if (tSet.getReferencedInvoice() != null) {
				date = tSet.getReferencedInvoice().getResolutionDate();
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow) oSource;
			
			// The row is expected to have a set, since its invoice is read without a null test; a
			// missing invoice leaves the date null.
			TransactionSet tSet = (TransactionSet) row.getTransactionSet();
			if (tSet.getReferencedInvoice() != null) {
				date = tSet.getReferencedInvoice().getResolutionDate();
			}
		}
		
		return date;
	}

	/**
	 * Re-parses the displayed date with Styles.DParse and rewrites it as yyyy-MM-dd, so text order
	 * matches date order. A blank display string, or one that parses to null, is returned
	 * unchanged.
	 */
	public String formatSortValue(UserContext context, Object oValue) throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		
		String strDate = formatValue(context, oValue);
		if (!NString.blank(strDate)) {
			date = Styles.getInstance().DParse(strDate);
			if (date != null && date instanceof Date)
				strDate = dateFormat.format(date);
		}
		return strDate;
	}
	
	public Object getExampleValue() {
		return "Apr 01, 2012";
	}
}
