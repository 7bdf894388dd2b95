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
* Allows a ValueSplit to be divulged by part numbers and list descriptions
* @see ValueSplit
**/
public class PartNumberDescValueSplit extends ValueSplit {

    /**
     * Creates a new PartNumberDescValueSplit with the specified Field and Value
     * @param field the Field
     * @param oValue the Value
     */
    public PartNumberDescValueSplit(IField field, Object oValue) {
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

        // Only CurrencyField and PercentageField values are divided; any other field type reaches
        // the exception at the end.
        if(fld instanceof CurrencyField) {
            // A null value has nothing to divide and is passed back as null.
            if( oValue == null ) {
                return oValue;
            }

            Currency curVal = (Currency)oValue;
            // A PercentageSplit scales the value by its own percentage and never looks at part
            // numbers.
            if( split instanceof PercentageSplit ) {
                PercentageSplit pSplit = (PercentageSplit)split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());

            } else if( split instanceof ValueSplit ) {
                /*
                 * Value is holding a String object representing the List_Description
                 */
                String strValue = (String)getValue();
                // The text splitL takes from the stored value at the " ~-~ " separator, trimmed,
                // is the part number matched against the rows below.
                strValue = StringExtras.splitL(strValue, " ~-~ ").trim();

                if( strValue == null ) {
                    return curVal;
                }

                // Both totals are read in the default currency only, so amounts held in other
                // currencies do not count toward the share.
                Currency curTotal= getTotalValue(context, fld, oTransaction);
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());

                Currency curPartNumberValueTotal = getPartNumberValue
                	(context, fld, strValue, oTransaction);
                BigDecimal bdPartNumberTotal =
                	curPartNumberValueTotal.get(Currency.getDefaultCurrency());

                // The share is part total over overall total; for example, matching rows of 250 in
                // a total of 1000 give d = 0.25, which is passed to getPercentOf. A zero total
                // would divide by zero, so the result is set to zero instead.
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
        	// Only PercentTotaller values are divided; any other value for a percentage field is
        	// returned unchanged.
        	if( oValue instanceof PercentTotaller) {
        		/*
                 * Value is holding a String object representing the List_Description
                 */
                String strValue = (String)getValue();
                strValue = StringExtras.splitL(strValue, " ~-~ ").trim();

               	// A blank part number skips the division, and the value is returned unchanged at
               	// the end.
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

		                	// The numerator is scaled by the ratio of part numerator to total
		                	// numerator; for example, 30 of 120 gives 0.25, so a numerator of 8
		                	// becomes 2.
		                	if (bdTotalNumerator != null && bdPartTotalNumerator != null) {
				        		/*
		        				 * Get split percentage and multiple times the
		        				 * PercentageTotaller to get divulged value
		        				 */
		                		if (bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0){
		        	                // The ratio goes through double, and new BigDecimal(double)
		        	                // keeps the double's exact binary expansion, so d carries
		        	                // floating-point rounding into the product.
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

		        			// The denominator is scaled by its own ratio, which may differ from
		        			// the numerator's ratio.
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


			        		// If either side could not be scaled because a numerator or
			        		// denominator was null or a total was zero, the part's own totals are
			        		// returned unscaled.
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
     * Returns the field value of the whole set, or of a single row. For a set, the set-level value
     * is used as is rather than a sum of rows. Any other object gives an empty Currency.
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
	 * Sums the field values of rows whose part number equals strPartNumberValue, ignoring case.
	 * Rows with a null part number or a null value are skipped. The result is an empty Currency
	 * when nothing matches. strPartNumberValue must not be null.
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

			// Several rows may share a part number, and all of their values are added together.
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
	 * May return null when the field has no value. A row is measured against itself, not against
	 * its parent set.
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
	 * Never returns null. It starts from an empty PercentTotaller, and a row value replaces it
	 * only when that value is non-null.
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
					// equalsIgnoreCase returns false for a null argument, so rows without a part
					// number are skipped here without a separate check.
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
				// For a single row, the row's own value replaces the empty totaller instead of
				// being added to it.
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
} //PartNumberDescValueSplit
