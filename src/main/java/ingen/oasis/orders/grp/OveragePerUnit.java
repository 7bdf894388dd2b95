package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Per-unit overage of a line. Unlike Overage it is not multiplied by quantity.
 */
public class OveragePerUnit extends CurrencyField {

	public String getName() {
		return "OveragePerUnit";
	}

	public String getDisplayName() { return "Per Unit Overage"; }

	public String getColumnName() { return "Over/Unit"; }
	/**
	 * Textual description of this field
	 * @return String Field description
	 */
	public String getDescription() {
		return "Overage added to net price - per unit";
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

		// Only rows have a per-unit value. An order or any other source yields a Currency built
		// from null.
		if (oSource instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();

			/*
			 Orders that have a customer PO (Commissioned or buy)
			 should be used for Overage/Rep Take.  Otherwise, we will use
			 orders where this rep is the sales rep and we are just grabbing
			 overage.
			 */
			CHSC_PO po = tset.getReferencedPO();
			// Same PO gate as Overage: commissioned, buy, or manufacturer application.
			if (po != null && (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				bd = row.getOverage();
			}

		}

		curVal = new Currency(bd);

		return curVal;
	}

	/**
	 * This field can be totalled.  Default return of false.
	 * @return boolean TRUE if this field can be totalled, false otherwise.
	 */
	public boolean isTotalable() {
		// Per-unit amounts from lines with different quantities do not add up to a meaningful
		// total.
		return false;
	}


	/**
	 * Return an example value that can be used to show a typical return from this field
	 * @return Object Example value that can be used to show a typical return from this field
	 */
	public Object getExampleValue() {
		return new Currency(new BigDecimal(2));
	}


}
