/*
 * Supplies a text report column naming whoever last updated the purchase order behind an order or
 * one of its rows. getValue resolves the source to its referenced PO and returns that PO's update
 * user ID. formatValue then swaps the ID for the user's full name for display.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

public class UpdateUser extends TextField {

	@Override
	public String getName() {
		return "UpdateUser";
	}

	@Override
	public String getDisplayName() {
		return "Update User";
	}

	@Override
	public String getColumnName() {
		return "Update User";
	}

	@Override
	public String getDescription() {
		return "Most recent user who update the order";
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception {
		String userId = null;
		
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)o;
			
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				userId = po.getUpdateUserID();				
			}
				
				
		}
		else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)o;
			// A row has no PO of its own, so it reports the PO referenced by its parent
			// transaction set, which gives the same ID as the set-level branch.
			CHSC_PO po = row.getTransactionSet().getReferencedPO();
			if (po != null) {
				userId = po.getUpdateUserID();
			}
			
		}
		return userId;
	}
	
	@Override
	public String formatValue (UserContext context, Object o) throws Exception {
		if (o != null && o instanceof String) {
			String fullName = CHSC_USERS.getUserFullName(context, (String)o);
			// When no full name is found, the raw user ID is shown instead.
			if (!StringExtras.isBlankNULL(fullName)) {
				o = fullName;
			}
			
		}
		
		return String.valueOf(o);
	}

	@Override
	public Object getExampleValue() {
		return "User ID";
	}

}
