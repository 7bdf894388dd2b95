package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Order-level total rep take of the overage, shown once per order in the report header.
 */
public class OverageSplitPerTransaction extends CurrencyField {

	/**
	 * Unique name for this field
	 * @return String representing a unique name
	 */
	public String getName() {
		return "OverageSplitPerTransaction";
	}

	public String getDisplayName() { return "Order Total Overage Split"; }

	public String getColumnName() { return "Overage Split"; }

	/**
	 * Textual description of this field
	 * @return String Field description
	 */
	public String getDescription() {
		return "Total rep take of the overage on the order";
	}

	/**
	 * Value for Order or Order Line assigned to this field
	 * @param context Operating user
	 * @param oSource Object to evaluate.  Should be an ITransactionSet or ITransactionSetRow.
	 * @return Object Numeric value derived for the passed object
	 * @throws Exception Something unexpected happened during evaluation
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {

		if (oSource instanceof ITransactionSet) {

			// delegate to the OverageSplit field for the order total
			OverageSplit overageSplit = new OverageSplit();
			// Delegating keeps the header equal to OverageSplit for the order. That value sums
			// rows that are neither split nor cancelled, and a new instance starts outside
			// cancelled-line mode.
			return overageSplit.getValue(context, oSource);

		} else {

			// Any source other than an order, rows included, yields a Currency built from null, so
			// only the header shows a figure.
			BigDecimal bd = null;
			return new Currency(bd);

		}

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

		// the order total is returned unsplit
		return oValue;

	}

	/**
	 * This field can be totalled.  Default return of false.
	 * @return boolean TRUE if this field can be totalled, false otherwise.
	 */
	public boolean isTotalable() {
		// Header values are summed across orders when the report totals this column.
		return true;
	}

	/**
	 * Return an example value that can be used to show a typical return from this field
	 * @return Object Example value that can be used to show a typical return from this field
	 */
	public Object getExampleValue() {
		return new Currency(new BigDecimal(.7));
	}


	/**
	 * Determine the rendering location for the field in a given report
	 * @return String the report section name
	 */
	public String getReportSectionType() {
		// The header section renders the value once per order rather than per line.
		return "Header";
	}

}
