/*
 * Report field that supplies the creation date of the purchase order referenced by an order's
 * transaction set. It accepts either the set itself or one of its rows, and yields null when no
 * order is referenced or the source is any other type.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class CreateDate extends DateField {

	public String getName() {
		return "CreateDate";
	}

	public String getDisplayName() {
		return "Create Date";
	}

	public String getColumnName() {
		return "Create Date";
	}

	public String getDescription() {
		return "Date order was created";
	}

	public Object getValue(UserContext context, Object source) throws Exception {
		Date date = null;
		if (source instanceof ITransactionSet) {
			ITransactionSet transactionSet = (ITransactionSet) source;
			if (transactionSet.getReferencedPO() != null) {
				date = transactionSet.getReferencedPO().getCreateDate();
			}
		} else if (source instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) source;
			if (row.getTransactionSet().getReferencedPO() != null) {
				date = row.getTransactionSet().getReferencedPO().getCreateDate();
			}
		}
		return date;
	}

	/**
	 * A fixed sample string shown as the field's example, not a Date object.
	 */
	public Object getExampleValue() {
		return "Apr 01, 2012";
	}

}
