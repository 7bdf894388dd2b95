/*
 * Declares a quantity-invoiced number column: it supplies the internal name, description, default
 * width and justification, and turns totals off.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;

import java.util.ArrayList;

public class QuantityInvoicedCustomer extends NumberField {
	/**
	 * Field Name for internal referencing and display
	 * 
	 * @return String
	 */
	public String getName() {
		return "QuantityInvoicedCustomer";
	}

	public String getDescription() {
		return "Quantity Invoiced";
	}

	public int getDefaultJustification() {
		return 2;
	}

	public int getDefaultWidth() {
		return 35;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String result = null;

		if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oSource;

		} else if (oSource instanceof CHSC_POLINE) {
			CHSC_POLINE poline = (CHSC_POLINE) oSource;

		}

		return result;
	}

	public boolean isTotalable() {
		return false;
	}

	/**
	 * Returning null gives callers no filter object for this column.
	 */
	public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
		return null;
	}

}
