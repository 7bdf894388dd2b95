/*
 * Supplies a non-totalled column with the quantity released for shipment, filled only for single
 * transaction rows.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;

import java.math.BigDecimal;

public class QuantityReleased extends NumberField {
	public QuantityReleased() {
	}

	/**
	 * Field Name for internal referencing and display
	 * 
	 * @return String
	 */
	public String getName() {
		return "QuantityReleased";
	}

	public String getColumnName() {
		return "Qty Rel";
	}

	public String getDescription() {
		return "Quantity released for shipment";
	}

	public int getDefaultWidth() {
		return 60;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		// Only a row yields a value, its released amount as a BigDecimal; a transaction set or any
		// other source gives null, so set lines stay blank.
		if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			bd = new BigDecimal(row.getReleased());
		}
		return bd;
	}

	public boolean isTotalable() {
		return false;
	}

	public Object getExampleValue() {
		return "10";
	}
}
