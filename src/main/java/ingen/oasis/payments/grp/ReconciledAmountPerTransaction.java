/*
 * Shows a payment's total commission as a header-section currency value. Any source other than a
 * payment yields a Currency wrapping null. Splits pass the value through unchanged, so every split
 * row carries the full payment total instead of a share of it.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.math.Currency;

import java.math.BigDecimal;

// Payment-level reconciled total shown in the report header section
public class ReconciledAmountPerTransaction extends CurrencyField{

	public ReconciledAmountPerTransaction(){
		super();
	}

	public String getName(){
		return "ReconciledAmountPerTransaction";
	}
	public String getDisplayName(){
		return "Payment Total Reconciled Amount";
	}	
	public String getColumnName(){
		return "Reconciled Amount";
	}
	public String getDescription(){
		return "Total reconciled amount in the payment";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		BigDecimal	bd=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			bd=payment.getTotalCommission();
		} 

		return new Currency(bd);
	}

	/**
	 * Returns the value untouched, with no percentage or value scaling, unlike the line-level
	 * reconciled amount field.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception{
		return oValue;
	}
	
	public boolean isTotalable(){ return true;}
	public Object getExampleValue(){ return new Currency(new BigDecimal(20));}
	public String getReportSectionType(){ return "Header";}
	
}
