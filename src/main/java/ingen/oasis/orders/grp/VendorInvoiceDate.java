/*
 * Builds a text column listing the distinct dates of an order's vendor invoices, each written as
 * month-day-two-digit-year and followed by a semicolon. A row reports the dates of its whole
 * parent transaction set rather than dates of its own. For sorting, formatSortValue re-parses the
 * displayed text through the shared Styles parser and rewrites it as year-month-day, so dates
 * order correctly when compared as strings.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.print.Styles;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import norian.util.NString;

public class VendorInvoiceDate extends TextField {

	@Override
	public String getName() 
		{ return "VendorInvoiceDate"; }

	@Override
	public String getDisplayName() {
		return "Vendor Invoice Date";
	}

	@Override
	public String getColumnName() {
		return "VI Date";
	}

	@Override
	public String getDescription() {
		return "Vendor Invoice date";
	}

	@Override
	public Object getValue (UserContext context, Object oSource) 
			throws Exception {
	
		StringBuilder allInvoiceDates = new StringBuilder(); 
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;
			// The set merges invoices that share a date, so two invoices dated April 1 2012
			// produce a single "04-01-12;". Because a HashSet keeps no order, the listed dates may
			// come out in any sequence.
			Set<String> invoice_set = new HashSet<String>();
			
			if (tset.getVendorInvoices() != null)
			{
				for (CHSC_INVOICE invoice : tset.getVendorInvoices()) {
					DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
					String strInvoiceDate = dateFormat.format(invoice.getInvoiceDate());
					invoice_set.add(strInvoiceDate);
				}
				
				
				for (String strDate : invoice_set) {
					allInvoiceDates.append(strDate);
					allInvoiceDates.append(";");
				}
			}
			
		} else 	if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource; 
			TransactionSet tset = row.getTransactionSet();
			Set<String> invoice_set = new HashSet<String>();
			
			if (tset.getVendorInvoices() != null)
			{
			
				for (CHSC_INVOICE invoice : tset.getVendorInvoices()) {
					DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
					String strInvoiceDate = dateFormat.format(invoice.getInvoiceDate());
					invoice_set.add(strInvoiceDate);
				}
				
				
				for (String strDate : invoice_set) {
					allInvoiceDates.append(strDate);
					allInvoiceDates.append(";");
				}
			}
		}
		
		// The StringBuilder itself is returned, not a String. It is empty when the source is of
		// another kind or the set has no vendor invoices.
		return allInvoiceDates;
		
	}
	
	@Override
	public String formatSortValue (UserContext context, Object oValue) 
								throws Exception {
		// For example, a value the Styles parser reads as April 1 2012 sorts as "2012-04-01". Text
		// that is blank, or that the parser returns null for, sorts as the formatted text
		// unchanged.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = formatValue (context, oValue);
		if (!NString.blank(strDate)) {
			Date date = Styles.getInstance().DParse(strDate);
			if (date != null && date instanceof Date) {
				strDate = dateFormat.format(date);
			}
		}
		return strDate;
	}

	@Override
	public Object getExampleValue() {
		return "Apr 01, 2012";
	}
}
