/*
 * Gives the mailing-address state of the workgroup (territory) that created an order's referenced
 * PO. getValue resolves the order set through getOrderITransactionSet, getWorkGroup looks up the
 * creating territory by ID, and getState reads its mail state; a missing set, PO, territory or
 * state gives an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

public class State extends TextField {
	public State() {
	}

	public String getName() {
		return "State";
	}

	public String getDescription() {
		return "Workgroup's Mailing Address State for an order";
	}

	public int getDefaultWidth() {
		return 30;
	}

	public Object getValue(UserContext context, Object o) throws Exception {

		ITransactionSet transactionSet = getOrderITransactionSet(o);
		if (transactionSet != null) {

			CHSC_TERRITORY workgroup = getWorkGroup(transactionSet, context);
			return getState(workgroup);
		}

		return "";
	}

	public CHSC_TERRITORY getWorkGroup(ITransactionSet transactionSet, UserContext context) throws SQLException {
		// A set with no referenced PO gives no workgroup.
		if (transactionSet.getReferencedPO() == null) {
			return null;
		}
		String territoryId = transactionSet.getReferencedPO().getCreateTerritoryID();
		return CHSC_TERRITORY
				.getTerritory(context, territoryId);
	}

	public Object getState(CHSC_TERRITORY workgroup) {
		// A null workgroup and a null mail state both give "", so the column never holds null.
		return workgroup != null && workgroup.getMailState() != null ? workgroup.getMailState() : "";
	}

	@Override
	public Object getExampleValue() {
		return "VIL";
	}
}
