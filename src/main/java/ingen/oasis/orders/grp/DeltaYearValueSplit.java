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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * DeltaYearValueSplit
 *
 */
public class DeltaYearValueSplit extends ValueSplit {
    /**
     * @param field fld
     * @param oValue oValue
     */
    public DeltaYearValueSplit(IField field, Object oValue) {
        // The value given here is read back through getValue() as the delta year string, matched
        // against change dates formatted as "yyyy".
        super(field, oValue);
    }

    /**
     * Routine to get split values
     */
    @Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
        // Currency fields are scaled to the delta year's share, percentage fields are rebuilt from
        // the delta year's numerator and denominator, and any other field type throws.
        if (fld instanceof CurrencyField) {
            // Only currency fields whose name contains "Delta" are split; every other currency
            // field yields a zero currency.
            if (fld.getName().contains("Delta")) {
                // A null value is passed through unchanged for both split kinds.
                if (oValue == null)
                    return oValue;

                Currency curVal = (Currency) oValue;
                if (split instanceof PercentageSplit) {
                    PercentageSplit pSplit = (PercentageSplit) split;
                    curVal = curVal.getPercentOf(pSplit.getPercentage());
                } else if (split instanceof ValueSplit) {
                    ValueSplit vs = (ValueSplit) split;
                    // Get the total value
                    Currency curTotal = getTotalValue(context, fld, oTransaction);
                    BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());

                    // Get the delta year value
                    String strDeltaYear = (String) getValue();
                    // The year's share is the delta-year total over the total, both read in the
                    // default currency.
                    Currency curDeltaYearTotal = getDeltaYearValue(context, fld, strDeltaYear, oTransaction);
                    BigDecimal bdDeltaYearTotal = curDeltaYearTotal.get(Currency.getDefaultCurrency());

                    // Compute the ratio
                    if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
                        // The ratio is computed in double precision. For example, a delta-year
                        // total of 250 against a total of 1000 gives 0.25, which is passed to
                        // getPercentOf.
                        double d = bdDeltaYearTotal.doubleValue() / bdTotal.doubleValue();
                        curVal = curVal.getPercentOf(d);
                    } else {
                        // Probably would not happen since we should have no
                        // rows with a total quantity of zero.
                        // All cases should have some value of 0.0. But having
                        // zero quantity AR Release lines.
                        BigDecimal bd = BigDecimal.ZERO;
                        // A zero total yields a zero currency rather than dividing by zero.
                        curVal = new Currency(bd);
                    }
                }

