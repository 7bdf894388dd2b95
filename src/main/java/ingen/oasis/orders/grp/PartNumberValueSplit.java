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

/**
* Allows a ValueSplit to be divulged by part numbers
* @see ValueSplit
**/
public class PartNumberValueSplit extends ValueSplit {

    /**
     * Creates a new PartNumberValueSplit with the specified Field and Value
     * @param field the Field
     * @param oValue the Value
     */
    public PartNumberValueSplit(IField field, Object oValue) {
        super(field, oValue);
    }

    /**
     * <p>Returns the appropriate ValueType divulged down to either a PercentageSplit
     * percentage, or a PartNumber ValueSplit value</p>
     * <BR>Valid Field Types ::= CurrencyField, PercentageField
     * @param context the UserContext
     * @param fld the Field to divulge for the split
     * @param oTransaction the parent transaction
     * @param oValue the Value to pre-split
     * @param split the ISplit that will be dividing up the Value
     * @return the Value divulged to the appopriate level. This value
     * should be passed to the ISplit for camparitive splits
     * @see ISplit
     * @throws UnsupportedOperationException for unsupported Field types
     * @throws Exception on any error
     */
    public Object getSplitValue(UserContext context, IField fld,
            Object oTransaction, Object oValue, ISplit split) throws Exception {

        // Only CurrencyField and PercentageField values are divided; other field types reach the
        // exception at the end.
        if(fld instanceof CurrencyField) {
            // A null value is passed back as null.
            if( oValue == null ) {
                return oValue;
            }

            Currency curVal = (Currency)oValue;
            // A PercentageSplit scales by its own percentage, ignoring part numbers.
            if( split instanceof PercentageSplit ) {
                PercentageSplit pSplit = (PercentageSplit)split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());

            } else if( split instanceof ValueSplit ) {
                /*
                 * Value is holding a String object representing the PartNumber
                 * hence cast as a string
                 */
                String strValue = (String)getValue();
                // With no part number to match, the value is returned undivided.
                if( strValue == null ) {
                    return curVal;
                }

                // Both totals are read in the default currency only.
                Currency curTotal= getTotalValue(context, fld, oTransaction);
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());

                Currency curPartNumberValueTotal = getPartNumberValue
                	(context, fld, strValue, oTransaction);
                BigDecimal bdPartNumberTotal =
                	curPartNumberValueTotal.get(Currency.getDefaultCurrency());

                // The share is part total over overall total; for example, 400 of 1600 gives d =
                // 0.25 for getPercentOf. A zero overall total forces a zero result rather than a
                // division by zero.
                if (bdTotal.compareTo(BigDecimal.ZERO) != 0){
	                double d =  bdPartNumberTotal.doubleValue()/bdTotal.doubleValue();
	                curVal = curVal.getPercentOf(d);
                }else{
                	BigDecimal bd = BigDecimal.ZERO;
                	curVal = new Currency(bd);
                }

            }

