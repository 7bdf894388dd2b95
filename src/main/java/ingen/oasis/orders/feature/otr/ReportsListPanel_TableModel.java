/*
 * A read-only table model for the saved-reports list, bound to a user context and the given rows.
 */
package ingen.oasis.orders.feature.otr;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class ReportsListPanel_TableModel extends ROTableModel {

	public ReportsListPanel_TableModel(UserContext context, DBObject[] data) {
		super(context, data);
		init();
	}

	/**
	 * Adds the columns in display order, by field name: three text fields and two date fields.
	 */
	void init() {
		addTextField("ShortName");
		addTextField("CodeModule");
		addDateField("CreateDate");
		addTextField("CreateUserID");
        addDateField("UpdateDate");
	}


}