                // Return the value
                return curVal;
            } else {
                return new Currency(new BigDecimal(0));
            }
        } else if (fld instanceof PercentageField) {
            // Values that are not a PercentTotaller are returned as they are, as are all values
            // when the year is blank.
            if (oValue instanceof PercentTotaller) {

                String strDeltaYear = (String) getValue();
                if (!StringExtras.isBlankNULL(strDeltaYear)) {
                    // Get the total value
                    PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);

                    if (totalPCT != null) {
                        // Get the delta value
                        PercentTotaller releasedYearPCT = getDeltaYearPercentageValue(context, fld, strDeltaYear, oTransaction);

                        if (releasedYearPCT != null) {
                            BigDecimal bdNumerator = null;
                            BigDecimal bdDenominator = null;

                            // Compute the ratio
                            // get the total numerator and percent in delta year
                            BigDecimal bdTotalNumerator = totalPCT.getNumerator();
                            BigDecimal bdDeltaYearNumerator = releasedYearPCT.getNumerator();

                            if (bdTotalNumerator != null && bdDeltaYearNumerator != null) {
                                if (bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0) {
                                    // The numerator is scaled by the delta-year numerator over the
                                    // total numerator, passing 4 as the third argument to
                                    // BDMath.multiply. A null or zero total numerator leaves
                                    // bdNumerator null.
                                    double d = bdDeltaYearNumerator.doubleValue() / bdTotalNumerator.doubleValue();
                                    PercentTotaller curPCT = (PercentTotaller) oValue;
                                    bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
                                }
                            }

                            // get the total denominator and percent in delta year
                            BigDecimal bdTotalDenominator = totalPCT.getDenominator();
                            BigDecimal bdDeltaYearDenominator = releasedYearPCT.getDenominator();

                            if (bdTotalDenominator != null && bdDeltaYearDenominator != null) {
                                if (bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0) {
                                    double d = bdDeltaYearDenominator.doubleValue() / bdTotalDenominator.doubleValue();
                                    PercentTotaller curPCT = (PercentTotaller) oValue;
                                    bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
                                }
                            }

                            // Return the value
                            if (bdNumerator != null && bdDenominator != null) {
                                return new PercentTotaller(bdNumerator, bdDenominator);
                            }

                            return releasedYearPCT;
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
     * Routine to get total value
     */
    public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        // Starts empty, so a row whose field value is null yields an empty currency.
        Currency curTotalVal = new Currency();

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            curTotalVal.add((Currency) fld.getValue(context, tset));
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;

            if (row != null) {
                if (fld.getValue(context, row) != null)
                    curTotalVal.add((Currency) fld.getValue(context, row));
            }
        }

        return curTotalVal;
    }

    /**
     * Routine to get the delta year value
     */
    public Currency getDeltaYearValue(UserContext context, IField fld, String strDeltaYear, Object oTransaction) throws Exception {
        // SimpleDateFormat is not thread-safe, so each call builds its own instance.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        Currency curDeltaYearValue = new Currency();

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;

            for (ITransactionSetRow row: tset.getRows()) {
                ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<>();
                // getDeltas fills the list passed in.
                row.getCustomerPOLine().getDeltas(context, poLineDeltas);

                if (poLineDeltas != null) {
                    for (CHSC_POLINE_DELTA poLineDelta: poLineDeltas) {
                        // Reset for each delta, so a delta with no change date is compared using a
                        // null year.
                        String strRowDeltaYear = null;

                        if (poLineDelta != null) {
                            Date DeltaDate = poLineDelta.getChangeDate();

                            if (DeltaDate != null && DeltaDate instanceof Date)
                                strRowDeltaYear = dateFormat.format(DeltaDate);

                            if (StringExtras.isEqualNULL(strRowDeltaYear, strDeltaYear)) {
                                curDeltaYearValue.add(getDeltaValue(context, fld, poLineDelta));
                            }
                        }
                    }
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            // Declared outside the loop, so a delta with no change date keeps the year of the
            // delta before it.
            String strRowDeltaYear = null;

            if (row != null) {
                ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<>();
                row.getCustomerPOLine().getDeltas(context, poLineDeltas);

                if (poLineDeltas != null) {
                    for (CHSC_POLINE_DELTA poLineDelta: poLineDeltas) {
                        // Get the delta date
                        java.util.Date deltaDate = poLineDelta.getChangeDate();

                        if (deltaDate != null && deltaDate instanceof java.util.Date)
                            strRowDeltaYear = dateFormat.format(deltaDate);

                        // Good match then process the value as a delta
                        if (StringExtras.isEqualNULL(strRowDeltaYear, strDeltaYear)) {
                            if (fld.getValue(context, row) != null)
                                curDeltaYearValue.add(getDeltaValue(context, fld, row));
                            break;
                        }
                    }
                }
            }
        }

        // Return the value
        return curDeltaYearValue;
    }

    /**
     * Routine to get the delta value from an order line delta object
     */
    public Currency getDeltaValue(UserContext context, IField fld, CHSC_POLINE_DELTA delta) throws Exception {
        Currency curPoLineDeltaVal = null;
        // The field may give a Currency or a BigDecimal; a BigDecimal is wrapped in a new
        // Currency.
        Object o = fld.getValue(context, delta);
        if (!(o instanceof Currency)) {
            curPoLineDeltaVal = new Currency((BigDecimal) fld.getValue(context, delta));
        } else {
            curPoLineDeltaVal = (Currency) o;
        }
        return curPoLineDeltaVal;
    }

    /**
     * Routine to get the delta value from an order line
     */
    public Currency getDeltaValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception {
        // Get the total AR release value and quantity for the order line
        Currency curTotalRowVal = (Currency) fld.getValue(context, row);
        Quantity fldQuantity = new Quantity();
        BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);

        // Get the delta AR release quantity from the order line
        QuantityReleased fldQtyDelta = new QuantityReleased();
        BigDecimal bdDeltaRowQty = (BigDecimal) fldQtyDelta.getValue(context, row);

        // Compute the delta ratio using the ar release delta quantity as the
        // numerator and the total ar release quantity as the denominator
        // and convert the result to a double data type.
        double dDeltaRatio = 0;
        // Ratio of released to total quantity. For example, 30 released of 120 gives 0.25. A null
        // or zero quantity leaves the ratio at 0, so the result is getPercentOf(0).
        if (bdTotalRowQty != null && bdDeltaRowQty != null)
            if (bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0)
                dDeltaRatio = bdDeltaRowQty.doubleValue() / bdTotalRowQty.doubleValue();

        // Compute the value increase using the delta ratio
        curTotalRowVal = curTotalRowVal.getPercentOf(dDeltaRatio);

        // Return the value
        return curTotalRowVal;
    }

    /**
     * Routine to get total percentage value
     */
    public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
        PercentTotaller pct = null;

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;
            pct = (PercentTotaller) fld.getValue(context, tset);
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            if (row != null) {
                // For a row, the total comes from the row's whole transaction set, not from the
                // row itself. Returns null for other transaction types.
                if (fld.getValue(context, row.getTransactionSet()) != null)
                    pct = (PercentTotaller) fld.getValue(context, row.getTransactionSet());
            }
        }

        return pct;
    }

    /**
     * Routine to get the delta percentage value
     */
    public PercentTotaller getDeltaYearPercentageValue(UserContext context, IField fld, String strDeltaYear, Object oTransaction) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        // Starts as an empty totaller, so this method never returns null.
        PercentTotaller pct = new PercentTotaller();

        if (oTransaction instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) oTransaction;

            for (ITransactionSetRow row: tset.getRows()) {
                // Set per row, not per delta, so within one row a delta with no change date keeps
                // the previous delta's year.
                String strRowDeltaYear = null;

                if (row != null) {
                    ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<>();
                    row.getCustomerPOLine().getDeltas(context, poLineDeltas);

                    if (poLineDeltas != null) {
                        for (CHSC_POLINE_DELTA poLineDelta: poLineDeltas) {
                            // Get the delta date
                            java.util.Date deltaDate = poLineDelta.getChangeDate();

                            if (deltaDate != null && deltaDate instanceof java.util.Date)
                                strRowDeltaYear = dateFormat.format(deltaDate);

                            // Good match then process the value as a delta
                            if (StringExtras.isEqualNULL(strRowDeltaYear, strDeltaYear)) {
                                pct.add(getDeltaPercentageValue(context, fld, row));
                                break;
                            }

                        }
                    }
                }
            }
        } else if (oTransaction instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oTransaction;
            String strRowDeltaYear = null;
            ArrayList<CHSC_POLINE_DELTA> poLineDeltas = new ArrayList<>();
            row.getCustomerPOLine().getDeltas(context, poLineDeltas);

            if (poLineDeltas != null) {
                for (CHSC_POLINE_DELTA poLineDelta: poLineDeltas) {
                    // Get the delta date
                    java.util.Date deltaDate = poLineDelta.getChangeDate();

                    if (deltaDate != null && deltaDate instanceof java.util.Date)
                        strRowDeltaYear = dateFormat.format(deltaDate);

                    // Good match then process the value as a delta
                    if (StringExtras.isEqualNULL(strRowDeltaYear, strDeltaYear)) {
                        pct.add(getDeltaPercentageValue(context, fld, row));
                        break;
                    }
                }
            }
        }

        return pct;
    }

    /**
     * Routine to get the delta percentage value
     */
    public PercentTotaller getDeltaPercentageValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception {
        // Get the total percentage value for the order line
        PercentTotaller pct = (PercentTotaller) fld.getValue(context, row);

        if (pct != null) {
            // Get the total percentage value from the order line
            BigDecimal bdTotalNumerator = pct.getNumerator();
            BigDecimal bdTotalDenominator = pct.getDenominator();

            // Get the total ar release quantity from the order line
            Quantity fldQuantity = new Quantity();
            BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);

            // Get the delta ar release quantity from the order line
            QuantityReleased fldQtyDelta = new QuantityReleased();
            BigDecimal bdDeltaRowQty = (BigDecimal) fldQtyDelta.getValue(context, row);

            // Compute the delta ratio using the ar release delta quantity as
            // the numerator and the total ar release quantity as the
            // denominator and convert the result to a double data type.
            double dDeltaRatio = 0;
            // Same quantity ratio as in the currency case; a null or zero total quantity gives 0.
            if (bdTotalRowQty != null && bdDeltaRowQty != null)
                if (bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0)
                    dDeltaRatio = bdDeltaRowQty.doubleValue() / bdTotalRowQty.doubleValue();

            // Compute the delta percentage value using the delta ratio
            bdTotalNumerator = norian.math.BDMath.multiply(bdTotalNumerator, new BigDecimal(dDeltaRatio));
            bdTotalDenominator = norian.math.BDMath.multiply(bdTotalDenominator, new BigDecimal(dDeltaRatio));

            // Set the delta percentage value in the percentage totaller
            pct = new PercentTotaller();
            pct.addNumerator(bdTotalNumerator);
            pct.addDenominator(bdTotalDenominator);
        }

        // Return the value
        return pct;
    }
}
