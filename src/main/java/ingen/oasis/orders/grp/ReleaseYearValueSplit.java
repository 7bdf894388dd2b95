/*
 * Split that apportions currency and percentage report values to one release year, which is the
 * year string the split holds. getSplitValue compares what that year's rows contribute with the
 * total for the whole transaction, then scales the incoming value by that share. Per-year sums
 * come from getReleasedYearValue and getReleasedYearPercentageValue. These format each row's
 * customer PO line release date as "yyyy", match it against the split's year, and add the row's
 * value scaled by released over total quantity through getReleasedValue or
 * getReleasedPercentageValue. Totals come from getTotalValue and getTotalPercentageValue.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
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
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReleaseYearValueSplit extends ValueSplit {
	public ReleaseYearValueSplit(IField field, Object oValue) {
		super(field, oValue);
	}

	@SuppressWarnings("static-access")
	@Override
	public Object getSplitValue(UserContext context,
						  IField fld,
						  Object oTransaction,
						  Object oValue,
						  ISplit split) throws Exception 
	{
		// For currency values, null passes through unchanged. PercentageSplit is tested before
		// ValueSplit, and a PercentageSplit scales by its own percentage.
		if(fld instanceof CurrencyField){
			if(oValue == null)
				return oValue;

			Currency curVal = (Currency) oValue;

			if (split instanceof PercentageSplit)
			{
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit) split;
				// Both the total and the year amount are read in the total's default currency, so
				// the ratio compares like with like.
				Currency curTotal = getTotalValue(context, fld, oTransaction);
				BigDecimal bdTotal = (BigDecimal)curTotal.get(curTotal.getDefaultCurrency());				
				String strReleasedYear = (String)getValue();
				Currency curReleasedYearTotal = getReleasedYearValue(context, fld, strReleasedYear, oTransaction);
				BigDecimal bdReleasedYearTotal = (BigDecimal)curReleasedYearTotal.get(curTotal.getDefaultCurrency());
				
				// scale the value by this year's share of the total
				if(bdTotal.compareTo(BigDecimal.ZERO) != 0)
				{
					// A transaction total of 1000 with 250 released in this year passes 0.25 to
					// getPercentOf. A zero total gives a zero Currency, so there is no division.
					double d = bdReleasedYearTotal.doubleValue() / bdTotal.doubleValue();
					curVal = curVal.getPercentOf(d);
				}
				else
				{
					BigDecimal bd = BigDecimal.ZERO;
					curVal = new Currency(bd);
				}
  			}
			return curVal; 
		}
		
		// For percentage values, oValue comes back unchanged unless it is a PercentTotaller, the
		// split's year is not blank, and both the total and the year totaller exist.
		if(fld instanceof PercentageField){
			if(oValue instanceof PercentTotaller)
			{
				String strReleasedYear = (String)getValue();
				if(!StringExtras.isBlankNULL(strReleasedYear))
				{
					PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
					if(totalPCT != null)
					{
						PercentTotaller releasedYearPCT = getReleasedYearPercentageValue(context, fld, strReleasedYear, oTransaction); 
						if(releasedYearPCT != null)
						{
							BigDecimal bdNumerator = null;
							BigDecimal bdDenominator = null;						
							
							// The numerator and denominator are scaled separately, each by the
							// year's share of the matching total part, with 4 passed to
							// BDMath.multiply. A null or zero total part leaves that side unset.
							BigDecimal bdTotalNumerator = (BigDecimal)totalPCT.getNumerator();
							BigDecimal bdReleasedYearNumerator = (BigDecimal)releasedYearPCT.getNumerator();
							
							if(bdTotalNumerator != null && bdReleasedYearNumerator != null)
							{				
								if(bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0)
								{
									double d = bdReleasedYearNumerator.doubleValue() / bdTotalNumerator.doubleValue();						
									PercentTotaller curPCT = (PercentTotaller) oValue;
									bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
								}
							}

							BigDecimal bdTotalDenominator = (BigDecimal)totalPCT.getDenominator();
							BigDecimal bdReleasedYearDenominator = (BigDecimal)releasedYearPCT.getDenominator();
							
							if(bdTotalDenominator != null && bdReleasedYearDenominator != null)
							{				
								if(bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0)
								{
									double d = bdReleasedYearDenominator.doubleValue() / bdTotalDenominator.doubleValue();								
									PercentTotaller curPCT = (PercentTotaller) oValue;
									bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
								}
							}
							
							// If either side could not be scaled, the year's own summed totaller
							// is returned in place of oValue.
							if(bdNumerator != null && bdDenominator != null)
								return new PercentTotaller(bdNumerator, bdDenominator);
							else
								return releasedYearPCT;
						}
					}
				}					
 			}
			return oValue;
		}
		
		// Any other field type is rejected, so only currency and percentage fields can be split by
		// release year.
		throw new UnsupportedOperationException("Requested value to split not supported");
	}
	
	/**
	 * A set contributes the field's value for the whole set. A row contributes its own value when
	 * that value is non-null. Any other input leaves an empty Currency.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		Currency curTotalVal = new Currency();
		if(oTransaction instanceof ITransactionSet){
			ITransactionSet tset = (ITransactionSet)oTransaction;	
			curTotalVal.add( (Currency) fld.getValue(context, tset));
		}
		else if(oTransaction instanceof ITransactionSetRow){
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;			
			if(row != null && fld.getValue(context, row) != null)
			{
				curTotalVal.add( (Currency) fld.getValue(context, row));				
			}		
		}
		
		return curTotalVal;
	}
	
	
	
	/**
	 * Sums the released share of each row whose release year equals strReleasedYear, over the
	 * set's rows or the single row. A row with no release date keeps a null year, and a row whose
	 * field value is null is skipped.
	 */
	public Currency getReleasedYearValue(UserContext context, IField fld, String strReleasedYear, Object oTransaction) throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		Currency curReleasedYearValue = new Currency();
		if(oTransaction instanceof ITransactionSet){
			ITransactionSet tset = (ITransactionSet)oTransaction;	
			for(ITransactionSetRow row : tset.getRows())
			{
				String strRowReleasedYear = null;
				
				if(row != null)
				{
					Date releasedDate = row.getCustomerPOLine().getReleasedDate();
					if(releasedDate != null && releasedDate instanceof Date)
					{
						strRowReleasedYear = dateFormat.format(releasedDate);
					}
					
					if(StringExtras.isEqualNULL(strRowReleasedYear, strReleasedYear) &&  fld.getValue(context, row) != null)
					{
						curReleasedYearValue.add(this.getReleasedValue(context, fld, row));
					}
				}
			}					
		}
		else if(oTransaction instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;
			String strRowReleasedYear = null;
			
			if(row != null)
			{
				Date releasedDate = row.getCustomerPOLine().getReleasedDate();
				if(releasedDate != null && releasedDate instanceof Date)
				{
					strRowReleasedYear = dateFormat.format(releasedDate);
				}
				
				if(StringExtras.isEqualNULL(strRowReleasedYear, strReleasedYear) && fld.getValue(context, row) != null)
				{
					curReleasedYearValue.add(this.getReleasedValue(context, fld, row) );
				}
			}
		}	
		return curReleasedYearValue;
	}	
	
	// row value scaled by the ratio of released quantity to total quantity
	public Currency getReleasedValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception
	{
		// Both quantities come from newly built Quantity and QuantityReleased fields. A total
		// quantity of 10 with 4 released gives a ratio of 0.4. A null or zero total quantity
		// leaves the ratio at 0, and that 0 is what getPercentOf receives.
		Currency curTotalRowVal = (Currency) fld.getValue(context, row);
		Quantity fldQuantity = new Quantity();
		BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);
		
		QuantityReleased fldQtyReleased = new QuantityReleased();
		BigDecimal bdReleasedRowQty = (BigDecimal) fldQtyReleased.getValue(context, row);
		
		double dReleasedRatio = 0;
		
		if(bdTotalRowQty != null && bdReleasedRowQty != null)
		{
			if(bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0)
			{
				dReleasedRatio = bdReleasedRowQty.doubleValue() / bdTotalRowQty.doubleValue();
			}
		}
		
		curTotalRowVal = curTotalRowVal.getPercentOf(dReleasedRatio);
		
		return curTotalRowVal;
	}
	
	/**
	 * For a row, this reads the field on the row's whole transaction set, not on the row, so a
	 * row's year share is measured against the set. It returns null when no value is found.
	 */
	public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		PercentTotaller pct = null;
		if(oTransaction instanceof ITransactionSet){
			ITransactionSet tset = (ITransactionSet)oTransaction;	
			pct = (PercentTotaller) fld.getValue(context, tset);
		}
		else if(oTransaction instanceof ITransactionSetRow){
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;			
			if(row != null && fld.getValue(context, row.getTransactionSet()) != null)
			{
				pct = (PercentTotaller) fld.getValue(context, row.getTransactionSet());				
			}		
		}
		
		return pct;
	}	
	
	/**
	 * Works like getReleasedYearValue but for percentage fields. It starts from an empty
	 * PercentTotaller, so the result is never null, even when no row matches.
	 */
	public PercentTotaller getReleasedYearPercentageValue(UserContext context, IField fld, String strReleasedYear, Object oTransaction) throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		PercentTotaller pct = new PercentTotaller();
		if(oTransaction instanceof ITransactionSet){
			ITransactionSet tset = (ITransactionSet)oTransaction;	
			for(ITransactionSetRow row : tset.getRows())
			{
				String strRowReleasedYear = null;
				
				if(row != null)
				{
					Date releasedDate = row.getCustomerPOLine().getReleasedDate();
					if(releasedDate != null && releasedDate instanceof Date)
					{
						strRowReleasedYear = dateFormat.format(releasedDate);
					}
					
					if(StringExtras.isEqualNULL(strRowReleasedYear, strReleasedYear) && fld.getValue(context, row) != null)
					{
						pct.add(this.getReleasedPercentageValue(context, fld, row) );
					}
				}
			}					
		}
		else if(oTransaction instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;
			String strRowReleasedYear = null;
			
			if(row != null)
			{
				Date releasedDate = row.getCustomerPOLine().getReleasedDate();
				if(releasedDate != null && releasedDate instanceof Date)
				{
					strRowReleasedYear = dateFormat.format(releasedDate);
				}
				
				if(StringExtras.isEqualNULL(strRowReleasedYear, strReleasedYear) && fld.getValue(context, row) != null)
				{
					pct.add(this.getReleasedPercentageValue(context, fld, row) );
				}
			}
		}	
		return pct;
	}	
	
	// row percentage with numerator and denominator scaled by the released quantity ratio
	public PercentTotaller getReleasedPercentageValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception
	{
		// A null field value is returned as null without scaling.
		PercentTotaller pct = (PercentTotaller) fld.getValue(context, row);
		
		if(pct != null)
		{
			BigDecimal bdTotalNumerator = (BigDecimal)pct.getNumerator();
			BigDecimal bdTotalDenominator = (BigDecimal)pct.getDenominator();
			Quantity fldQuantity = new Quantity();
			BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);
			
			QuantityReleased fldQtyReleased = new QuantityReleased();
			BigDecimal bdReleasedRowQty = (BigDecimal) fldQtyReleased.getValue(context, row);
			
			double dReleasedRatio = 0;
			
			if(bdTotalRowQty != null && bdReleasedRowQty != null)
			{
				if(bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0)
				{
					dReleasedRatio = bdReleasedRowQty.doubleValue() / bdTotalRowQty.doubleValue();
				}
			}					
			
			// new BigDecimal(double) keeps the double's exact binary value. A ratio of 0 from a
			// missing or zero quantity zeroes both parts. This multiply is norian.math.BDMath's
			// and is called without a scale argument.
			bdTotalNumerator = norian.math.BDMath.multiply(bdTotalNumerator, new BigDecimal(dReleasedRatio));
			bdTotalDenominator = norian.math.BDMath.multiply(bdTotalDenominator, new BigDecimal(dReleasedRatio));
			
			pct = new PercentTotaller();
			pct.addNumerator(bdTotalNumerator);
			pct.addDenominator(bdTotalDenominator);
		}
		
		return pct;
	}	
}
