/*
 * Splits a report value across the quote lines that share one part number. getSplitValue handles
 * currency and percentage fields: a currency value is scaled by the part number's share of the
 * field's total, and a PercentTotaller has its numerator and denominator scaled separately by the
 * part's share of each. The four helper methods build those totals either from a whole transaction
 * set, by walking its rows, or from a single row. Part numbers match case-insensitively, and a
 * null (currency) or blank (percentage) part number leaves the value unchanged.
 */
package ingen.oasis.quotes.grp;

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
import istad.util.StringExtras;

import java.math.BigDecimal;

public class PartNumberValueSplit extends ValueSplit
{

	public PartNumberValueSplit(IField field, Object oValue)
	{
		super(field, oValue);
	}
	
	@Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception 
	{
		if (fld instanceof CurrencyField) 
		{		 
		
			if (oValue == null)
			{
				return oValue;
			}
			
			Currency curVal = (Currency) oValue;
			
			// The split argument picks the method: a PercentageSplit scales by its own percentage,
			// a ValueSplit by the part number's share, and any other split returns the value
			// unchanged.
			if (split instanceof PercentageSplit) {
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit) {
				
				// The part number comes from getValue() on this split, not from the split
				// argument.
				String strValue = (String)getValue();
				if(strValue == null)
				{
					return curVal;
				}
				
				Currency curTotal = getTotalValue(context, fld, oTransaction);	

				BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
				

				Currency curPartNumberValueTotal = getPartNumberValue(context, fld, strValue, oTransaction);	

				BigDecimal bdPartNumberTotal = curPartNumberValueTotal.get(Currency.getDefaultCurrency());

				
				if(bdTotal.compareTo(BigDecimal.ZERO) != 0)
				{
					// Example: a field total of 1000 and matching rows summing to 250 give d =
					// 0.25, which getPercentOf applies to the current value; the ratio is computed
					// in double, so precision beyond a double's is lost.
					double d = bdPartNumberTotal.doubleValue()/bdTotal.doubleValue();
					
					curVal = curVal.getPercentOf(d);
				}
				else
				{
					// A zero total has no share to compute, so the value becomes zero instead of
					// dividing by zero.
					BigDecimal bd = BigDecimal.ZERO;
					curVal = new Currency(bd);

				}
				
				
			}
			
			return curVal;

		}
		else if (fld instanceof PercentageField) 
		{	
			
			// Only PercentTotaller values are scaled; any other percentage value passes through
			// unchanged.
			if (oValue instanceof PercentTotaller) {
				
				String strValue = (String)getValue();
				if(StringExtras.isBlankNULL(strValue))
				{
					return oValue;
				}
				
				
				// The total is taken from the whole set, or from the row itself when a single row
				// is passed in.
				PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
				if(totalPCT != null )
				{
					PercentTotaller partPCT = getPartNumberPercentageValue(context, fld, strValue, oTransaction);
					if(partPCT != null)
					{
					
						BigDecimal bdNumerator = null;
						BigDecimal bdDenominator = null;
						
						BigDecimal bdTotalNumerator = totalPCT.getNumerator();
						BigDecimal bdPartTotalNumerator = partPCT.getNumerator();
						if(bdTotalNumerator != null && bdPartTotalNumerator != null)
						{
							if(bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0)
							{
								// Example: a total numerator of 200 and a part numerator of 50
								// give 0.25, so a current numerator of 40 becomes 10; new
								// BigDecimal(d) takes the exact binary value of the double.
								double d = bdPartTotalNumerator.doubleValue()/bdTotalNumerator.doubleValue();
								PercentTotaller curPCT = (PercentTotaller) oValue;
								bdNumerator = BDMath.multiply(curPCT.getNumerator(),new BigDecimal(d),  4);
								
							}
						}
						
						BigDecimal bdTotalDenominator = totalPCT.getDenominator();
						BigDecimal bdPartTotalDenominator = partPCT.getDenominator();
						if(bdTotalDenominator != null && bdPartTotalDenominator != null)
						{
							if(bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0)
							{
								double d = bdPartTotalDenominator.doubleValue()/bdTotalDenominator.doubleValue();
								PercentTotaller curPCT = (PercentTotaller) oValue;
								bdDenominator = BDMath.multiply(curPCT.getDenominator(),new BigDecimal(d),  4);
								
							}
							
						}
						
						
						// If either side could not be scaled (a null part or total, or a zero
						// total), the part number's own summed totaller is returned instead of a
						// scaled copy of the current value.
						if(bdNumerator == null || bdDenominator == null)
						{
							return partPCT;
						}
						else
						{
							return new PercentTotaller(bdNumerator, bdDenominator);
							
						}
							
					}
					else
					{
						return oValue;
					}
					
				}
				else
				{
					return oValue;
				}
					
								
			}
			else
			{
				return oValue;
			}
			

		}
		else
		{
				throw new UnsupportedOperationException("Requested value to split not supported");
		}
			
	}
	
