/*
 * Splits a numeric report value among manufacturer part numbers, with each split holding one part
 * number as its value. getSplitValue scales a currency or percentage value by the share that rows
 * with this part number hold of the whole set or row, using the helper methods below to gather
 * both totals. Rows are matched by running each one through MfgPartNumber.getRLPartNumber and
 * comparing the result case-insensitively with the split's value. A null or blank split value, as
 * MfgPartNumber creates when a transaction has no part numbers, leaves values unscaled.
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

public class MfgPartNumberValueSplit extends ValueSplit {

    public MfgPartNumberValueSplit(IField field, Object oValue) {
        super(field, oValue);
    }

    @Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
        //Determine the field type and split on its primitive value.
        //Only CurrencyField and PercentageField values are supported.
        if (fld instanceof CurrencyField) {
            // A missing currency value is passed through unsplit.
            if (oValue == null) {
                return (oValue);
            }
            Currency curVal = (Currency) oValue;
            // A percentage split takes its fixed percentage of the value; any other ValueSplit,
            // including this class, is handled by part-number share.
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                // This split's own part number; null marks the fallback split from
                // MfgPartNumber.getSplitList.
                String strValue = (String) this.getValue();
                if (strValue == null) {
                    //Do default processing.
                    return (curVal);
                }
                //Get the total of all values
                Currency curTotal = getTotalValue(context, fld, oTransaction);
                // Both totals are read in the default currency only.
                BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
                //Get total of all values for the given Manufacturer Part Number.
                Currency curPartNumberValueTotal = getPartNumberValue(context, fld, strValue, oTransaction);
                BigDecimal bdPartNumberTotal = curPartNumberValueTotal.get(Currency.getDefaultCurrency());
                // The share is the part's total over the overall total, so 100 of 400 gives 0.25,
                // which is passed to getPercentOf; a zero overall total yields a zero currency
                // instead of a division.
                if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
                    double d = bdPartNumberTotal.doubleValue() / bdTotal.doubleValue();
                    curVal = curVal.getPercentOf(d);
                } else {
                    BigDecimal bd = BigDecimal.ZERO;
                    curVal = new Currency(bd);
                }
            }
            return (curVal);
        } else if (fld instanceof PercentageField) {
            // Only PercentTotaller values are scaled; any other value under a PercentageField is
            // returned as is.
            if (oValue instanceof PercentTotaller) {
                String strValue = (String) this.getValue();
                // A blank split value, as in the fallback split, returns the value unscaled.
                if (StringExtras.isBlankNULL(strValue)) {
                    //Do default processing.
                    return (oValue);
                }
                //Get the total of all PercentTotallers, or the row's own when a single row is
                //passed in.
                PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
                // Without an overall total there is nothing to divide by, so the value is returned
                // unscaled.
                if (totalPCT == null) {
                    //Do default processing.
                    return (oValue);
                }
                //Get total of all PercentTotallers for the given Mfg Part Number.
                PercentTotaller partPCT = getPartNumberPercentageValue(context, fld, strValue, oTransaction);
                if (partPCT == null) {
                    //Do default processing.
                    return (oValue);
                }
                BigDecimal bdNumerator = null;
                BigDecimal bdDenominator = null;
                //Scale the numerator by the part's share.
                BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                BigDecimal bdPartTotalNumerator = partPCT.getNumerator();
                // Numerator and denominator are each scaled by their own share. A total numerator
                // of 200 and a part numerator of 50 give 0.25, so a current numerator of 80
                // becomes 20 at four decimal places.
                if (bdTotalNumerator != null && bdPartTotalNumerator != null) {
                    if (bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0) {
                        double d = bdPartTotalNumerator.doubleValue() / bdTotalNumerator.doubleValue();
                        PercentTotaller curPCT = (PercentTotaller) oValue;
                        bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4); //4 decimal precision.
                    }
                }
                //Scale the denominator by the part's share.
                BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                BigDecimal bdPartTotalDenominator = partPCT.getDenominator();
                if (bdTotalDenominator != null && bdPartTotalDenominator != null) {
                    if (bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0) {
                        double d = bdPartTotalDenominator.doubleValue() / bdTotalDenominator.doubleValue();
                        PercentTotaller curPCT = (PercentTotaller) oValue;
                        bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                    }
                }
                // If either side could not be scaled because a total was null or zero, the part's
                // summed PercentTotaller is returned in place of a scaled copy of the current
                // value.
                if (bdNumerator != null && bdDenominator != null) {
                    return (new PercentTotaller(bdNumerator, bdDenominator));
                } else {
                    return (partPCT);
                }
            }
            //Default case.
            return (oValue);

        } else {
            // Any other field type makes the split fail.
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
    }

    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        Currency curTotalVal = new Currency();
        // For a set, the total is the field's value on the set itself rather than a sum over its
        // rows, while getPartNumberValue sums rows; a single row contributes its own value when
        // that value is not null.
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            curTotalVal.add((Currency) fld.getValue(context, tset));
        } else if (oTransaction instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            if (row != null) {
                if (fld.getValue(context, row) != null) {
                    curTotalVal.add((Currency) fld.getValue(context, row));
                }
            }
        }
        return (curTotalVal);
    }

    /**
     * Sums the field's currency values over rows whose looked-up manufacturer number equals the
     * given value, ignoring case; rows with no part number or a null field value add nothing. Rows
     * are matched by this lookup alone, without the part, accessory and courtesy-quote checks that
     * MfgPartNumber.getValue applies.
     */
    public Currency getPartNumberValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception {
        Currency curPartNumberValue = new Currency();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            for (IQuoteTransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    if (row.getPartNumber() != null) {
                        String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                        // The split value is not null here, so an empty lookup result matches only
                        // an empty split value.
                        if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                            if (fld.getValue(context, row) != null) {
                                curPartNumberValue.add((Currency) fld.getValue(context, row));
                            }
                        }
                    }
                }
            }
        } else if (oTransaction instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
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
        return (curPartNumberValue);
    }

    /**
     * For a row the total is the row's own value, not its whole transaction set's. Null here makes
     * the caller fall back to the unscaled value.
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        PercentTotaller pct = null;
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, tset);
        } else if (oTransaction instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, row);
        }
        return (pct);
    }

    /**
     * Adds up the PercentTotaller values of matching rows, using the same case-insensitive lookup
     * as getPartNumberValue. Starts from a new PercentTotaller, so no match returns that fresh
     * object rather than null; for a single row, a match replaces it with the row's own value.
     */
    public PercentTotaller getPartNumberPercentageValue(UserContext context, IField fld, String strPartNumberValue, Object oTransaction) throws Exception {
        PercentTotaller pct = new PercentTotaller();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            for (IQuoteTransactionSetRow row : tset.getRows()) {
                if (row != null) {
                    if (row.getPartNumber() != null) {
                        String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                        if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                            if (fld.getValue(context, row) != null) {
                                PercentTotaller rowpct = (PercentTotaller) fld.getValue(context, row);
                                pct.add(rowpct);
                            }
                        }
                    }
                }
            }
        } else if (oTransaction instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
            if (row != null) {
                if (row.getPartNumber() != null) {
                    String strMfgPartNo = MfgPartNumber.getRLPartNumber(context, row.getManufacturer(), row.getPartNumber());
                    if (strPartNumberValue.equalsIgnoreCase(strMfgPartNo)) {
                        if (fld.getValue(context, row) != null) {
                            pct = (PercentTotaller) fld.getValue(context, row);
                        }
                    }
                }
            }
        }
        return (pct);
    }
}
