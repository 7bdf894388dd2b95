/*
 * Supplies the quantity column: a row reports its own quantity, a transaction set reports the sum
 * over its rows, totals are enabled, and any other source gives null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;

import java.math.BigDecimal;

public class Quantity extends NumberField {
	public Quantity() {
	}

	/**
	 * Field Name for internal referencing and display
	 * 
	 * @return String
	 */
	public String getName() {
		return "Quantity";
	}

	public String getColumnName() {
		return "Qty";
	}

	public String getDescription() {
		return "Quantity ordered";
	}

	public int getDefaultWidth() {
		return 35;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			bd = new BigDecimal(row.getQuantity());
		} else if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oSource;
			// Starting at zero means a set with no rows shows 0 rather than null.
			bd = BigDecimal.ZERO;

			for (ITransactionSetRow row : tset.getRows()) {
				// Rows whose net quantity comes back null are skipped; the amount added is still
				// the row's plain quantity.
				if (row.getNetQuantity(row.getQuantity()) != null) {
					bd = bd.add(new BigDecimal(row.getQuantity()));
				}
			}
		}
		return bd;
	}

	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return "10";
	}
}
