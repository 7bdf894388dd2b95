package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * Percentage field returned as a PercentTotaller. Numerator and denominator are kept apart so
 * combined values are built from the parts.
 */
public class OveragePercentPerUnit extends PercentageField {

 	private boolean bIncludeCanceledLines = false;
	/**
	 * Unique name for this field
	 * @return String representing a unique name
	 */
	public String getName() {
		return "OveragePercentPerUnit";
	}

	public String getDisplayName() { return "Per Unit Over %"; }

	public String getColumnName() {
		return "Per Unit Over %";
	}

	/**
	 * Textual description of this field
	 * @return String Field description
	 */
	public String getDescription() {
		return "Percentage of the Overage - per unit";
	}

	/**
	 * Value for Order or Order Line assigned to this field
	 * @param context Operating user
	 * @param oSource Object to evaluate.  Should be an ITransactionSet or ITransactionSetRow.
	 * @return Object Numeric value derived for the passed object
	 * @throws Exception Something unexpected happened during evaluation
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {

		PercentTotaller pct = new PercentTotaller();

		// For an order the ratio is the OverageSplit total over the Overage total, both read in
		// the default currency. Example: a split of 30 over an overage of 200 gives 0.15.
		if (oSource instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = tset.getReferencedPO();
			// Without a referenced PO the totaller is returned empty.
			if (po != null) {
				OverageSplit overageSplit = new OverageSplit();
				Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
				BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

				Overage totalOverage = new Overage();
				Currency curTotalOverage = (Currency) totalOverage.getValue(context, oSource);
				BigDecimal bdTotalOverage = curTotalOverage.get(Currency.getDefaultCurrency());

				pct.addNumerator(bdOverageSplit);
				pct.addDenominator(bdTotalOverage);
			}

		} else if (oSource instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oSource;
			if (row != null) {
				// The row's overage percent over 100. Example: a percent of 12 gives 0.12.
				pct.addNumerator(row.getOveragePercent());
				pct.addDenominator(BigDecimal.valueOf(100));							
			}

		}

		return pct;
	}

	/**
	 * We support value splitting so override this method
	 * to manage the split value
	 * @param context Operating user
	 * @param oTransaction Primary object that this value relates to.
	 * @param oValue Value to be split.  Must be the return type for this class
	 * @param split Object that represents the mechanism by which we should be performing splits
	 * @return Object value representing the split of oValue.
	 * @throws Exception Something unexpected happened during evaluation
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {

		PercentTotaller pct = null;

		// A null value is returned as null without consulting the split.
		if (oValue != null) {

			if (!(oValue instanceof PercentTotaller)) {
				throw new UnsupportedOperationException("Requested value to split not supported");
			}

			pct = (PercentTotaller) oValue;

			// CanceledValueSplit is tested before ValueSplit because it is also cast to
			// ValueSplit. Reordering would route it through the plain branch.
			if (split instanceof CanceledValueSplit) {
				bIncludeCanceledLines = true;
				ValueSplit vs = (ValueSplit)split;
				pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
				bIncludeCanceledLines = false;
			} else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit)split;
				pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
			} else {
				// Any split that is not a ValueSplit is rejected.
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		}

		return pct;
	}


	/**
	 * Return a string representing the passed value value.
	 * @param context Operating user
	 * @param oValue to render
	 * @return String Formatted output for oValue, empty if oValue is not a PercentTotaller
	 * @throws Exception Something unexpected happened during formatting
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		// Values that are not a PercentTotaller render as an empty string.
		if (oValue instanceof PercentTotaller) {
			PercentTotaller pct = (PercentTotaller)oValue;
			return pct.format();	
		}
		return "";

	}


	/**
	 * Default width for this column
	 * @return int
	 */
	public int getDefaultWidth() {
		return 35;
	}


	/**
	 * Return an example value that can be used to show a typical return from this field
	 * @return Object Example value that can be used to show a typical return from this field
	 */
	public Object getExampleValue() {
		// The example is a display string, not a PercentTotaller.
		return "10%";
	}


}