	public Currency getTotalValue(UserContext context,IField fld, Object oTransaction) throws Exception
    {
    	// Starts empty, so a source that is neither a set nor a row yields an empty Currency
    	// rather than null.
    	Currency curTotalVal = new Currency();
    	
    	if (oTransaction instanceof IQuoteTransactionSet) 
    	{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
			
			// For a set the field's value for the whole set is used, not a sum over its rows.
			curTotalVal.add((Currency) fld.getValue(context, tset));
    	}
    	else if (oTransaction instanceof IQuoteTransactionSetRow)
    	{
    		IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;
    		if(row != null && fld.getValue(context, row) != null)
    		{
    			curTotalVal.add((Currency) fld.getValue(context, row));
    		}
    	}
    	
    	return curTotalVal;
    }

	public Currency getPartNumberValue(UserContext context,IField fld, String strPartNumberValue, Object oTransaction) throws Exception
    {
    	Currency curPartNumberValue = new Currency();
    	
    	if (oTransaction instanceof IQuoteTransactionSet) 
    	{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;

			for(IQuoteTransactionSetRow row : tset.getRows())
			{
	    		// Rows with no part number or a null field value are skipped; every matching row's
	    		// value is added into one Currency.
	    		if(row != null && row.getPartNumber() != null && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && fld.getValue(context, row) != null)
	    		{
	    			curPartNumberValue.add((Currency) fld.getValue(context, row));
	    		}
			}
    	}
    	else if (oTransaction instanceof IQuoteTransactionSetRow)
    	{
    		IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;
    		// A single row counts only when its own part number matches; otherwise the empty
    		// Currency is returned.
    		if(row != null && row.getPartNumber() != null && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && fld.getValue(context, row) != null)
    		{
    			curPartNumberValue.add((Currency) fld.getValue(context, row));
    		}
    	}
    	
    	return curPartNumberValue;
    }
	
	
	/**
	 * For a set this reads the set's value, and for a row the row's own value rather than its
	 * owning set's. Any other source returns null.
	 */
	public PercentTotaller getTotalPercentageValue(UserContext context,IField fld, Object oTransaction) throws Exception
    {
		PercentTotaller pct = null;
    	
    	if (oTransaction instanceof IQuoteTransactionSet) 
    	{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
			pct = (PercentTotaller) fld.getValue(context, tset);	
    	}
    	else if (oTransaction instanceof IQuoteTransactionSetRow)
    	{
    		IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;
    		pct = (PercentTotaller) fld.getValue(context, row);
    	}
    	
    	return pct;
    }
	
	public PercentTotaller getPartNumberPercentageValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception
	{
		
		// This method never returns null: when nothing matches, this fresh empty totaller is
		// returned.
		PercentTotaller pct = new PercentTotaller();
		
		if (oTransaction instanceof IQuoteTransactionSet) 
    	{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;

			for(IQuoteTransactionSetRow row : tset.getRows())
			{
				// equalsIgnoreCase returns false for a null argument, so rows without a part
				// number never match.
				if(row != null && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && fld.getValue(context, row) != null)
	    		{
					PercentTotaller rowpct = (PercentTotaller) fld.getValue(context, row);
	    			pct.add(rowpct);
	    			
	    		}
			}
    	}
    	else if (oTransaction instanceof IQuoteTransactionSetRow)
    	{
    		IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oTransaction;
    		if(row != null && strPartNumberValue.equalsIgnoreCase(row.getPartNumber()) && fld.getValue(context, row) != null)
			{
				// For one matching row, the row's own totaller is returned rather than added into
				// the fresh one.
				pct = (PercentTotaller) fld.getValue(context, row);
			}
    	}
		
		
		return pct;
	}
	
	
}
