/*
 * Text report column giving the PO number of the sell PO behind a transaction. For a set, or a
 * row's owning set, that is not commissioned and has a referenced PO, getValue climbs parent POs
 * from the referenced PO. It stops at the first PO flagged sell or commissioned and returns that
 * PO's number. Commissioned sets, sets without a referenced PO, other sources and chains without
 * such an ancestor all give null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class CustomerPONumber extends TextField {

	public String getName() {
		return "CustomerPONumber";
	}
	
	public String getDisplayName() {
		return "Customer PO#";
	}
	
	public String getColumnName() {
		return "Customer PO#";
	}
	
	public String getDescription() {
		return "Sell PO (customer PO#)- Resell only";
	}
	
	/**
	 * Default column width of 70 for this text column.
	 */
	public int getDefaultWidth() {
		return 70;
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		String str = null;
		
		if ( oSource instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet) oSource;

			if ( !tset.isCommissioned() ) {
	
				CHSC_PO po = null;
				
				if ( tset.getReferencedPO() != null ) {
					po = tset.getReferencedPO();

					// Example: a referenced buy PO whose parent is a sell PO yields the parent's
					// number. A referenced sell PO yields its own number without climbing.
					while ( !po.isSell() && !po.isCommissioned() ) {

						if ( po.getParentPO(ctx) == null ) {
							// str is still null here, so a chain with no sell or commissioned
							// ancestor reports null.
							return str;
						}

						po = po.getParentPO(ctx);
					}

					str = po.getPONumber();
				}
			}

		} else if ( oSource instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;
			// Rows resolve through their owning set and take the same climb, so every row of a set
			// shows the same number.
			ITransactionSet tset = row.getTransactionSet();

			if ( !tset.isCommissioned() ) {
	
				CHSC_PO po = null;
				
				if ( tset.getReferencedPO() != null ) {
					po = tset.getReferencedPO();

					while ( !po.isSell() && !po.isCommissioned() ) {

						if ( po.getParentPO(ctx) == null ) {
							return str;
						}

						po = po.getParentPO(ctx);
					}

					str = po.getPONumber();
				}
			}

		}


		return str;
	}
	
	public Object getExampleValue() {
		return "PO#1234";
	}
		
}
