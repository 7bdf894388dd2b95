/*
 * Report column listing the distinct dates of an order's customer invoices. getValue gathers the
 * invoice dates from the transaction set, or from a row's set, formats each as MM-dd-yy, drops
 * duplicates through a HashSet, and writes a semicolon after every date. formatSortValue rewrites
 * a displayed date as yyyy-MM-dd for sorting.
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

public class CustomerInvoiceDate extends TextField{
	public String getName(){
		return"CustomerInvoiceDate";
	}
	public String getDisplayName(){
		return"Customer Invoice Date";
	}
	public String getColumnName(){
		return"CI Date";
	}
	public String getDescription(){
		return"Customer Invoice Date";
	}
	/**
	 * Returns the StringBuilder itself, not a String. It is empty when there are no invoices or
	 * when the source is neither the concrete TransactionSet nor TransactionSetRow class.
	 */
	public Object getValue(UserContext uc, Object oSource) throws Exception {
		StringBuilder allInvoiceDates = new StringBuilder();
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			// Because of the set, two invoices dated the same day give a single entry such as
			// "04-01-12;". When there are several dates, their order follows the HashSet's
			// iteration order.
			Set<String> invoice_set = new HashSet<String>();
			if (tset.getCustomerInvoices() != null && !tset.getCustomerInvoices().isEmpty() ) {
				for(CHSC_INVOICE invoice : tset.getCustomerInvoices()) {
					if(invoice != null && invoice.getInvoiceDate() != null){
						DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
						String strInvoiceDate = dateFormat.format(invoice.getInvoiceDate());
						invoice_set.add(strInvoiceDate);
					}
				}
				for(String strDate : invoice_set){
					allInvoiceDates.append(strDate);
					allInvoiceDates.append(";");
				}
			}
		}else if (oSource instanceof TransactionSetRow ){
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = row.getTransactionSet();
			Set<String> invoice_set = new HashSet<String>();
            
            if(tset.getCustomerInvoices() != null && !tset.getCustomerInvoices().isEmpty()){
                
                for(CHSC_INVOICE invoice : tset.getCustomerInvoices()){
                    if(invoice != null && invoice.getInvoiceDate() != null){
                        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
                        String strInvoiceDate = dateFormat.format(invoice.getInvoiceDate());
                        invoice_set.add(strInvoiceDate);
                    }
                }
                for(String strDate : invoice_set){
                    allInvoiceDates.append(strDate);
                    allInvoiceDates.append(";");
                }
            }
		}
		return allInvoiceDates ;
	}
	/**
	 * Formats the value through formatValue and parses the result with Styles.DParse. If that
	 * yields a date, it is rewritten as yyyy-MM-dd so that text order matches date order;
	 * otherwise the formatted text is returned unchanged.
	 */
	public String formatSortValue(UserContext uc, Object oValue) throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = formatValue(uc, oValue);
		if(!NString.blank(strDate)){
			Date date = Styles.getInstance().DParse(strDate);
			if(date != null && date instanceof Date){
				strDate = dateFormat.format(date);
			}
		}
		return strDate;
	}
	public Object getExampleValue(){
	return"Apr 01, 2012";
	}
}
