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
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Currency report field for overage: a line gives its per-unit overage times net quantity, and an
 * order gives the total overage for its referenced PO.
 */
public class Overage extends CurrencyField {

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
        return "Overage";
    }

    /**
     * Textual description of this field
     * @return String Field description
     */
    public String getDescription() {
        return "Overage added to net price";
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
        BigDecimal bd = null;

        if (oSource instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet)oSource;

			/*
			 Orders that have a customer PO (Commissioned or buy)
			 should be used for Overage/Rep Take.  Otherwise, we will use
			 orders where this rep is the sales rep and we are just grabbing
			 overage.
			 */
			CHSC_PO po = tset.getReferencedPO();
			// Overage is reported only when the order references a PO that is commissioned or a
			// buy, or when the application is a manufacturer. Otherwise bd stays null.
			if (po != null && (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				bd = tset.getTotalOverage(po, true);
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
					// In cancelled-line mode the customer PO line's cancel state decides, not the
					// row's own. A cancelled PO line contributes its stored total cancelled
					// overage instead of a computed one.
					if (!l.isCancelled()) {
						BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
						// Example: an overage of 1.50 per unit on a net quantity of 4 gives 6.00.
						bd = BDMath.multiply(row.getOverage(), bdQty);
					} else {
						bd = l.getTotalCanceledOverage();
					}
				} else {

					// if we are in report mode, then only assess the overage if this line
					// is NOT cancelled
					if (!row.isCancelled()) {
						BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
						bd = BDMath.multiply(row.getOverage(), bdQty);
					}
				}
				
			}
        }

        // bd is still null for any other source type, or when the PO test fails, and is wrapped as
        // it is.
        curVal = new Currency(bd);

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
			// The flag is raised only while the inherited split runs, so row evaluations made
			// during it take the cancelled-line branch. It is cleared afterwards so later
			// evaluations skip cancelled lines.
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
        return new Currency(new BigDecimal(2));
    }


	/**
	 * Include cancelled lines when evaluating line values
	 */
	public void setEvaluateCancelledLines() {
		// Unlike the split path, this class never clears this setting.
		bIncludeCanceledLines = true;
	}
}
