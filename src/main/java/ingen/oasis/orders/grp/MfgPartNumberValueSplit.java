/*
 * Apportions report amounts across the manufacturer part numbers that MfgPartNumber.getSplitList
 * turns into splits, one per part number. getSplitValue handles currency and percentage fields. A
 * currency amount is scaled by the share of the field's total carried by rows with this part
 * number. A PercentTotaller has its numerator and denominator each scaled by the part's share of
 * the matching total. The helper methods resolve each row's part number through
 * MfgPartNumber.getRLPartNumber and compare it case-insensitively with the split's value, over
 * every row of a set or over a single row, and any other field type is rejected with an exception.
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

/**
 * The held value is a manufacturer part number string, or null for the catch-all split, and
 * getValue() returns it for matching.
 */
public class MfgPartNumberValueSplit extends ValueSplit {

    public MfgPartNumberValueSplit(IField field, Object oValue) {
        super(field, oValue);
    }

    @Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if (fld instanceof CurrencyField) {
            // A null amount stays null under every split.
            if (oValue == null) {
                return oValue;
            }

            Currency curVal = (Currency) oValue;

            // PercentageSplit is tested first, so a split of that type gets percentage handling
            // even if it is also a ValueSplit. Any other split type returns the amount unchanged.
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit) split;

                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                BigDecimal bdTotal;
                BigDecimal bdMfgPartNoPriceTotal;
                String strValue = (String) getValue();

                // Return whatever is in the field if split value is null
                if (strValue == null) {
                    return curVal;
                }

                // The total and the part subtotal are both read in the default currency, and their
                // ratio is passed to getPercentOf. For example, matching rows summing 50 out of a
                // total of 200 give 0.25.
                Currency curTotal = getTotalValue(context, fld, oTransaction);
                bdTotal = curTotal.get(Currency.getDefaultCurrency());
                Currency curPartNumberValueTotal = getPartNumberValue(context, fld, strValue, oTransaction);
                bdMfgPartNoPriceTotal = curPartNumberValueTotal.get(Currency.getDefaultCurrency());
                // A zero total yields a zero amount instead of dividing by zero.
                if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
                    double d = bdMfgPartNoPriceTotal.doubleValue() / bdTotal.doubleValue();
                    curVal = curVal.getPercentOf(d);
                } else {
                    BigDecimal bd = BigDecimal.ZERO;
                    curVal = new Currency(bd);
                }
            }
            return curVal;
        }
        if (fld instanceof PercentageField) {
            // Passed in value may not be PercentTotaller, may be modified from
            // a split (i.e. PercentageValueSplit)
            if (oValue instanceof PercentTotaller) {
                // A value that is not a PercentTotaller (for example, one already reshaped by
                // another split) or a blank split value falls through and is returned unchanged at
                // the end.
                String strValue = (String) getValue();

                // Return whatever is in the field if split value is blank
                if (!StringExtras.isBlankNULL(strValue)) {
                    // The total is taken from the whole set, or from the row itself when a
                    // single row is passed in.
                    PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
                    // A null total leaves the value unchanged.
                    if (totalPCT != null) {
                        PercentTotaller partPCT = getPartNumberPercentageValue(context, fld, strValue, oTransaction);
                        if (partPCT != null) {
                            BigDecimal bdNumerator = null;
                            BigDecimal bdDenominator = null;
                            BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                            BigDecimal bdPartTotalNumerator = partPCT.getNumerator();
                            // The numerator is scaled by the part's share of the total numerator,
                            // passing 4 to BDMath.multiply. For example, a part numerator of 20
                            // out of 80 gives 0.25, so a passed-in numerator of 40 becomes 10.
                            if ((bdTotalNumerator != null) && (bdPartTotalNumerator != null) && (bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0)) {
                                double d = bdPartTotalNumerator.doubleValue() / bdTotalNumerator.doubleValue();
                                PercentTotaller curPCT = (PercentTotaller) oValue;
                                bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
                            }
                            BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                            BigDecimal bdPartTotalDenominator = partPCT.getDenominator();
                            // The denominator is scaled independently by the ratio of the
                            // denominators. For example, 50 out of 100 turns a denominator of 60
                            // into 30, so with the numerator example the result is 10/30.
                            if ((bdTotalDenominator != null) && (bdPartTotalDenominator != null) && (bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0)) {
                                double d = bdPartTotalDenominator.doubleValue() / bdTotalDenominator.doubleValue();
                                PercentTotaller curPCT = (PercentTotaller) oValue;
                                bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                            }
                            // If either side could not be scaled, because a total is null or zero,
                            // the part's own summed totaller is returned instead.
                            if ((bdNumerator != null) && (bdDenominator != null)) {
                                return new PercentTotaller(bdNumerator, bdDenominator);
                            } else {
                                return partPCT;
                            }
                        }
                    }
                }
            }
            return oValue;
        } else {
            // Reached for any field that is neither a CurrencyField nor a PercentageField.
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    // get the total value of the field for the transaction
    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        // Starts from a fresh Currency, so an unrecognized transaction type or a null row value
        // adds nothing.
        Currency curTotalVal = new Currency();
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            // For a set, the total is the field's own value for the whole set, not a sum over its
            // rows.
            curTotalVal.add((Currency) fld.getValue(context, tset));
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            // add Total
            if (row != null) {
                if (fld.getValue(context, row) != null) {
                    curTotalVal.add((Currency) fld.getValue(context, row));
                }
            }
        }
        return curTotalVal;
    }

    // get the total value of the part number
    public Currency getPartNumberValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception {
        Currency curPartNumberValue = new Currency();
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            // add the field value only for rows with the manufacturer part number
            for (ITransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    if (row.getPartNumber() != null) {
                        String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                        if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                            if (fld.getValue(context, row) != null) {
                                curPartNumberValue.add((Currency) fld.getValue(context, row));
                            }
                        }
                    }
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            if (row != null) {
                if (row.getPartNumber() != null) {
                    String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                    if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                        if (fld.getValue(context, row) != null) {
                            curPartNumberValue.add((Currency) fld.getValue(context, row));
                        }
                    }
                }
            }
        }
        return curPartNumberValue;
    }

    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        // Returns null when the transaction is neither type or the field has no value, and
        // getSplitValue then leaves the value unchanged.
        PercentTotaller pct = null;
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            pct = ((PercentTotaller) fld.getValue(context, tset));
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            // A single row is measured against its own percentage, not its whole transaction
            // set's.
            pct = (PercentTotaller) fld.getValue(context, row);
        }
        return pct;
    }

    // get the percentage for the part number
    public PercentTotaller getPartNumberPercentageValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception {
        // Starts from an empty PercentTotaller and adds each matching row's totaller, so a set
        // with no matching row still yields a non-null result.
        PercentTotaller pct = new PercentTotaller();
        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            // add the field value only for rows with the manufacturer part number

            for (ITransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    // There is no part-number null check here. A blank part number gives "" from
                    // getRLPartNumber, which cannot equal the non-blank split value that
                    // getSplitValue passes in.
                    String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                    if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                        if (fld.getValue(context, row) != null) {
                            PercentTotaller rowpct = ((PercentTotaller) fld.getValue(context, row));
                            pct.add(rowpct);
                        }
                    }
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            if (row != null) {
                String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                    if (fld.getValue(context, row) != null) {
                        // For a single row, the row's own totaller replaces the empty one rather
                        // than being added to it.
                        pct = (PercentTotaller) fld.getValue(context, row);
                    }
                }
            }
        }
        return pct;
    }
}
