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
import istad.chs.orders.CHSC_PO_PROBLEM;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;
import istad.print.Styles;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Split whose value is one formatted problem date string. It shares a currency or percentage field
 * value out to that date.
 */
public class ProblemDateValueSplit extends ValueSplit {

	public ProblemDateValueSplit(IField field, Object oValue) {
		super(field, oValue);
	}
	
	@Override
	public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (fld instanceof CurrencyField) {
			if (oValue == null) {
				return oValue;
			}

			Currency curVal = (Currency) oValue;
			
			// PercentageSplit is tested first, so it takes this branch even if it is also a
			// ValueSplit.
			if ( split instanceof PercentageSplit){
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit) {	
				// The value is scaled by this date's share of the field total. For example, a
				// total of 200 with 50 on this date gives d = 0.25.
				ValueSplit vs = (ValueSplit) split;
				
				// find the total value for the field
				Currency curTotal = getTotalValue(context, fld, oTransaction);
				// Only the default-currency amount of each total is compared.
				BigDecimal bdTotal = curTotal.get(Currency.getDefaultCurrency());
				
				// Get the relate Problem date string for this split
				String strProblemMonth = (String) getValue();
				// find the total value for the field on that problem date
				Currency curProblemDateTotal = getProblemDateValue(context, fld, strProblemMonth, oTransaction);
				BigDecimal bdProblemDateTotal = curProblemDateTotal.get(Currency.getDefaultCurrency());
				
				// A zero total gives a zero amount instead of dividing by zero.
				if (bdTotal.compareTo(BigDecimal.ZERO) != 0) {
					// The ratio of the problem date total to the total value
					double d = bdProblemDateTotal.doubleValue() / bdTotal.doubleValue();
					curVal = curVal.getPercentOf(d);
				} else {
					BigDecimal bd = BigDecimal.ZERO;
					curVal = new Currency(bd);
				}
				
			}
			return curVal;
		}
		else if (fld instanceof PercentageField){
			// Only PercentTotaller values are split. A blank date, a null total or a null date
			// totaller leaves the value unchanged.
			if (oValue instanceof PercentTotaller) {
				// The value of this split is the formatted problem date string
				String strProblemDate = (String) getValue();
				if (StringExtras.isBlankNULL(strProblemDate)){
					// do nothing. Return the value.
				} else {
					//split based on the problem date
					PercentTotaller totalPCT = getTotalPercentageValue(context, fld, oTransaction);
					if (totalPCT != null) {
						// find the total value for the field on that problem date
						PercentTotaller problemDatePCT = getProblemDatePercentageValue(context, fld, strProblemDate, oTransaction);
						if (problemDatePCT != null) {
							BigDecimal bdNumerator = null;
							BigDecimal bdDenominator = null;

							BigDecimal bdTotalNumerator = totalPCT.getNumerator();
							BigDecimal bdProblemDateNumerator = problemDatePCT.getNumerator();
							if (bdTotalNumerator != null && bdProblemDateNumerator != null && bdTotalNumerator.compareTo(BigDecimal.ZERO) != 0) {
								// The ratio of the problem date total to the total
								// value
								double d = bdProblemDateNumerator.doubleValue() / bdTotalNumerator.doubleValue();
								// Distribute the current Percentage value to the current Problem Date
								PercentTotaller curPCT = (PercentTotaller) oValue;
								// Numerator and denominator are scaled separately, each by its own
								// date-to-total ratio, with 4 passed as the scale. new
								// BigDecimal(double) keeps the full binary expansion of d.
								bdNumerator = BDMath.multiply(curPCT.getNumerator(), new BigDecimal(d), 4);
							}

							BigDecimal bdTotalDenominator = totalPCT.getDenominator();
							BigDecimal bdProblemDateDenominator = problemDatePCT.getDenominator();
							if (bdTotalDenominator != null && bdProblemDateDenominator != null && bdTotalDenominator.compareTo(BigDecimal.ZERO) != 0) {
								// The ratio of the problem date total to the total value
								double d = bdProblemDateDenominator.doubleValue() / bdTotalDenominator.doubleValue();
								// Distribute the current Percentage value to the current problem date
								PercentTotaller curPCT = (PercentTotaller) oValue;
								bdDenominator = BDMath.multiply(curPCT.getDenominator(), new BigDecimal(d),4);
							}

							// If either ratio cannot be formed, because a part is null or a total
							// is zero, the date's own totaller is returned rather than a scaled
							// copy of oValue.
							if (bdNumerator != null && bdDenominator != null) {
								// Totaller returned for the current Field based on the problem date
								return new PercentTotaller(bdNumerator, bdDenominator);
							} else {
								// Totaller returned for Field based on the problem date
								return problemDatePCT;
							}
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
	 * For a set, this is the set's whole field value. For a row, it is the row's value, with null
	 * adding nothing. Any other source gives a new empty Currency.
	 */
	public Currency getTotalValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		Currency curTotalVal = new Currency();
		//If the split is based on the total ITemSet
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			curTotalVal.add((Currency) fld.getValue(context, tset));
		} // Else if split is based on the current ITransactionSetRow
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			if (row != null && fld.getValue(context, row) != null) {
				curTotalVal.add((Currency) fld.getValue(context, row));
			}
		}
		return curTotalVal;
	}
	
	// Adds the released share of the field value of a row once when a problem was created on strProblemDate
	public Currency getProblemDateValue(UserContext context, IField fld, String strProblemDate, Object oTransaction) throws Exception {
		Currency curProblemDateValue = new Currency();
		// If the split is based on the total ITemSet
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
			for (ITransactionSetRow row : tset.getRows()) {
				for (CHSC_PO_PROBLEM problem : problems) {
					String strRowProblemDate = null;
					if (problem != null) {
						Date problemDate = problem.getCreateDate();
						if (problemDate!=null && problemDate instanceof Date){
							strRowProblemDate = Styles.getInstance().DFormat(problemDate);
						}
						if (StringExtras.isEqualNULL(strRowProblemDate, strProblemDate) && fld.getValue(context, row) != null) {	
							// This adds only the released share, while getTotalValue sums the full
							// value. The ratio in getSplitValue therefore compares released
							// amounts on this date against the full field total.
							curProblemDateValue.add(getProblemValue(context, fld, row));
							break;
						}
					}

				}
			}
		} // Else if split is based on the current ITransactionSetRow
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			ITransactionSet tset = row.getTransactionSet();	
			String strRowProblemDate = null;
			CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
			for (CHSC_PO_PROBLEM problem : problems) {
				if (row != null) {
					strRowProblemDate = null;
					Date problemDate = problem.getCreateDate();
					if (problemDate!=null && problemDate instanceof Date) {
						strRowProblemDate = Styles.getInstance().DFormat(problemDate);
					}
					if (StringExtras.isEqualNULL(strRowProblemDate, strProblemDate) && fld.getValue(context, row) != null) {	
						curProblemDateValue.add(getProblemValue(context, fld, row));
						break;
					}
				}
			}
		}
		return curProblemDateValue;
	}
	
