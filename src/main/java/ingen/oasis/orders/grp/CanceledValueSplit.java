/*
 * Splits report values by cancellation state, where the split's own value is a label such as "Not
 * Canceled" or "Has Canceled". getSplitValue handles two kinds of input. Currency values are
 * scaled by a percentage sub-split or replaced by the sum over canceled rows. PercentTotaller
 * values of percentage fields are rescaled by the canceled share of the set's totals. The helper
 * methods build totals, canceled sums and canceled percentages by calling the field's getValue on
 * the set or its rows, and any other value type is rejected with an UnsupportedOperationException.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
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

public class CanceledValueSplit extends ValueSplit
{
	public CanceledValueSplit(IField field, Object oValue)
	{
		super(field, oValue);
	}
	
	/**
	 * The split's value must be a String, since both branches cast getValue() to String. The
	 * Currency check runs first, so a percentage field that returns a Currency takes the currency
	 * path.
	 */
	@Override
	public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
			throws Exception
	{
		//Currency split amount
		if(oValue instanceof Currency)
		{
			if(oValue == null)
			{
				return oValue;
			}
		
			Currency curVal = (Currency)oValue;
			
			//Apply the sub-split...
			if (split instanceof PercentageSplit)
			{
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if(split instanceof ValueSplit) //Canceled split
			{
				String strValue = (String)getValue();
				if(strValue.equalsIgnoreCase("Not Canceled") || strValue.equalsIgnoreCase("Has Canceled"))
				{
					//do not return canceled value for Not Canceled, Has Canceled
				}
				else
				{
					//returns canceled values if canceled
					curVal = getCanceledValue(context, fld, oTransaction);
				}
			}
			return curVal; 
		}
		
		//Percent split value
		if(fld instanceof PercentageField)
		{
			if(oValue instanceof PercentTotaller)
			{
				//the percentage of the value that has been canceled
				//should be applied in case of total ratio canceled
				String strValue = (String)getValue();
				// "Has Canceled" is not exempt here, unlike in the currency branch, so it gets the
				// canceled-share scaling.
				if(strValue.equalsIgnoreCase("Not Canceled"))
				{
					//for Not Canceled - return the value as is
				}
				else
				{
					PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
					if(totalPCT != null)
					{					
						PercentTotaller canceledPCT = getCanceledPercentageValue(context, fld, oTransaction);
						if(canceledPCT != null)
						{
							BigDecimal bdNumerator = null;
							BigDecimal bdDenominator = null;
							//Numerator
							BigDecimal bdTotalNumerator = totalPCT.getNumerator();
							BigDecimal bdCanceledTotalNumerator = canceledPCT.getNumerator();
							if(bdTotalNumerator != null && bdCanceledTotalNumerator != null)
							{
								// A zero or missing total leaves the numerator null, which makes
								// the method return canceledPCT instead of a rescaled value.
								if(bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0)
								{
									// This is the ratio of canceled to total numerators: 25
									// canceled of 100 total gives 0.25, so a current numerator of
									// 40 becomes 10. The denominators are handled the same way
									// below.
									double d = bdCanceledTotalNumerator.doubleValue()/bdTotalNumerator.doubleValue();
									
									PercentTotaller curPCT = (PercentTotaller) oValue;
									bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
								}
							}
							//Denominator
							BigDecimal bdTotalDenominator = totalPCT.getDenominator();
							BigDecimal bdCanceledTotalDenominator = canceledPCT.getDenominator();
							if(bdTotalDenominator != null && bdCanceledTotalDenominator != null)
							{
								if(bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0)
								{
									double d = bdCanceledTotalDenominator.doubleValue()/bdTotalDenominator.doubleValue();
									
									PercentTotaller curPCT = (PercentTotaller) oValue;
									bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
								}
							}
							
							// A new PercentTotaller is built only when both parts were rescaled;
							// otherwise the raw canceled PercentTotaller is returned.
							if(bdNumerator != null && bdDenominator != null)
							{
								return new PercentTotaller(bdNumerator, bdDenominator);
							}
							else
							{
								return canceledPCT;
							}
						}
					}
				}		
			}	
			// Reached for "Not Canceled", for a null total, or for a value that is not a
			// PercentTotaller; the value comes back as given.
			return oValue;
		}
	
		throw new UnsupportedOperationException("Requested value to split not supported");
	
	}
	
	/**
	 * Sums the field's value for a whole set or for a single row, skipping a null row value; any
	 * other object gives an empty Currency.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
		Currency curTotalVal = new Currency();
		
		if(oTransaction instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oTransaction;	
			curTotalVal.add((Currency) fld.getValue(context, tset));
		}
		else if(oTransaction instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;
			if(row != null)
			{
				if(fld.getValue(context, row) != null)
				{
					curTotalVal.add((Currency) fld.getValue(context, row));
				}
			}
		}
		return curTotalVal;
    }

	/**
	 * Adds up the field's value over canceled rows, skipping null row values; an empty Currency
	 * comes back when nothing qualifies.
	 */
	public Currency getCanceledValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {	
		Currency curCanceledValue = new Currency();
	
		if(oTransaction instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oTransaction;
			
			for (ITransactionSetRow row : tset.getRows())
			{
				if(row != null)
				{
					//If transactionSetRow is cancelled or belong to a cancelled PO
					if (row.isCancelled()
							|| (tset.getReferencedPO() != null && tset.getReferencedPO().isCanceledOrder()))
					{
						if(fld.getValue(context, row) != null)
						{
							curCanceledValue.add((Currency) fld.getValue(context, row));
						}
					}								
				}
			}
		}
		else if(oTransaction instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;
			// A single row counts only through its own cancelled flag; the PO's canceled state is
			// not checked on this path.
			if (row != null && row.isCancelled())
			{
				if(fld.getValue(context, row) != null)
				{
					curCanceledValue.add((Currency) fld.getValue(context, row));
				}							
			}
		}  
	    return curCanceledValue;
    }

	/**
	 * For a row, this reads the field on the row's owning set, so the ratio in getSplitValue
	 * compares a row's canceled value against set-level totals. It returns null for other objects.
	 */
	public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
		PercentTotaller pct = null;
		
		if(oTransaction instanceof ITransactionSet)
		{
			ITransactionSet tset =(ITransactionSet) oTransaction;
			pct = (PercentTotaller) fld.getValue(context, tset);
		}
		else if(oTransaction instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			if(row != null)
			{
				if(fld.getValue(context, row.getTransactionSet()) != null)
				{
					pct = (PercentTotaller) fld.getValue(context, row.getTransactionSet());
				}
			}
		}
		return pct;	    
    }

	//Canceled portion of the percentage for the total PO or transaction set row 
	public PercentTotaller getCanceledPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception
    {
		// Starts from an empty PercentTotaller that rows add into, so the set case never returns
		// null. Only rows flagged cancelled count here, not every row of a canceled PO as in
		// getCanceledValue.
		PercentTotaller pct = new PercentTotaller();
		
		if (oTransaction instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) oTransaction;
			
			for (ITransactionSetRow row : tset.getRows())
			{
				if(row != null)
				{
					if (row.isCancelled())
					{
						if(fld.getValue(context, row) != null)
						{
							PercentTotaller rowpct = (PercentTotaller) fld.getValue(context, row);
							pct.add(rowpct);
						}								
					}								
				}
				
			}
		}
	    else if (oTransaction instanceof ITransactionSetRow)
	    {
	    	ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			if (row != null && row.isCancelled())
			{
				if(fld.getValue(context, row) != null)
				{
					// The row's own PercentTotaller replaces the empty one instead of being added
					// to it.
					pct = (PercentTotaller) fld.getValue(context, row);
				}							
			}
	    }
		return pct;	       
    }
}
