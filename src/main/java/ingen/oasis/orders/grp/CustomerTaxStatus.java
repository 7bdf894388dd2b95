/*
 * Text column giving the tax status of the distributor linked to a transaction set's referenced
 * PO. getValue handles only transaction sets and passes the referenced PO to getTaxStatus. That
 * method looks the distributor up by the PO's distributor ID through the factory's shared instance
 * and returns its tax status, or null if no distributor is found. Rows and other sources yield
 * null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

public class CustomerTaxStatus extends TextField {

	public String getName() {
		return "CustomerTaxStatus";
	}
	
	public String getDisplayName() {
		return "Customer Tax Status";
	}
	
	public String getColumnName() {
		return "Tax Status";
	}

	public String getDescription() {
		return "Tax status of the customer";
	}

	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		String strTaxStatus = null;
			
		if ( oSource instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet)oSource;
			if ( tset.getReferencedPO() != null ) {

				strTaxStatus = getTaxStatus(ctx, tset.getReferencedPO() );
			
			}
		
		}

		return strTaxStatus;
		
	}
	
	/**
	 * po must be non-null, because its distributor ID is read before any check. The declared
	 * SQLException passes through to the caller.
	 */
	public String getTaxStatus(UserContext ctx, CHSC_PO po) throws SQLException {
		
		String strTaxStatus = null;
		
		CHSC_DISTRIBUTORS distributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx, po.getDistributorID());

		if ( distributor != null ) {
			
			strTaxStatus = distributor.getTaxStatus();
		
		}
		
		return strTaxStatus;
		
	}
	
	public Object getExampleValue() {
		return "Tax Status";
	}
}
