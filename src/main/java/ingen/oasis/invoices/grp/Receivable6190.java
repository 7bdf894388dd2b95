/*
 * Reports the unreceived invoice amount only when the invoice's due date lies between 60 and 90
 * days before now, and apportions that figure across report splits. getValue takes the full
 * outstanding amount from InvoiceReceivable, then reads the due date from DueDate and compares it
 * with cut-offs 30, 60 and 90 days back. getSplitValue only reshapes a value that getValue has
 * already produced.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class Receivable6190 extends CurrencyField {

	public String getName() {
		return "Receivable6190";
	}
	
	public String getDisplayName() {
		return "Receivable 61 to 90";
	}

	public String getColumnName() {
		return "Rcvble 61-90";
	}

	public String getDescription() {
		return "Invoice amount left to be received due between 61 and 90 days";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency curVal = null;
		if (oSource instanceof TransactionSet) {
			InvoiceReceivable receivable = new InvoiceReceivable();
			curVal = (Currency) receivable.getValue(context, oSource);
		}
		
		// With no receivable (the source is not a TransactionSet, or InvoiceReceivable gave null),
		// an empty Currency is returned and no dating is done.
		if (curVal==null) { 
			curVal = new Currency();
		} else if (curVal!=null){
			BigDecimal bd = null;
			// Each cut-off is the current moment moved back by whole days, so it keeps the time of
			// day of the call rather than midnight.
			Calendar cal30 = Calendar.getInstance();
			cal30.add(Calendar.DAY_OF_YEAR, -30);
			Calendar cal60 = Calendar.getInstance();
			cal60.add(Calendar.DAY_OF_YEAR, -60);
			Calendar cal90 = Calendar.getInstance();
			cal90.add(Calendar.DAY_OF_YEAR, -90);
			if(oSource instanceof TransactionSet){
				TransactionSet tset = (TransactionSet) oSource;
				CHSC_INVOICE invoice = tset.getReferencedInvoice();
				if(invoice!=null){
					DueDate dueDate = new DueDate();
					// With no invoice or no due date, curVal keeps the full receivable. DueDate is
					// evaluated twice: once to test and once to read.
					if(dueDate.getValue(context, oSource)!=null){
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date) dueDate.getValue(context, oSource));
						// Example: a due date 75 days ago fails before(cal90) but passes
						// before(cal60), so the receivable is returned. A due date 100 or 40 days
						// ago gives a Currency built from the null bd.
						if(cal.before(cal90)){
							return new Currency(bd);
						} else if(cal.before(cal60)){
							InvoiceReceivable earnings = new InvoiceReceivable();
							return earnings.getValue(context, oSource);
						} else if(cal.before(cal30)){
							return new Currency(bd);
						} else {
							curVal = new Currency(bd);
						}
					}
				}
			}
		}
		return curVal;
	}
	
	/**
	 * A null value gives a Currency from a null BigDecimal. A Currency is scaled by a
	 * PercentageSplit, or passed to a ValueSplit with InvoiceSellAmount as the field to apportion
	 * by. Other split or value types throw UnsupportedOperationException.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;
		if (oValue==null) {
			BigDecimal bd = null;
			curVal = new Currency(bd);
		} else if (oValue instanceof Currency) {
			curVal = (Currency) oValue;
			if (split instanceof PercentageSplit) {
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			} else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit) split;
				InvoiceSellAmount sellAmount = new InvoiceSellAmount();
				curVal = (Currency) vs.getSplitValue(context, sellAmount, oTransaction, oValue, split);				
			} else {
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		} else {
			throw new UnsupportedOperationException("Requested value to split not supported");
		}
		return curVal;
	}	
	
	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(200));
	}
	
}
