/*
 * Splits report values by customer contact. For each split, a currency amount is either scaled by
 * a percentage split or recomputed for the quote customer that the split's stored value refers to.
 * The value passed to the constructor must be a QuoteCustomerContactSplit, because getSplitValue
 * casts getValue() to that type. The recomputation goes through a QuoteCustomerSplit built over
 * the transaction set and that customer, which is handed to the field's own getValue.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

public class CustomerContactValueSplit extends ValueSplit 
{

	public CustomerContactValueSplit(IField field, Object oValue)
	{
		super(field,oValue);
		
	}
	
	/**
	 * For a percentage split, the incoming amount is scaled through getPercentOf. For a value
	 * split, the incoming amount is discarded and the field is evaluated again against the
	 * customer's own QuoteCustomerSplit, so the result is that customer's value and not a share of
	 * the total. Only currency and percentage fields are handled; any other field type throws
	 * UnsupportedOperationException. A null currency value is returned as null before any cast.
	 */
	public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
		throws Exception
	{
		if(fld instanceof CurrencyField)
		{
			if(oValue == null)
				return(oValue);
			
			Currency curVal = (Currency)oValue;
		
			if(split instanceof PercentageSplit){
				PercentageSplit pSplit = (PercentageSplit)split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
				
			}else if(split instanceof ValueSplit){
				QuoteCustomerContactSplit qcContactSplit = (QuoteCustomerContactSplit)getValue();
				IQuoteCustomer qc = qcContactSplit.getQuoteCustomer();
				// Without a quote customer the value is returned unsplit
						
				if(qc == null)
					return(curVal);
				QuoteCustomerSplit qcSplit = new QuoteCustomerSplit((IQuoteTransactionSet) oTransaction, qc);
				curVal = getQCValue(context, fld, oTransaction,qcSplit);
			}
			
			return(curVal);
			
		}
		else if(fld instanceof PercentageField)
		{
			// Percentage values are always recomputed for the customer rather than scaled. Values
			// that are not a PercentTotaller pass through unchanged.
			if(oValue instanceof PercentTotaller){
				QuoteCustomerContactSplit qcContactSplit = (QuoteCustomerContactSplit)getValue();
				IQuoteCustomer qc = qcContactSplit.getQuoteCustomer();
				QuoteCustomerSplit qcSplit = new QuoteCustomerSplit((IQuoteTransactionSet) oTransaction, qc);
				PercentTotaller qcPCT = getQCPercentageValue(context, fld,qcSplit, oTransaction);
				return(qcPCT);
			}else{
			return( oValue);
			}
		
		}
		else
			throw new UnsupportedOperationException("Requested value to split not supported");
	}
	
	/**
	 * Returns an empty Currency unless the transaction is a transaction set. In that case the
	 * field's value for the customer split is added into the new Currency.
	 */
	public Currency getQCValue(UserContext context, IField fld, Object oTransaction,QuoteCustomerSplit qcSplit )
		throws Exception
	{
		Currency curQCValue = new Currency();
		if(oTransaction instanceof IQuoteTransactionSet)
		{
			curQCValue.add((Currency)fld.getValue(context, qcSplit));
		}
		return(curQCValue);
	}
	
	/**
	 * Same rule for percentages: a fresh PercentTotaller for other transaction types, otherwise
	 * whatever the field returns for the customer split.
	 */
	public PercentTotaller getQCPercentageValue(UserContext context, IField fld, QuoteCustomerSplit qcSplit, Object oTransaction)
		throws Exception
	{
		PercentTotaller pct = new  PercentTotaller();
		if(oTransaction instanceof IQuoteTransactionSet)
		{
		pct =  (PercentTotaller)fld.getValue(context, qcSplit);
		}
		return(pct);
	}
}