	/**
	 * The row's field value scaled by quantity released over total quantity. For example, a
	 * quantity of 10 with 4 released gives a ratio of 0.4. A null or zero quantity leaves the
	 * ratio at 0.
	 */
	public Currency getProblemValue(UserContext context, IField fld, ITransactionSetRow row) throws Exception{
		// if fld is a currency field get field value
		Currency curTotalRowVal = (Currency) fld.getValue(context, row);
		// for the current ITransactionSetRow find the Total Quantity
		Quantity fldQuantity = new Quantity();
		BigDecimal bdTotalRowQty = (BigDecimal) fldQuantity.getValue(context, row);
		// for the current ITransactionSetRow find the QtyReleased
		QuantityReleased fldQtyReleased = new QuantityReleased();
		BigDecimal bdReleasedRowQty = (BigDecimal) fldQtyReleased.getValue(context, row);
		double dReleasedRatio = 0D;
		if (bdTotalRowQty != null && bdReleasedRowQty != null && bdTotalRowQty.compareTo(BigDecimal.ZERO) != 0) {
			// Ratio of Quantity Released to the Total Quantity.
			dReleasedRatio = bdReleasedRowQty.doubleValue() / bdTotalRowQty.doubleValue();
		}
		// Get the value for the release based on the ratio.
		curTotalRowVal = curTotalRowVal.getPercentOf(dReleasedRatio);
		return curTotalRowVal;
	}

	/**
	 * For a row, the total is read from its whole transaction set, not from the row. The date
	 * ratio then compares one row's part against the set. Returns null when there is no value.
	 */
	public PercentTotaller getTotalPercentageValue(UserContext context, IField fld, Object oTransaction) throws Exception {
		PercentTotaller pct = null;
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			pct = (PercentTotaller) fld.getValue(context, tset);
		} else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			if (row != null && fld.getValue(context, row.getTransactionSet()) != null) {
				pct = (PercentTotaller) fld.getValue(context, row.getTransactionSet());
			}
		}
		return pct;
	}
	
	
	// Add the %value of the numerator and the denominator for each row where a problem was created on strProblemDate.
	public PercentTotaller getProblemDatePercentageValue(UserContext context, IField fld, String strProblemDate, Object oTransaction)
			throws Exception {
		PercentTotaller pct = new PercentTotaller();
		
		// If the split is based on the total ITemSet
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
			for (ITransactionSetRow row : tset.getRows()) {
				String strRowProblemDate = null;
				if (row != null) {
					for (CHSC_PO_PROBLEM problem : problems) {
						strRowProblemDate = null;
						Date problemDate = problem.getCreateDate();
						if (problemDate!=null && problemDate instanceof Date){
							strRowProblemDate = Styles.getInstance().DFormat(problemDate);
						}
						if (StringExtras.isEqualNULL(strRowProblemDate, strProblemDate) && fld.getValue(context,  row) != null) {
							PercentTotaller rowpct = (PercentTotaller) fld.getValue(context,  row);
							pct.add(rowpct);
							break;
						}
					}
				}
			}
		} // Else if split is based on the current ITransactionSetRow
		else if (oTransaction instanceof ITransactionSetRow) {
			// For a single row, the row's own totaller replaces the empty one when any problem
			// matches. It is not summed, so several problems on the same date do not multiply it.
			// If no problem matches, an empty PercentTotaller is returned.
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			ITransactionSet tset = row.getTransactionSet();	
			CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
			String strRowProblemDate = null;
			for (CHSC_PO_PROBLEM problem : problems) {
				Date problemDate = problem.getCreateDate();
				if (problemDate!=null && problemDate instanceof Date) {
					strRowProblemDate = Styles.getInstance().DFormat(problemDate);
				}
				//If row problem date equals strProblemDate then take the row value.
				if (StringExtras.isEqualNULL(strRowProblemDate, strProblemDate) && fld.getValue(context, row) != null) {
					pct = (PercentTotaller) fld.getValue(context, row);
				}
			}
		}
		return pct;
	}


	// Returns the row's value of the percentage field.
	public PercentTotaller getReleasedPercentageValue(UserContext context, IField fld,  ITransactionSetRow row) throws Exception{
		return (PercentTotaller) fld.getValue(context, row);
	}
}
