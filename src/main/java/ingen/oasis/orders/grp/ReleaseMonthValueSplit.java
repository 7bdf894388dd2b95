/*
 * A split that carries one release month (yyyy-MM) and divides currency and percentage values of a
 * transaction among release months. Under a value split, a currency amount is scaled by the share
 * of the whole value that belongs to rows released in this month, where each matching row counts
 * only its released fraction of quantity. Percentage fields are handled the same way, separately
 * on the numerator and the denominator of a PercentTotaller. Helper methods compute the total, the
 * month subtotal and each row's released portion, matching months by formatting each row's
 * customer PO line released date with the same pattern ReleaseMonth uses. Any other field type
 * throws UnsupportedOperationException.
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

public class ReleaseMonthValueSplit extends ValueSplit {

	/**
	 * The month string is stored by ValueSplit; getValue later returns it and getSplitValue casts
	 * it back to String.
	 */
	public ReleaseMonthValueSplit(IField field, Object oValue) {
		super(field, oValue);
	}

	@Override
	public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {

		if (fld instanceof CurrencyField) {

			// A null amount passes through unchanged.
			if (oValue == null) {
				return oValue;
			}

			Currency curVal = (Currency) oValue;

			// A percentage split only takes its percentage of the amount and ignores release
			// months.
			if (split instanceof PercentageSplit) {
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit) split;
				// The ratio is the month subtotal over the total, both in the default currency,
				// e.g. a total of 1000 with 250 from rows released this month gives d = 0.25,
				// which is passed to getPercentOf on the incoming amount.
				Currency curTotal = getTotalValue(context, fld, oTransaction);
				BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
				String strReleasedMonth = (String) getValue();
				Currency curReleasedMonthTotal = getReleasedMonthValue(context, fld, strReleasedMonth, oTransaction);
				BigDecimal bdReleasedMonthTotal = curReleasedMonthTotal.get(Currency.getDefaultCurrency());

				// A zero total yields a zero amount instead of dividing by zero.
				if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
					double d = bdReleasedMonthTotal.doubleValue() / bdTotal.doubleValue();
					curVal = curVal.getPercentOf(d);
				}
				else {
					BigDecimal bd = BigDecimal.ZERO;
					curVal = new Currency(bd);
				}
			}
			return curVal;
		}
		else if (fld instanceof PercentageField) {
			// A value that is not a PercentTotaller, a blank month, or a null total all fall
			// through to return the value unchanged.
			if (oValue instanceof PercentTotaller) {

				String strReleasedMonth = (String) getValue();
				if (!StringExtras.isBlankNULL(strReleasedMonth)) {

					PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
					if (totalPCT != null) {

						PercentTotaller releasedMonthPCT = getReleasedMonthPercentageValue(context, fld, strReleasedMonth, oTransaction);
						if (releasedMonthPCT != null) {
							BigDecimal bdNumerator = null;
							BigDecimal bdDenominator = null;

							BigDecimal bdTotalNumerator = totalPCT.getNumerator();
							BigDecimal bdReleasedMonthNumerator = releasedMonthPCT.getNumerator();

							// The numerator is scaled by month numerator over total numerator; a
							// null or zero total leaves bdNumerator null.
							if (bdTotalNumerator != null && bdReleasedMonthNumerator != null && bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0) {
								double d = bdReleasedMonthNumerator.doubleValue() / bdTotalNumerator.doubleValue();
								PercentTotaller curPCT = (PercentTotaller) oValue;
								bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
							}

							BigDecimal bdTotalDenominator = totalPCT.getDenominator();
							BigDecimal bdReleasedMonthDenominator = releasedMonthPCT.getDenominator();

							if (bdTotalDenominator != null && bdReleasedMonthDenominator != null && bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0) {
								double d = bdReleasedMonthDenominator.doubleValue() / bdTotalDenominator.doubleValue();
								PercentTotaller curPCT = (PercentTotaller) oValue;
								bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d), 4);
							}

							// A new totaller is built only when both parts could be scaled;
							// otherwise the month's own totaller is returned as it is.
							if (bdNumerator != null && bdDenominator != null) {
								return new PercentTotaller(bdNumerator, bdDenominator);
							}
							return releasedMonthPCT;
						}
					}
				}
			}
			return oValue;
		}
		else {
			throw new UnsupportedOperationException("Requested value to split not supported");
		}
	}

	/**
	 * Sums the field's value for the set, or for the row when that value is not null, into a fresh
	 * Currency; any other object gives an empty Currency.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		Currency curTotalVal = new Currency();
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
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
	 * Adds the released portion of every row whose formatted release month equals
	 * strReleasedMonth, skipping rows whose field value is null; a row with no released date is
	 * compared with a null month.
	 */
	public Currency getReleasedMonthValue(UserContext context, IField fld, String strReleasedMonth, Object oTransaction) throws Exception {

		// Uses the same pattern as ReleaseMonth so row months match the split's stored month.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		Currency curReleasedMonthValue = new Currency();
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			for (ITransactionSetRow row : tset.getRows()) {
				String strRowReleasedMonth = null;
				if (row != null) {
					Date releasedDate = row.getCustomerPOLine().getReleasedDate();
					if (releasedDate != null && releasedDate instanceof Date) {
						strRowReleasedMonth = dateFormat.format(releasedDate);
					}

					if (StringExtras.isEqualNULL(strRowReleasedMonth, strReleasedMonth)) {
						if (fld.getValue(context, row) != null) {
							curReleasedMonthValue.add(getReleasedValue(context, fld, row));
						}
					}
				}
			}
		}
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			String strRowReleasedMonth = null;
			if (row != null) {
				Date releasedDate = row.getCustomerPOLine().getReleasedDate();
				if (releasedDate != null && releasedDate instanceof Date) {
					strRowReleasedMonth = dateFormat.format(releasedDate);
				}

				if (StringExtras.isEqualNULL(strRowReleasedMonth, strReleasedMonth)) {
					if (fld.getValue(context, row) != null) {
						curReleasedMonthValue.add(getReleasedValue(context, fld, row));
					}
				}
			}
		}
		return curReleasedMonthValue;
	}

	// Scales the row value by the released share of the row quantity.
	public Currency getReleasedValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception {

		Currency curTotalRowVal = (Currency) fld.getValue(context, row);

		Quantity fldQuantity = new Quantity();
		BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);

		QuantityReleased fldQtyReleased = new QuantityReleased();
		BigDecimal bdReleasedRowQty = (BigDecimal) fldQtyReleased.getValue(context, row);

		// The ratio stays 0 when either quantity is missing or the total quantity is zero, so such
		// a row adds nothing, e.g. quantity 10 with 4 released gives 0.4.
		double dReleasedRatio = 0;
		if (bdTotalRowQty != null && bdReleasedRowQty != null && bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0) {
			dReleasedRatio = bdReleasedRowQty.doubleValue() / bdTotalRowQty.doubleValue();
		}

		curTotalRowVal = curTotalRowVal.getPercentOf(dReleasedRatio);

		return curTotalRowVal;
	}

	/**
	 * For a row, the total is taken from the row's whole transaction set rather than from the row;
	 * null comes back when that value is null or the object is neither type.
	 */
	public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		PercentTotaller pct = null;
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			pct = (PercentTotaller) fld.getValue(context, tset);
		}
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			if (row != null && fld.getValue(context, row.getTransactionSet()) != null) {
				pct = (PercentTotaller) fld.getValue(context, row.getTransactionSet());
			}
		}
		return pct;
	}

	/**
	 * Accumulates into a fresh PercentTotaller the released portion of each row that falls in the
	 * given month, for a whole set or a single row.
	 */
	public PercentTotaller getReleasedMonthPercentageValue(UserContext context, IField fld, String strReleasedMonth, Object oTransaction)
		throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		PercentTotaller pct = new PercentTotaller();
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			for (ITransactionSetRow row : tset.getRows()) {
				String strRowReleasedMonth = null;
				if (row != null) {
					Date releasedDate = row.getCustomerPOLine().getReleasedDate();
					if (releasedDate != null && releasedDate instanceof Date) {
						strRowReleasedMonth = dateFormat.format(releasedDate);
					}

					if (StringExtras.isEqualNULL(strRowReleasedMonth, strReleasedMonth)) {
						pct.add(getReleasedPercentageValue(context, fld, row));
					}
				}
			}
		}
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			String strRowReleasedMonth = null;
			Date releasedDate = row.getCustomerPOLine().getReleasedDate();
			if (releasedDate != null && releasedDate instanceof Date) {
				strRowReleasedMonth = dateFormat.format(releasedDate);
			}

			if (StringExtras.isEqualNULL(strRowReleasedMonth, strReleasedMonth)) {
				pct.add(getReleasedPercentageValue(context, fld, row));
			}
		}
		return pct;
	}

	/**
	 * Multiplies both numerator and denominator by released over total quantity, so the row's own
	 * percentage is unchanged but its weight in a sum shrinks, e.g. 3/12 with 5 of 10 released
	 * becomes 1.5/6; a null field value is returned as null.
	 */
	public PercentTotaller getReleasedPercentageValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception {
		PercentTotaller pct = (PercentTotaller) fld.getValue(context, row);

		if (pct != null) {

			BigDecimal bdTotalNumerator = pct.getNumerator();
			BigDecimal bdTotalDenominator = pct.getDenominator();

			Quantity fldQuantity = new Quantity();
			BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);

			QuantityReleased fldQtyReleased = new QuantityReleased();
			BigDecimal bdReleasedRowQty = (BigDecimal) fldQtyReleased.getValue(context, row);

			double dReleasedRatio = 0;
			if (bdTotalRowQty != null && bdReleasedRowQty != null && bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0) {
				dReleasedRatio = bdReleasedRowQty.doubleValue() / bdTotalRowQty.doubleValue();
			}

			bdTotalNumerator = norian.math.BDMath.multiply(bdTotalNumerator, new BigDecimal(dReleasedRatio));
			bdTotalDenominator = norian.math.BDMath.multiply(bdTotalDenominator, new BigDecimal(dReleasedRatio));

			// A new totaller is built from the scaled parts instead of changing the object that
			// fld returned.
			pct = new PercentTotaller();
			pct.addNumerator(bdTotalNumerator);
			pct.addDenominator(bdTotalDenominator);
		}
		return pct;
	}
}
