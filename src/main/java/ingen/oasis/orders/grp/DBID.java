/*
 * Text column showing the database ID of the PO that a transaction set refers to. A row reads its
 * owning set's referenced PO, so all rows of one set share the value. Sets without a referenced
 * PO, and sources of other types, yield null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class DBID extends TextField {

	public String getName() {
		return "DBID";
	}
	
	public String getDescription() {
		return "OASIS Database ID";
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		String str = null;
		
		if ( oSource instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet) oSource;

			// The null check guards the second getReferencedPO call that reads the ID.
			if ( tset.getReferencedPO() != null ) {

				str = tset.getReferencedPO().getDBID();
				
			}

		} else if ( oSource instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;
			// Rows carry no ID of their own here; the lookup goes through the row's transaction
			// set.
			ITransactionSet tset = row.getTransactionSet();

			if ( tset.getReferencedPO() != null ) {

				str = tset.getReferencedPO().getDBID();
				
			}

		}

		return str;
	}
	
	public Object getExampleValue() {
		return "DB0001";
	}
	
}