            return curVal;

        } else if(fld instanceof PercentageField) {
        	// Values that are not PercentTotaller pass through unchanged.
        	if( oValue instanceof PercentTotaller) {
        		/*
                 * Value is holding a String object representing the PartNumber
                 * hence cast as a string
                 */
                String strValue = (String)getValue();
               	// A blank or null part number leaves the value unchanged.
               	if( !StringExtras.isBlankNULL(strValue) ) {
                	// The total is taken from the whole set, or from the row itself when a
                	// single row is passed in.
                	PercentTotaller totalPCT =
                		getTotalPercentageValue(context, fld, oTransaction);
                	if (totalPCT != null) {
	                	PercentTotaller partPCT =
	                		getPartNumberPercentageValue(context, fld, strValue, oTransaction);
	                	if(partPCT != null) {

	                		BigDecimal bdNumerator = null;
				        	BigDecimal bdDenominator = null;

	                		/*
	        				 * Get the value of the numerator
	        				 */
		                	BigDecimal bdTotalNumerator = totalPCT.getNumerator();
		                	BigDecimal bdPartTotalNumerator = partPCT.getNumerator();

		                	// The numerator is scaled by the part/total numerator ratio; for
		                	// example, 15 of 60 gives 0.25, so a numerator of 4 becomes 1.
		                	if (bdTotalNumerator != null && bdPartTotalNumerator != null) {
				        		/*
		        				 * Get split percentage and multiple times the
		        				 * PercentageTotaller to get divulged value
		        				 */
		                		if (bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0){
		        	                // The ratio passes through double, and new BigDecimal(double)
		        	                // keeps its exact binary value, so rounding error enters the
		        	                // product.
		        	                double d =
		        	                	bdPartTotalNumerator.doubleValue()/bdTotalNumerator.doubleValue();
		        	                PercentTotaller curPCT = (PercentTotaller)oValue;
		        	                bdNumerator = BDMath.multiply(
		        	                	curPCT.getNumerator(),
		        	                	new BigDecimal(d),
		        	                	4);
		                		}
		                	}

		        			/*
		        			 * Get the value of the denominator
		        			 */
		        			BigDecimal bdTotalDenominator = totalPCT.getDenominator();
		        			BigDecimal bdPartTotalDenominator = partPCT.getDenominator();

		        			// The denominator uses its own ratio, independent of the numerator's.
		        			if (bdTotalDenominator != null && bdPartTotalDenominator != null) {
		        				/*
		        				 * Get split percentage and multiple times the
		        				 * PercentageTotaller to get divulged value
		        				 */
		        				if (bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0){
		        					double d =
		        						bdPartTotalDenominator.doubleValue()/bdTotalDenominator.doubleValue();
		        					PercentTotaller curPCT = (PercentTotaller)oValue;
		        					bdDenominator = BDMath.multiply(
		        						curPCT.getDenominator(),
		        						new BigDecimal(d),
		        						4);
		        				}
		        			}


			        		// When either side is unscaled because of null parts or a zero total,
			        		// the part's own totals are returned instead.
			        		if (bdNumerator != null && bdDenominator != null) {
			        			return new PercentTotaller(bdNumerator,bdDenominator);
			        		}else {
			        			return partPCT;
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


    /**
     * Uses the set-level field value for a set, or the row's value for a row. Other objects give
     * an empty Currency.
     */
    public Currency getTotalValue(
    	UserContext context,
    	IField fld,
    	Object oTransaction)
    	throws Exception {

    	Currency curTotalVal = new Currency();

		if(oTransaction instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet)oTransaction;

			curTotalVal.add((Currency)fld.getValue(context, tset));

		} else if(oTransaction instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oTransaction;

			if(row != null) {
				if(fld.getValue(context, row) != null) {
					curTotalVal.add((Currency)fld.getValue(context, row));

				}  //block for field's value
			} //block for row != null
		} //block for instance

    	return curTotalVal;
    } //getTotalValue


	/**
	 * Adds up the field values of rows whose part number matches, ignoring case. Rows with a null
	 * part number or null value are skipped, and an empty Currency is returned if none match.
	 * strPartNumberValue must be non-null.
	 */
	public Currency getPartNumberValue(
    	UserContext context,
    	IField fld,
    	String strPartNumberValue,
    	Object oTransaction)
    	throws Exception {

    	Currency curPartNumberValue = new Currency();
		if(oTransaction instanceof ITransactionSet) {

        	/*
			 * If transaction object is TransactionSet then loop through each
			 * transactionSetRow and check for the PartNumber sought
			 * and get its value
			 */
			ITransactionSet tset = (ITransactionSet)oTransaction;

			// Rows sharing a part number all contribute to the sum.
			for(ITransactionSetRow row : tset.getRows()) {

				if(row != null) {

					String strRowPartNumber = row.getPartNumber();
					if(strRowPartNumber != null) {

						if( strPartNumberValue.equalsIgnoreCase( strRowPartNumber )) {
							/*
							 * If part numbers match up
							 */
							if(fld.getValue(context, row) != null) {
								curPartNumberValue.add(
									(Currency)fld.getValue(context, row));
							}  //block for field's value

						} //block for Row part number's match

					}  //block for row's part number

				} //block for row != null

			} //block for each row

		}else if(oTransaction instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oTransaction;

			if(row != null) {
				String strRowPartNumber = row.getPartNumber();
				if(strRowPartNumber != null) {

					if( strPartNumberValue.equalsIgnoreCase( strRowPartNumber )) {
						if(fld.getValue(context, row) != null) {
							curPartNumberValue.add(
								(Currency)fld.getValue(context, row));
						}
					} //block for Row part number's match

				}  //block for row's part number
			} //block for row != null
		} //block for instance

    	return curPartNumberValue;

    } //getPartNumberValue


	/**
	 * Returns null when the field yields no value. Rows are measured against their own value,
	 * not their parent set's.
	 */
	public PercentTotaller getTotalPercentageValue(
    	UserContext context,
    	IField fld,
    	Object oTransaction)
		throws Exception {

		PercentTotaller pct = null;
		if(oTransaction instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet)oTransaction;
			pct = (PercentTotaller)fld.getValue(context, tset);

		} else if(oTransaction instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oTransaction;
			pct = (PercentTotaller)fld.getValue(context, row);
		} //block for instance

		return pct;
    } //getTotalPercentageValue


	/**
	 * Never returns null: it starts empty, and a row value replaces it only when that value is
	 * non-null.
	 */
	public PercentTotaller getPartNumberPercentageValue(
		UserContext context,
		IField fld,
		String strPartNumberValue,
		Object oTransaction)
		throws Exception {

		PercentTotaller pct = new PercentTotaller();
		if(oTransaction instanceof ITransactionSet) {

        	/*
			 * If transaction object is TransactionSet then loop through each
			 * transactionSetRow and check for the PartNumber sought
			 * and get its value
			 */

			ITransactionSet tset = (ITransactionSet)oTransaction;

			for(ITransactionSetRow row : tset.getRows()) {

				if(row != null) {

					String strRowPartNumber = row.getPartNumber();
					// equalsIgnoreCase gives false for a null argument, so rows with no part
					// number drop out here.
					if( strPartNumberValue.equalsIgnoreCase( strRowPartNumber )) {

						/*
						 * If part numbers match up
						 */
						if(fld.getValue(context, row) != null) {
							PercentTotaller rowpct = (PercentTotaller)
								fld.getValue(context, row);

								pct.add(rowpct);
						}  //block for field's value

					} //block for Row part number's match

				} //block for row != null

			} //block for each row

		}else if(oTransaction instanceof ITransactionSetRow) {


			ITransactionSetRow row = (ITransactionSetRow)oTransaction;

			if(row != null) {

				String strRowPartNumber = row.getPartNumber();
				// A single row's value replaces the empty totaller rather than adding to it.
				if( strPartNumberValue.equalsIgnoreCase( strRowPartNumber )) {

					/*
					 * If part numbers match up
					 */
					if(fld.getValue(context, row) != null) {

						pct = (PercentTotaller)fld.getValue(context, row);

					}  //block for field's value

				} //block for Row part number's match

			} //block for row != null
		} //block for instance

		return pct;

    } //getPartNumberPercentageValue
} //PartNumberValueSplit
