/*
 * Report text field for the user who created the order. getValue pulls the creator's user ID from
 * the referenced purchase order, reached through a transaction set or a row's set, and formatValue
 * turns that ID into a full name for display.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

public class CreateUser extends TextField {

	public String getName() {
		return "CreateUser";
	}

	public String getDisplayName() {
		return "Create User";
	}

	public String getColumnName() {
		return "Create User";
	}

	public String getDescription() {
		return "User who created the order";
	}

	public Object getValue(UserContext context, Object source) throws Exception {
		String createUserID = null;
		if (source instanceof ITransactionSet) {
			ITransactionSet transactionSet = (ITransactionSet) source;
			if (transactionSet.getReferencedPO() != null) {
				createUserID = transactionSet.getReferencedPO().getCreateUserID();
			}
		} else if (source instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) source;
			CHSC_PO po = row.getTransactionSet().getReferencedPO();
			if (po != null) {
				createUserID = po.getCreateUserID();
			}
		}
		return createUserID;
	}

  /**
   * Looks the ID up through CHSC_USERS and shows the full name. A blank name or a non-string value
   * falls back to String.valueOf, so a null value prints as the text null.
   */
  public String formatValue (UserContext context, Object value) throws Exception {
  	if (value != null && value instanceof String) {
  		String fullName = CHSC_USERS.getUserFullName(context, (String) value);
  		if (!StringExtras.isBlankNULL(fullName)) {
  			return fullName;
  		}
  	}
    return String.valueOf(value);
  }

  public Object getExampleValue() {
  	return "User ID";
  }    
}
