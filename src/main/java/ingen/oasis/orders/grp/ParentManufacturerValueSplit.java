/*
 * Splits a report value among parent manufacturers by scaling a transaction set's or row's value
 * by this manufacturer's share of the total. getSplitValue chooses its path by field type, and for
 * currency also by split type. The helper methods read the overall total and sum the field over
 * rows whose manufacturer, mapped through ManufacturerUtil to a parent ID, matches this split's
 * value. Currency values use one ratio of manufacturer total to overall total, while percentage
 * totallers scale numerator and denominator by separate ratios; other field types throw.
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
import ingen.oasis.orders.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.util.StringExtras;

import java.math.BigDecimal;

public class ParentManufacturerValueSplit extends ValueSplit {
    public ParentManufacturerValueSplit(IField field, Object oValue, ISplit parentSplit) {
        super(field, oValue, parentSplit);
    }

    @Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if (fld instanceof CurrencyField) {
            // A null currency stays null instead of becoming a zero amount.
            if (oValue == null)
                return oValue;

            Currency curVal = (Currency) oValue;

            // If the split is neither a PercentageSplit nor a ValueSplit, curVal is returned
            // unscaled.
            if (split instanceof PercentageSplit) {
                // Proportionally split based on percentage
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                // Proportionally split based on value
                ValueSplit vs = (ValueSplit) split;

                // get the total
                Currency curTotal = getTotalValue(context, fld, oTransaction);
                // Both totals are read in the default currency, so the ratio compares like
                // amounts.
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());

                // get manufacturer value
                String strMfgID = (String) getValue();
                // This split's own value is the parent manufacturer ID that rows are matched
                // against.
                Currency curMfgTotal = getMFGValue(context, fld, strMfgID, oTransaction);
                BigDecimal bdMfgTotal = curMfgTotal.get(Currency.getDefaultCurrency());

                // A zero total would divide by zero, so the share then becomes a zero amount
                // instead.
                if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
                    // multiply the percentage to the given value
                    double d = bdMfgTotal.doubleValue() / bdTotal.doubleValue();
                    // Example: a total of 200 with 50 from this parent manufacturer gives d =
                    // 0.25, which is passed to getPercentOf together with the value being split.
                    curVal = curVal.getPercentOf(d);
                } else {
                    BigDecimal bd = BigDecimal.ZERO;
                    curVal = new Currency(bd);
                }
            }

            return curVal;
        } else if (fld instanceof PercentageField) {
            // Only PercentTotaller values are scaled; any other value reaches the return below
            // unchanged.
            if (oValue instanceof PercentTotaller) {

                // get the total percentage value
                PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);

                // With no total totaller there is no ratio, so the value is returned unscaled.
                if (totalPCT != null) {
                    // get manufacturer value
                    String strMfgID = (String) getValue();
                    PercentTotaller mfgPCT = getMFGPercentageValue(context, fld, strMfgID, oTransaction);

                    if (mfgPCT != null) {
                        // calculate the percent
                        BigDecimal bdNumerator = null;
                        BigDecimal bdDenominator = null;
                        // check numerator
                        BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                        BigDecimal bdMfgTotalNumerator = mfgPCT.getNumerator();
                        if (bdTotalNumerator != null && bdMfgTotalNumerator != null) {
                            if (bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0) {
                                // Example: a total numerator of 80 with 20 from this manufacturer
                                // gives 0.25, so a current numerator of 12 becomes about 3. The
                                // ratio is computed in double, so it carries double precision
                                // rather than BigDecimal precision.
                                double d = bdMfgTotalNumerator.doubleValue() / bdTotalNumerator.doubleValue();
                                PercentTotaller curPCT = (PercentTotaller) oValue;
                                bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
                            }
                        }
                        // check denominator
                        BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                        BigDecimal bdMfgTotalDenominator = mfgPCT.getDenominator();
                        if (bdTotalDenominator != null && bdMfgTotalDenominator != null) {
                            if (bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0) {
                                // The denominator gets its own ratio from the denominator totals,
                                // independent of the numerator's ratio.
                                double d = bdMfgTotalDenominator.doubleValue() / bdTotalDenominator.doubleValue();
                                PercentTotaller curPCT = (PercentTotaller) oValue;
                                bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                            }
                        }
                        // Both parts must have been scaled. If either total was null or zero, the
                        // manufacturer's summed totaller is returned in place of a scaled one.
                        if (bdNumerator != null && bdDenominator != null) {
                            return new PercentTotaller(bdNumerator, bdDenominator);
                        } else {
                            return mfgPCT;
                        }
                    }
                }

            }

            return oValue;

        } else {
            // PartNumber.getSplitValue checks whether an exception's message contains "not
            // supported" and returns the unsplit value in that case, so this wording matters.
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        // The method starts from an empty Currency, so a null field value or an unrecognised
        // transaction type yields that empty amount rather than null.
        Currency curTotalVal = new Currency();

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;

            // The set-level field value is added without a null check, unlike the row branch
            // below.
            curTotalVal.add((Currency) fld.getValue(context, tset));
        }

        else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;

            if (row != null && fld.getValue(context, row) != null) {
                curTotalVal.add((Currency) fld.getValue(context, row));
            }
        }

        return curTotalVal;
    }

    /**
     * Sums the field over the rows, or over the single row, whose parent manufacturer ID matches
     * strManufacturerID. The result is an empty Currency when nothing matches.
     */
    public Currency getMFGValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
        Currency curMfgValue = new Currency();

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;

            //Get all rows with the same MFG Code
            for (ITransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    String strRowMfgID = ManufacturerUtil.getMFGID(context, row);
                    // Each row's own manufacturer ID is mapped to its parent ID, so rows from
                    // child manufacturers count toward their parent.
                    String strParentMFGID = ManufacturerUtil.getParentMFGID(context, strRowMfgID);

                    // StringExtras.isEqualNULL decides the match between the row's parent ID and
                    // the requested ID.
                    if (StringExtras.isEqualNULL(strParentMFGID, strManufacturerID)) {
                        if (fld.getValue(context, row) != null) {
                            curMfgValue.add((Currency) fld.getValue(context, row));
                        }
                    }
                }
            }

        }

        else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;

            if (row != null) {
                String strRowMfgID = ManufacturerUtil.getMFGID(context, row);
                String strParentMFGID = ManufacturerUtil.getParentMFGID(context, strRowMfgID);

                if (StringExtras.isEqualNULL(strParentMFGID, strManufacturerID)) {
                    if (fld.getValue(context, row) != null) {
                        curMfgValue.add((Currency) fld.getValue(context, row));
                    }
                }
            }
        }

        return curMfgValue;
    }

    /**
     * Returns null when the value is absent or the transaction is neither a set nor a row, and
     * getSplitValue then leaves the value unscaled.
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        PercentTotaller pct = null;
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, tset);
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;

            // For a row, the total is taken from the row's whole transaction set, so a row's share
            // is measured against the entire set.
            if (row != null && fld.getValue(context, row.getTransactionSet()) != null) {
                pct = (PercentTotaller) fld.getValue(context, row.getTransactionSet());
            }
        }

        return pct;
    }

    public PercentTotaller getMFGPercentageValue(UserContext context, IField fld, String strManufacturerID, Object oTransaction) throws Exception {
        // Starts as an empty totaller, so a result is returned even when no rows match.
        PercentTotaller pct = new PercentTotaller();

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;

            //Get all rows with the same MFG Code
            for (ITransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    String strRowMfgID = ManufacturerUtil.getMFGID(context, row);
                    String strParentMFGID = ManufacturerUtil.getParentMFGID(context, strRowMfgID);

                    if (StringExtras.isEqualNULL(strParentMFGID, strManufacturerID)) {
                        if (fld.getValue(context, row) != null) {
                            PercentTotaller rowpct = (PercentTotaller) fld.getValue(context, row);
                            // Row totallers are merged with add, which accumulates their
                            // numerators and denominators for the set-wide ratio.
                            pct.add(rowpct);
                        }
                    }
                }
            }

        }

        else {
            if (oTransaction instanceof ITransactionSetRow) {
                ITransactionSetRow row = (ITransactionSetRow) oTransaction;

                if (row != null) {
                    String strRowMfgID = ManufacturerUtil.getMFGID(context, row);
                    String strParentMFGID = ManufacturerUtil.getParentMFGID(context, strRowMfgID);

                    if (StringExtras.isEqualNULL(strParentMFGID, strManufacturerID)) {
                        if (fld.getValue(context, row) != null) {
                            // In the row case the row's own totaller replaces the empty one
                            // instead of being added to it.
                            pct = (PercentTotaller) fld.getValue(context, row);
                        }
                    }
                }
            }
        }

        return pct;
    }
}
