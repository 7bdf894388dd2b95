/*
 * Gives a currency reconciled amount for each source type. A payment yields its total commission,
 * and a payment link yields its amount paid plus cash and misc discounts. An invoice yields that
 * same sum, read from the link chosen by the transaction last passed to getSplitValue.
 * getSplitValue therefore has to run before invoice values are requested, because it sets the
 * state that getValue reads.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class ReconciledAmount extends CurrencyField{
	/**
	 * Holds the payment of the transaction most recently seen by getSplitValue; getValue's invoice
	 * branch uses it to look up the payment-to-invoice link.
	 */
	private CHSC_PAYMENT	currentPayment;
	/**
	 * Holds the link most recently seen by getSplitValue. It is cleared when a payment transaction
	 * arrives, so a stale link cannot override the new payment.
	 */
	private CHSC_PAYMENTLINK	currentPmtLink;
	public ReconciledAmount(){
		super();
	}

	public String getName(){
		return "ReconciledAmount";
	}
	public String getDisplayName(){
		return "Reconciled Amount";
	}	
	public String getColumnName(){
		return "Reconcld Amt";
	}
	public String getDescription(){
		return "Total reconciled amount in the payment";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		BigDecimal	bd=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			bd=payment.getTotalCommission();
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// A link's reconciled amount is its paid amount plus both discounts; for example 90
			// paid, 5 cash and 5 misc give 100.
			bd=BDMath.add(pmtLink.getAmountPaid(),pmtLink.getCashDiscount(),pmtLink.getMiscDiscount());
		} else if (oSource instanceof CHSC_INVOICE){
			CHSC_INVOICE	invoice=(CHSC_INVOICE)oSource;
			CHSC_PAYMENTLINK	pmtLink=null;
			// A remembered link takes precedence; otherwise the link between the remembered
			// payment and this invoice is looked up. If neither is set, bd stays null.
			if (currentPmtLink!=null){
				pmtLink=currentPmtLink;
			} else{
				if (currentPayment!=null){
					pmtLink=CHSC_PAYMENTLINK.getLink(invoice.getContext().getAnyConnection(),currentPayment,invoice);
				}				
			}
			
			if (pmtLink!=null){
				bd=BDMath.add(pmtLink.getAmountPaid(),pmtLink.getCashDiscount(),pmtLink.getMiscDiscount());
			}
		}

		// A Currency is returned on every path, wrapping null when no amount was found, such as
		// for an unrecognised source.
		return new Currency(bd);
	}
	public boolean isTotalable(){ return true;}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception{
		if (oTransaction instanceof CHSC_PAYMENT){
			// Remembers the transaction so that later invoice rows evaluated by getValue resolve
			// against it.
			currentPayment=(CHSC_PAYMENT)oTransaction;
			currentPmtLink=null;
		} else if (oTransaction instanceof CHSC_PAYMENTLINK){
			currentPmtLink=(CHSC_PAYMENTLINK)oTransaction;
		}
		
		Currency	curVal=null;
		// A null value becomes an empty Currency, so callers still receive a Currency object.
		if (oValue==null){
			BigDecimal	bd=null;
			curVal=new Currency(bd);
		} else if (oValue instanceof Currency){
			curVal=(Currency)oValue;
			// A percentage split scales the value by the split's percentage, and a value split
			// computes its own share. Any other split type, or a value that is not a Currency,
			// throws UnsupportedOperationException.
			if (split instanceof PercentageSplit){
				PercentageSplit	pSplit=(PercentageSplit)split;
				curVal=curVal.getPercentOf(pSplit.getPercentage());
			} else if (split instanceof ValueSplit){
				ValueSplit vs=(ValueSplit)split;
				curVal=(Currency)vs.getSplitValue(context,this,oTransaction,oValue,split);
			} else{
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		} else{
			throw new UnsupportedOperationException("Requested value to split not supported");		
		}
		
		return curVal;
	}
	public Object getExampleValue(){ return new Currency(new BigDecimal(20));}	
	
}
