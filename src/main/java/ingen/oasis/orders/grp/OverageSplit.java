package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Rep take of the overage: overage per unit times overage percent times net quantity.
 */
public class OverageSplit extends CurrencyField {

	/**
	 * Selects the cancelled-line branch for rows. It is set while a CanceledValueSplit runs, or by
	 * setEvaluateCancelledLines.
	 */
	private boolean bIncludeCanceledLines = false;
	/**
	 * Unique name for this field
	 * @return String representing a unique name
	 */
	public String getName() {
		return "OverageSplit";
	}

	public String getDisplayName() { return "Overage Split"; }

	public String getColumnName() { return "Over Split"; }

	/**
	 * Textual description of this field
	 * @return String Field description
	 */
	public String getDescription() {
		return "Rep take of the overage on the order";
	}

	/**
	 * Value for Order or Order Line assigned to this field
	 * @param context Operating user
	 * @param oSource Object to evaluate.  Should be an ITransactionSet or ITransactionSetRow.
	 * @return Object Numeric value derived for the passed object
	 * @throws Exception Something unexpected happened during evaluation
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {

		Currency curVal = null;
		BigDecimal bdOverSplit = null;

		if (oSource instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet)oSource;

			/*
			 Orders that have a customer PO (Commissioned or buy)
			 should be used for Overage/Rep Take.  Otherwise, we will use
			 orders where this rep is the sales rep and we are just grabbing
			 overage.
			 */
			CHSC_PO po = tset.getReferencedPO();
			// Same PO gate as Overage: commissioned, buy, or manufacturer application.
			if (po != null && (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				// sum the overage split over all rows that are neither split nor cancelled
				for (ITransactionSetRow row : tset.getRowsForTransaction(tset.getReferencedPO())) {
					// At order level, split and cancelled rows are always skipped, whatever the
					// flag says.
					if (!row.isSplit() && !row.isCancelled()) {
						BigDecimal bdA = row.getOverage();
						BigDecimal bdP = BDMath.multiply(row.getOveragePercent(), Constants.bdP100, 4);
						BigDecimal bdOverageSplit = BDMath.multiply(bdA, bdP);
						BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
						BigDecimal bd = BDMath.multiply(bdOverageSplit, bdQty);
						// If no row qualifies, the total stays null.
						bdOverSplit = BDMath.add(bdOverSplit, bd);
					}
				}
			}


		} else if (oSource instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();

			/* Orders that have a customer PO (Commissioned or buy)
			   should be used for Overage/Rep Take. Otherwise,  we will use
			   orders where this rep is the sales rep and we are just grabbing
			   overage.
			*/
			CHSC_PO po = tset.getReferencedPO();
			if (po != null && (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {

				if (bIncludeCanceledLines) {
					// we should always have the referenced PO set if we are evaluation for cancelled lines
					//  in which case, just get the total canceled overage.
					CHSC_POLINE l = row.getCustomerPOLine();
					// The customer PO line's cancel state decides. A cancelled PO line contributes
					// its stored total cancelled split.
					if (!l.isCancelled()) {
						// A PO line that is not cancelled still contributes nothing when the row
						// is split or cancelled, leaving null.
						if (!row.isSplit() && !row.isCancelled()) {
							BigDecimal bd100 = new BigDecimal(100);
							BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
							BigDecimal bdTotalOverage = row.getOverage();
							// Example: a percent of 25 becomes 0.2500.
							BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);
							BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);
							// Example: an overage of 2.00 at 0.2500 is 0.50 per unit. On a net
							// quantity of 10 that gives 5.00.
							bdOverSplit = BDMath.multiply(bdOverageSplit, bdQty);
						}
					} else {
						bdOverSplit = l.getTotalCanceledOverageSplit();
					}
				} else {

					// if we are in report mode, then only assess the overage if this line
					// is NOT cancelled
					if (!row.isSplit() && !row.isCancelled()) {
						BigDecimal bd100 = new BigDecimal(100);
						BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
						BigDecimal bdTotalOverage = row.getOverage();
						BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);
						BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);

						bdOverSplit = BDMath.multiply(bdOverageSplit, bdQty);
					}


				}
			}

		}

		// bdOverSplit is null when the source type, the PO test or the row checks excluded it.
		curVal = new Currency(bdOverSplit);

		return curVal;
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

		if (split instanceof CanceledValueSplit) {
			// The flag is raised only while the inherited split runs, so row evaluations during it
			// take the cancelled-line branch. It is cleared afterwards.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		} else {
			return super.getSplitValue(context, oTransaction, oValue, split);
		}

	}
	/**
	 * This field can be totalled.  Default return of false.
	 * @return boolean TRUE if this field can be totalled, false otherwise.
	 */
	public boolean isTotalable() {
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
	 * Include cancelled lines when evaluating line values
	 */
	public void setEvaluateCancelledLines() {
		// This setting is never cleared here. OveragePercentage calls it only on a fresh instance.
		bIncludeCanceledLines = true;
	}
}
