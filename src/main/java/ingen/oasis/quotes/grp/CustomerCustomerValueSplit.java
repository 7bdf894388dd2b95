/*
 * Splits report values by a quote customer's customer. The stored split value must be a
 * QuoteCustomerCustomerSplit, because getSplitValue casts getValue() to it. Currency amounts are
 * either scaled by a percentage split or recomputed for that customer-customer by getQCCValue.
 * When the field gives no amount for the split, getQCCValue builds one per row from a unit price
 * times the customer-customer's count for that quote line.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;
import java.util.Iterator;

public class CustomerCustomerValueSplit extends ValueSplit 
{

	public CustomerCustomerValueSplit(IField field, Object oValue)
	{
		super(field,oValue);
		
	}
	
	/**
	 * A value split replaces the incoming amount with the customer-customer's own amount. If the
	 * split holds no customer-customer, the amount is returned unsplit. Percentage values are
	 * re-evaluated directly against the customer-customer split. Field types other than currency
	 * and percentage throw UnsupportedOperationException.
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
				QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)getValue();
				IQuoteCustomerCustomer  qcc = qccSplit.getCustomerCustomer();
				if (qcc == null)
				{
					return(curVal);
				}
				curVal = getQCCValue(context,fld, oTransaction,qccSplit);
			}
			
			return(curVal);
			
		}
		else if(fld instanceof PercentageField)
		{
			if(oValue instanceof PercentTotaller){
			
				QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)getValue();
				PercentTotaller qcPCT = (PercentTotaller)fld.getValue(context, qccSplit);
				return(qcPCT);
			
			}else{
			return( oValue);
			}
		
		}
		else
			throw new UnsupportedOperationException("Requested value to split not supported");
	}
	
	/**
	 * Returns the field's whole amount for either a transaction set or a single row, wrapped in a
	 * new Currency. A row whose field value is null gives an empty Currency.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction)
		throws Exception
	{
		Currency curTotalVal = new Currency();
		
		if (oTransaction instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
			curTotalVal.add((Currency)fld.getValue(context,tset));	
		}
		else if (oTransaction instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;
			if (row != null && fld.getValue(context, row)!=null)
			{
				curTotalVal.add((Currency)fld.getValue(context, row));
				
			}
			
		}
	
		return(curTotalVal);
	}
	
	/**
	 * For a transaction set, the field is first evaluated against the split itself. The per-row
	 * calculation below runs only when that evaluation gives no amount in the default currency.
	 */
	public Currency getQCCValue(UserContext context, IField fld, Object oTransaction, QuoteCustomerCustomerSplit qccSplit)
	throws Exception
	{
		Currency curQCCValue = new Currency();
		if (oTransaction instanceof IQuoteTransactionSet)
		{
			curQCCValue.add((Currency)fld.getValue(context,qccSplit));
			// A null here means the field produced nothing in the default currency for this split.
			BigDecimal bdQCCValue = curQCCValue.get(Currency.getDefaultCurrency());
			if (bdQCCValue == null)
			{
				IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
				bdQCCValue = BigDecimal.ZERO;
				IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
				if(qcc != null)
				{
					// Each row adds a unit value times this customer-customer's count for the
					// row's quote line. For example, a row worth 100 for a quantity of 4 gives
					// 25.0000 per unit, and a count of 3 adds 75. Rows with no default-currency
					// amount are skipped.
					Iterator<IQuoteTransactionSetRow> itr = tset.getRows().iterator();
					while(itr.hasNext())
					{
						IQuoteTransactionSetRow row = itr.next();
						Currency curValue = (Currency)fld.getValue(context, row);
						BigDecimal bdValue = curValue.get(Currency.getDefaultCurrency());
						if (bdValue!= null)
						{
							BigDecimal bdQty = fld.getQuantity(row);
							// The unit value is rounded to 4 decimal places before the count is
							// applied, so the row totals carry that rounding.
							bdValue =  BDMath.divide(bdValue, bdQty, 4);
							IQuoteCustomerCounts qcCounts = qcc.getCounts();
							BigDecimal bdQCCount = qcCounts.getCount(row.getQuoteLine());
							bdValue = BDMath.multiply(bdValue, bdQCCount);
							bdQCCValue = BDMath.add(bdQCCValue, bdValue);
						}
					}
				}
				curQCCValue = new Currency(bdQCCValue);
			}
		}
		else if (oTransaction instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;
			IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
			if (qcc != null)
			{
			BigDecimal bdValue = ((Currency)fld.getValue(context, row)).get(Currency.getDefaultCurrency());
			BigDecimal bdQty = fld.getQuantity(row);
			bdValue =  BDMath.divide(bdValue, bdQty, 4);
			IQuoteCustomerCounts qcCounts = qcc.getCounts();
			BigDecimal bdQCCount = qcCounts.getCount(row.getQuoteLine());
			bdValue = BDMath.multiply(bdValue, bdQCCount);
			curQCCValue = new Currency(bdValue);
			}
		}
		return curQCCValue;
	}

}
