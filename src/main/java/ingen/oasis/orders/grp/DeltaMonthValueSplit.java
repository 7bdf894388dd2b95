/*
 * Computes report cell values for one delta month, the month text held as this split's value. For
 * currency fields whose name contains "Delta", the cell becomes the sum of the amounts belonging
 * to that month; for percentage fields the current numerator and denominator are scaled by the
 * month's share of the transaction set's totals. Month membership is found the same way
 * throughout: each row's customer PO line deltas are formatted as "yyyy-MM" and compared with the
 * split month. When a whole row counts toward a month, its amount or percentage is weighted by the
 * Quantity and QuantityReleased fields of that row.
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
import istad.chs.orders.CHSC_POLINE_DELTA;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeltaMonthValueSplit extends ValueSplit
{
   BigDecimal ZERO = new BigDecimal(BigInteger.ZERO);
    public DeltaMonthValueSplit(IField field, Object oValue)
    {
        super(field, oValue);
    }

    /**
     * Dispatches on the field type; fields that are neither currency nor percentage raise
     * UnsupportedOperationException.
     */
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
    {

        if (fld instanceof CurrencyField) {
        	
            if (fld.getName().contains("Delta")){

            	// A null amount stays null rather than becoming zero.
            	if (oValue == null){
            		return oValue;
            	}
            	
            	Currency curVal = (Currency) oValue;
            	
            	// A percentage split is tested before a value split, so a split that is both is
            	// treated as a percentage and the amount is cut to that split's share.
            	if (split instanceof PercentageSplit) {

            		//
        			// get the percentage
        			PercentageSplit pSplit = (PercentageSplit) split;
        			curVal = curVal.getPercentOf(pSplit.getPercentage());

				} else if (split instanceof ValueSplit) {

					// The cell amount is replaced, not scaled: the passed value is set aside in
					// favour of the month total computed from the transaction.
					String 		strDeltaMonth 	= (String)this.getValue();
					
					//
					//	value by Delta Month:
					//
					Currency curDeltaMonthTotal = getDeltaMonthValue(context, fld, strDeltaMonth, oTransaction);
					curDeltaMonthTotal.getValue();
    				curVal = curDeltaMonthTotal;				
				}
            
	            return curVal;
            } else {
	            // Currency fields without "Delta" in the name get a zero value:
	            return new Currency(new BigDecimal(0));
            }

        } else if (fld instanceof PercentageField) {
        	
        	// Values that are not a PercentTotaller, a blank month, or a null total all fall
        	// through and return the value unchanged.
        	if (oValue instanceof PercentTotaller){
                String strDeltaMonth 	= (String)this.getValue();
                
                if(!StringExtras.isBlankNULL(strDeltaMonth)) {
	        		PercentTotaller totalPCT 	= getTotalPercentageValue(context, fld, oTransaction);
	        		if (totalPCT!=null) {
		        		PercentTotaller releasedMonthPCT	= getDeltaMonthPercentageValue(context, fld, strDeltaMonth, oTransaction);
		        		if(releasedMonthPCT!=null) {
		        			BigDecimal bdNumerator	= null;
		        			BigDecimal bdDenominator= null;
		        			BigDecimal bdTotalNumerator 		= totalPCT.getNumerator();
		        			BigDecimal bdDeltaMonthNumerator 	= releasedMonthPCT.getNumerator();
		        			// Numerator ratio example: a set total numerator of 200 and a month
		        			// numerator of 50 give d = 0.25, so a current numerator of 80 becomes
		        			// 20. The zero test keeps the division defined.
		        			if(bdTotalNumerator != null && bdDeltaMonthNumerator !=null && bdTotalNumerator.compareTo(BigDecimal.ZERO)!=0) {
		        				double d 				= bdDeltaMonthNumerator.doubleValue() / bdTotalNumerator.doubleValue();
		    					PercentTotaller curPCT 	= (PercentTotaller)oValue;
		    					bdNumerator				= BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
		        			}
		        			
		        			BigDecimal bdTotalDenominator 		= totalPCT.getDenominator();
		        			BigDecimal bdDeltaMonthDenominator 	= releasedMonthPCT.getDenominator();
		        			// The denominator gets its own ratio from the denominators, so the
		        			// resulting percentage differs from the current one whenever the
		        			// month's numerator and denominator shares differ.
		        			if(bdTotalDenominator != null && bdDeltaMonthDenominator !=null && bdTotalDenominator.compareTo(BigDecimal.ZERO)!=0) {
		        				double d 					= bdDeltaMonthDenominator.doubleValue() / bdTotalDenominator.doubleValue();
	        					PercentTotaller curPCT 		= (PercentTotaller)oValue;
	        					bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
		        			}

		        			// If either ratio could not be formed, because a total was null or
		        			// zero, the month's own accumulated figures are returned instead.
		        			if(bdNumerator != null && bdDenominator != null) {
		        				
		        				return new PercentTotaller(bdNumerator, bdDenominator);
		        				
		        			} else {
		        				return releasedMonthPCT;		// Use original month numbers
		        			}
		        		}
	        		}
                }
        	}
        	
            return oValue;

        } else {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    
    //
    // Fetch total Value from TransactionsSet or Row, for current split:
    //
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception 
	{

		// Starts from a fresh Currency and adds the field's value, so a row whose value is null
		// yields that fresh amount.
		Currency curTotalVal 	= new Currency();
		if (oTransaction instanceof ITransactionSet)
		{
			// Get value for the Transaction Set:
			ITransactionSet tset = (ITransactionSet) oTransaction;
			curTotalVal.add((Currency) fld.getValue(context, tset));
		} else if (oTransaction instanceof ITransactionSetRow)	{
			// Get value for the Transaction Set Row:
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			if (row != null && (fld.getValue(context, row) != null)) {
				curTotalVal.add((Currency) fld.getValue(context, row));
			}
		}
		return curTotalVal;
	}

    //
    // Fetch Value for specific Delta Month for current Split:
    //
	public Currency getDeltaMonthValue(UserContext context, IField fld, String strDeltaMonth, Object oTransaction) throws Exception 
	{
		// A local formatter with the same "yyyy-MM" pattern as DeltaMonth, so row months compare
		// equal to the split value.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

		Currency curDeltaMonthValue 	= new Currency();
			
		if (oTransaction instanceof ITransactionSet)
		{
			// Get value for the Document:
			ITransactionSet tset = (ITransactionSet) oTransaction;
			ArrayList<CHSC_POLINE_DELTA> poLineDeltas 	= null;    	

            String strRowDeltaMonth 					= null;
      		Date DeltaDate 								= null;

    		//
			// Get total value for current Delta Month For the PO:
			//
			for (ITransactionSetRow row : tset.getRows()) {

	        	poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
	    		row.getCustomerPOLine().getDeltas(context, poLineDeltas);
	    		
				if (poLineDeltas!=null) {
	        		for (CHSC_POLINE_DELTA poLineDelta : poLineDeltas) {
	
	        			strRowDeltaMonth = null;     
	    	            if (poLineDelta != null) {
	
	    	                //
	    	                // Delta Month is set, now compare to current Delta Month:
	    	                //
	    		            DeltaDate 	= poLineDelta.getChangeDate();
	    		            if (DeltaDate != null &&  DeltaDate instanceof Date ) {
	    		            	strRowDeltaMonth = dateFormat.format( DeltaDate);
	    		            } 
	    		            // In the set branch every delta whose month matches adds its own field
	    		            // value, so a line with two deltas in the month contributes twice.
	    		            if(StringExtras.isEqualNULL(strRowDeltaMonth, strDeltaMonth)) {
	    			            curDeltaMonthValue.add(getDeltaValue(context, fld, poLineDelta));
	    		            }
	    	            }
	    			}
	    		}
			} 
						
		} else if (oTransaction instanceof ITransactionSetRow)	{
			// Get value for the Transaction Set Row:
			ITransactionSetRow row 			= (ITransactionSetRow) oTransaction;
			String strRowDeltaMonth 		= null;     
			ArrayList<CHSC_POLINE_DELTA> poLineDeltas 	= null;    	
			if(row!=null) {

				poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
				row.getCustomerPOLine().getDeltas(context, poLineDeltas);
				
	            if (poLineDeltas!=null) {
	        		for (CHSC_POLINE_DELTA poLineDelta : poLineDeltas) {

	                    Date deltaDate = poLineDelta.getChangeDate();
	                    if (deltaDate != null && deltaDate instanceof Date ) {
		                    strRowDeltaMonth 	= dateFormat.format( deltaDate);
	                    }
	                    // In the row branch the first matching delta adds the row's
	                    // quantity-weighted amount once and the loop stops, so the row never
	                    // counts twice; when the row value is null nothing is added and the search
	                    // goes on.
	                    if(StringExtras.isEqualNULL(strRowDeltaMonth, strDeltaMonth)) {
	       	    			if (fld.getValue(context, row) != null) {	    			
		    			        curDeltaMonthValue.add(getDeltaValue(context, fld, row));
		    			        break;
		    			    }
	                    }
	        		}
	            }
			}
        }
    	// Returns a fresh Currency, not null, when nothing matches.
    	return curDeltaMonthValue;
	}
	
	//
	// get value for the delta
	//
	public Currency getDeltaValue(UserContext context, IField fld, CHSC_POLINE_DELTA delta) throws Exception {

		// The field is evaluated against the delta itself; a result that is not a Currency is
		// taken to be a BigDecimal and wrapped.
		Object o = fld.getValue(context, delta);
		if(o instanceof Currency) {
			return (Currency) o;
		} else {
			return new Currency((BigDecimal) fld.getValue(context, delta)); 
		}				
	}
	
	/**
	 * Example: a row quantity of 10 with 4 released gives a ratio of 0.4, which is passed to
	 * getPercentOf on the row's total amount. A null or zero total quantity, or a null released
	 * quantity, leaves the ratio at 0.0.
	 */
	public Currency getDeltaValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception {

		//
		//	Get total row value:
		//
		Currency curTotalRowVal = (Currency) fld.getValue(context, row );
		
		//
		// total quantity:
		//
		Quantity fldQuantity					= new Quantity();
		BigDecimal bdTotalRowQty 	= (BigDecimal) fldQuantity.getValue(context, row);
		
		//
		// delta quantity:
		//
		QuantityReleased fldQtyDelta	= new QuantityReleased();
		BigDecimal bdDeltaRowQty 	= (BigDecimal) fldQtyDelta.getValue(context, row);
		
		//
		// get ratio:
		//
		double dDeltaRatio 				= 0.0;

		if (bdTotalRowQty!=null && bdDeltaRowQty!=null && bdTotalRowQty.compareTo(BigDecimal.ZERO)!=0) {
			dDeltaRatio					= bdDeltaRowQty.doubleValue()/bdTotalRowQty.doubleValue();
		}
		
		//
		// Get Value for current Delta Month:
		curTotalRowVal						= curTotalRowVal.getPercentOf(dDeltaRatio);
		
		return curTotalRowVal; 
	}
	
    //
    // Fetch total Value from TransactionsSet, for current split:
    //

	public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception 
	{
		// Null when the transaction is neither type or when the set-level value is null.
		PercentTotaller pct		= null;
		if (oTransaction instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) oTransaction;
			pct 			= (PercentTotaller) fld.getValue(context, tset);			
		} else if (oTransaction instanceof ITransactionSetRow)	{
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			// For a row the total comes from its whole transaction set, so a single row's month
			// share in getSplitValue is measured against the set's totals.
			if (row != null && fld.getValue(context, row.getTransactionSet()) != null) {
				pct 		= (PercentTotaller) fld.getValue(context, row.getTransactionSet());
			}
		}
		
		return pct;
	}

    //
    // Fetch Value for specific Delta Month for current Split:
    //
	public PercentTotaller getDeltaMonthPercentageValue(UserContext context, IField fld, String strDeltaMonth, Object oTransaction) throws Exception 
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

		// Starts empty and accumulates one row share for each row with a matching delta.
		PercentTotaller pct 		= new PercentTotaller();
			
		if (oTransaction instanceof ITransactionSet)
		{
			// Get value for the Document:
			ITransactionSet tset = (ITransactionSet) oTransaction;
            ArrayList<CHSC_POLINE_DELTA> poLineDeltas 	= null;    	
            String strRowDeltaMonth 					= null;

    		//
			// Get total value for current Delta Month For the PO:
			//
			for (ITransactionSetRow row : tset.getRows()) {

	            strRowDeltaMonth 				= null;     
	            if (row!=null) {
		        	poLineDeltas	= new ArrayList<CHSC_POLINE_DELTA>();
		    		row.getCustomerPOLine().getDeltas(context, poLineDeltas);
	    			if (poLineDeltas!=null) {
		        		for (CHSC_POLINE_DELTA poLineDelta : poLineDeltas) {

	    	                //
	    	                // Delta Month is set, now compare to current Delta Month:
	    	                //
			                strRowDeltaMonth = null;
			                Date deltaDate = poLineDelta.getChangeDate();
			                if (deltaDate != null && deltaDate instanceof Date ) {
			                	strRowDeltaMonth = dateFormat.format( deltaDate);
			                } 
			                if(StringExtras.isEqualNULL(strRowDeltaMonth, strDeltaMonth)) { 
			                	
			    			    PercentTotaller pctRow = getDeltaPercentageValue(context, fld, row);
			    			    pct.add(pctRow);
			    			    // The break makes each row count once, however many of its deltas
			    			    // fall in the month.
			    			    break;
			                }
		            	}	
	    			}	
	            }
			}
		} else if (oTransaction instanceof ITransactionSetRow)	{
			// Get value for the Transaction Set Row:
			ITransactionSetRow row 			= (ITransactionSetRow) oTransaction;
			String strRowDeltaMonth 		= null;     
			
			ArrayList<CHSC_POLINE_DELTA> poLineDeltas 	= new ArrayList<CHSC_POLINE_DELTA>();    	
			
			row.getCustomerPOLine().getDeltas(context, poLineDeltas);

            if (poLineDeltas!=null) {
        		for (CHSC_POLINE_DELTA poLineDelta : poLineDeltas) {
                    strRowDeltaMonth = null;
                    Date deltaDate = poLineDelta.getChangeDate();
                    if (deltaDate != null && deltaDate instanceof Date ) {
	                    strRowDeltaMonth 	= dateFormat.format( deltaDate);
                    }
	                if(StringExtras.isEqualNULL(strRowDeltaMonth, strDeltaMonth)) {
	                	PercentTotaller pctRow = getDeltaPercentageValue(context, fld, row);
                    	pct.add(pctRow);
                    	break;
	    			}
        		}
            }
        }
    	// An empty totaller rather than null comes back when no row matches, so in getSplitValue
    	// the no-match case passes the null check and goes on to the ratio tests.
    	return pct;
	}
	
	//
	// Scale the row percentage by the ratio of delta quantity to total quantity:
	//
	public PercentTotaller getDeltaPercentageValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception {

		// A null row percentage is returned unchanged.
		PercentTotaller pct = (PercentTotaller) fld.getValue(context, row);
		if (pct!=null) {
			
			BigDecimal bdTotalNumerator 		= pct.getNumerator();
			BigDecimal bdTotalDenominator 		= pct.getDenominator();

			//
			// total quantity:
			//
			Quantity fldQuantity						= new Quantity();
			BigDecimal bdTotalRowQty 	= (BigDecimal) fldQuantity.getValue(context, row);
			
			//
			// delta quantity:
			//
			QuantityReleased fldQtyDelta	= new QuantityReleased();
			BigDecimal bdDeltaRowQty 		= (BigDecimal) fldQtyDelta.getValue(context, row);
			
			//
			// get ratio:
			//
			double dDeltaRatio 				= 0.0;
	
			// Scaling numerator and denominator by the same ratio keeps the row's own percentage
			// but weights its contribution when rows are summed: numerator 30 and denominator 60
			// with 5 of 10 released become 15 and 30. A zero or missing total quantity makes both
			// zero.
			if (bdTotalRowQty!=null && bdDeltaRowQty!=null && bdTotalRowQty.compareTo(BigDecimal.ZERO)!=0) {
				dDeltaRatio					= bdDeltaRowQty.doubleValue()/bdTotalRowQty.doubleValue();
				
			}
			
			//
			// Apply ratio to numerator and denominator
			//
			bdTotalNumerator		= norian.math.BDMath.multiply(bdTotalNumerator, new BigDecimal(dDeltaRatio) );
			bdTotalDenominator		= norian.math.BDMath.multiply(bdTotalDenominator, new BigDecimal(dDeltaRatio) );
			
			// Builds a new totaller rather than changing the one the field returned.
			pct	= new PercentTotaller();
			pct.addNumerator(bdTotalNumerator);
			pct.addDenominator(bdTotalDenominator);
						
		}

		return pct; 
	}
     
}
