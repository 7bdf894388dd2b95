/*
 * Pulls out the part of a field's value that belongs to one HPR label, the string this split
 * holds, for either a PO or a single PO line. For currency fields it applies either a fixed
 * percentage or the share of the field's total that lines with that label contribute. For
 * percentage fields it scales the numerator and the denominator separately by that label's share
 * of each. The helper methods work out the totals and the per-label sums by evaluating the field
 * on the set or on its rows. getLineStatus repeats HPR's line rules so that the labels match.
 * Field types that are neither currency nor percentage throw.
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
import istad.math.Constants;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;

public class HPRValueSplit extends ValueSplit {

    public HPRValueSplit(IField field, Object oValue) {
        super(field, oValue);
    }

    public Object getSplitValue(
        UserContext context, 
	    IField fld, 
		Object oTransaction, 
		Object oValue, 
		ISplit split) throws Exception {

        if (fld instanceof CurrencyField){
            // A null currency value passes through without being split.
            if (oValue == null) {
                return oValue;
            }

            Currency curVal = (Currency)oValue;
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit)split;
                // A PercentageSplit scales by its own fixed percentage; no line status is
                // consulted.
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                ValueSplit vs = (ValueSplit)split;
                
                // find the total amount of the PO/POLine
                Currency curTotal = getTotalValue(context, fld, oTransaction);
                BigDecimal bdTotal    = curTotal.get(Currency.getDefaultCurrency());

                String strValue = (String)this.getValue();
                Currency curHPRValueTotal = 
                    getHPRValue(context, fld, strValue, oTransaction);
                BigDecimal bdHPRTotal     = 
                    curHPRValueTotal.get(Currency.getDefaultCurrency());

                // A zero total gives a zero currency value instead of dividing by zero.
                if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
                    double d = bdHPRTotal.doubleValue() / bdTotal.doubleValue();
                    curVal = curVal.getPercentOf(d);
                } else {
                    BigDecimal bd = BigDecimal.ZERO;
                    curVal = new Currency(bd);
                }
            }
            return curVal;

        } else if (fld instanceof PercentageField){
            
        	// Only a PercentTotaller with a non-blank label is split. Any other value, or a
        	// missing total or label sum, returns oValue unchanged.
        	if (oValue instanceof PercentTotaller) {
                String strValue = (String)this.getValue();
                if (!StringExtras.isBlankNULL(strValue)) {
                    // Do not include the percentage value if there is no HPR value
                    PercentTotaller totalPCT = 
                        this.getTotalPercentageValue(context, fld, oTransaction);
                    // For a row the total comes from the parent set, so the row's share is
                    // measured against the whole PO.
                    if (totalPCT != null) {

                        PercentTotaller hprPCT = 
                            getHPRPercentageValue(context, fld, strValue, oTransaction);
                        if (hprPCT != null) {

                            BigDecimal bdNumerator  = null;
                            BigDecimal bdDenominator  = null;

                            // Calculate Percent Value if numerator is not zero
                            BigDecimal bdTotalNumerator  = totalPCT.getNumerator();
                            BigDecimal bdHPRTotalNumerator = hprPCT.getNumerator();
                            if ((bdTotalNumerator != null) && (bdHPRTotalNumerator != null) && 
                                (bdTotalNumerator.compareTo(BigDecimal.ZERO)) != 0) {
                                // Example: the set numerator is 400 and the Hold lines' numerator
                                // is 100, so d is 0.25. A current numerator of 80 then becomes 20.
                                double d = bdHPRTotalNumerator.doubleValue() / 
                                           bdTotalNumerator.doubleValue();    
                                PercentTotaller curPCT = (PercentTotaller)oValue;
                                bdNumerator = BDMath.multiply(
                                                    curPCT.getNumerator(), 
                                                    new BigDecimal(d), 
                                                    4);
                            }

                            // Calculate Percent Value if denominator is not zero
                            BigDecimal bdTotalDenominator  = totalPCT.getDenominator();
                            BigDecimal bdHPRTotalDenominator = hprPCT.getDenominator();
                            if ((bdTotalDenominator != null) && (bdHPRTotalDenominator != null) &&
                                (bdTotalDenominator.compareTo(BigDecimal.ZERO)) != 0) {
                                // The denominator is scaled by its own share, which can differ
                                // from the numerator's, so the resulting percentage can change and
                                // not only its weight.
                                double d = bdHPRTotalDenominator.doubleValue() / 
                                           bdTotalDenominator.doubleValue();                            
                                PercentTotaller curPCT = (PercentTotaller)oValue;
                                bdDenominator = BDMath.multiply(
                                                    curPCT.getDenominator(), 
                                                    new BigDecimal(d), 
                                                    4);
                            }

                            // Both parts must have been scaled. If either total was null or zero,
                            // the label's unscaled sum is returned instead.
                            if ((bdNumerator != null) && (bdDenominator != null)) {
                                // bdNumerator and bdDenominator have valid values
                                // Create instance of PercentTotaller with the new numerator and
                                // denominator values.
                                return new PercentTotaller(bdNumerator, bdDenominator);
                            }

                            // Atleast one of the numerator or denominator is null or 0
                            // Return the percentage value for this hpr type
                            return hprPCT;
                        }
                    }
                }
            }

            // return the oValue entered as there is no hpr value for this PO/POLine.
            return oValue;

        } else {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    /**
     * Starts from an empty Currency. For a set it adds the field's set-level value; for a row it
     * adds the row's own value and skips it when null.
     */
    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) 
        throws Exception{
        Currency curTotalVal = new Currency();
           if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)oTransaction;
            curTotalVal.add((Currency)fld.getValue(context, tset));
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)oTransaction;

            // Get the value of the requested field for the po line.
            if (row != null) {
                if (fld.getValue(context, row) != null) {
                   curTotalVal.add((Currency)fld.getValue(context, row));
                } 
            }
        }

        return curTotalVal;
    }

    /**
     * Sums the field over rows whose line status equals the label, ignoring case. For "Release",
     * lot rows are added as well even when their own status differs. A single row contributes only
     * when its own status matches. No match gives an empty Currency.
     */
    public Currency getHPRValue(UserContext context, IField fld, String strHPRValue, 
                                Object oTransaction) throws Exception{

        Currency curHPRValue = new Currency();
           if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)oTransaction;

            // Loop through the po lines and find the amount associated with 
            // the requested hpr value
            for (ITransactionSetRow row : tset.getRows()) {
    
                if (row != null) {

                    // accumulate hpr value for the appropriate hpr line status
                    if ((strHPRValue != null) && strHPRValue.equalsIgnoreCase(getLineStatus(row))) {
                        // if the field value is not null then add to accumulator.
                        if (fld.getValue(context, row) != null) {
                            curHPRValue.add((Currency)fld.getValue(context, row));
                        }
                    } else if ("Release".equalsIgnoreCase(strHPRValue)) {
                        if (row.isLot()) {
                           if (fld.getValue(context, row) != null) {
                              curHPRValue.add((Currency)fld.getValue(context, row));
                           }
                        }
                    }
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)oTransaction;

            // Get the hpr value for the PO Line based on the requested hpr status.
            if ((row != null) && (strHPRValue != null) && 
                strHPRValue.equalsIgnoreCase(getLineStatus(row))) {

                if (fld.getValue(context, row) != null) {
                    curHPRValue.add((Currency)fld.getValue(context, row));
                } 
            }
        }

        return curHPRValue;
    }

    /**
     * Returns null when no value is found. For a row it evaluates the field on the parent set,
     * which keeps the total at PO level.
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, 
                                                   Object oTransaction) throws Exception{
        PercentTotaller pct = null;
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)oTransaction;
            pct = (PercentTotaller)fld.getValue(context, tset);
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)oTransaction;

            // Get the value of the requested field for the po line's transaction set.
            if (row != null) {
                if (fld.getValue(context, row.getTransactionSet()) != null) {
                    pct = (PercentTotaller)fld.getValue(context, row.getTransactionSet());
                }
            }
        }

        return pct;
    }

    /**
     * Calls equalsIgnoreCase on strHPRValue directly, so a null label throws; the caller passes
     * only non-blank labels. For a set it adds the totallers of the matching rows into an empty
     * one. For a row it returns the row's own totaller only when the row matches, and an empty one
     * otherwise.
     */
    public PercentTotaller getHPRPercentageValue(UserContext context, IField fld, String strHPRValue, 
                                                 Object oTransaction) throws Exception{

        PercentTotaller pct = new PercentTotaller();
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)oTransaction;

            // Loop through the po lines and find the amount associated with 
            // the requested hpr value
            for (ITransactionSetRow row : tset.getRows()) {

                // accumulate hpr value for the appropriate hpr line status   
                if ((row != null) && strHPRValue.equalsIgnoreCase(getLineStatus(row)) &&
                    fld.getValue(context, row) != null) {
                    PercentTotaller rowpct = 
                         (PercentTotaller)fld.getValue(context, row);
                    pct.add(rowpct);
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)oTransaction;

            // Get the hpr value for the PO Line based on the requested hpr status.
            if ((row != null) && strHPRValue.equalsIgnoreCase(getLineStatus(row)) && 
                fld.getValue(context, row) != null) {

                pct = (PercentTotaller)fld.getValue(context, row);
            }
        }

        return pct;
    }

    /**
     * Has to follow the same rules as HPR.getLineStatus. If the two differ, a split labeled with
     * HPR's value would select different lines.
     */
    public String getLineStatus(ITransactionSetRow row) {
        String str = null;
        BigDecimal bdQtyOrdered = row.getNetQuantity(row.getQuantity());
        BigDecimal bdQtyReleased = new BigDecimal(row.getReleased());
        BigDecimal bdQtyHeld    = BDMath.subtract(bdQtyOrdered, bdQtyReleased);

        // Check to see if the row is a cancelled row
        if (row.isCancelled()) {
            str = "Canceled";

        } else if ((row.getCustomerPOLine().getSourceHint() == 5) || BDMath.equal(bdQtyHeld, bdQtyOrdered)) {
            str = "Hold";

        } else if (BDMath.greaterThan(bdQtyHeld, Constants.bd0)) {
            str = "Partial";

        } else if (BDMath.equal(bdQtyOrdered, bdQtyReleased)) {
            // When released exceeds ordered, no branch matches and the result is null. A null
            // status never equals a label, so such rows fall into no split.
            str = "Release";                
        }

        return str;
    }
}
