/*
 * Supplies a non-totalled on-hold quantity column whose value exists only for single rows.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;

import java.math.BigDecimal;

public class QuantityHold extends NumberField {
	public QuantityHold() {
	}

	/**
	 * Field Name for internal referencing and display
	 * 
	 * @return String
	 */
	public String getName() {
		return "QuantityHold";
	}

	public String getColumnName() {
		return "Qty Hold";
	}

	public String getDescription() {
		return "Quantity on hold";
	}

	public int getDefaultWidth() {
		return 50;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;

		// A transaction set or any other source gives null, so set-level lines stay blank; a row's
		// hold amount is wrapped in a BigDecimal.
		if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			bd = new BigDecimal(row.getHold());
		}

		return bd;
	}

	public boolean isTotalable() {
		return false;
	}

	public Object getExampleValue() {
		return "0";
	}
}
