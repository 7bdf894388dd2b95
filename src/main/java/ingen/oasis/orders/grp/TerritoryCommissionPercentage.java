/*
 * Reads the agency commission percentage from the PO an order refers to, reaching it directly from
 * a transaction set or through a row's transaction set. The value is scaled by Constants.bdP100
 * for display as a percentage field. A missing PO, a missing percentage, or a source of another
 * type gives null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

public class TerritoryCommissionPercentage 
extends PercentageField
{
	public String getName() {
        return "TerritoryCommissionPercentage";
    }

    public String getDisplayName() {
        return "Territory Commission %";
    }
    
    public String getColumnName() {
        return "Agency Comm%";
    }
    
    public String getDescription() {
        return "Agency commission percentage on the Order";
    }
    
    public Object getValue(UserContext context, Object oSource) throws Exception {
    	BigDecimal bd = null, bdAgencyCommissionPercentage = null;
    	if( oSource instanceof ITransactionSet ) {
    		ITransactionSet tset = (ITransactionSet) oSource;
    		if( tset.getReferencedPO() != null ) {
    			bdAgencyCommissionPercentage = tset.getReferencedPO().getAgencyCommissionPercentage();
    		}
    	} else if( oSource instanceof ITransactionSetRow ) {
    		ITransactionSetRow row = (ITransactionSetRow) oSource;
    		// Assumes every row belongs to a transaction set; only the PO is checked for null.
    		if( row.getTransactionSet().getReferencedPO() != null ) {
    			bdAgencyCommissionPercentage = row.getTransactionSet().getReferencedPO().getAgencyCommissionPercentage();
    		}
    	}
    	if( bdAgencyCommissionPercentage != null ) {
			// BDMath.multiply receives 4 as a third argument here, unlike the two-argument form
			// the credit fields use.
			bd = BDMath.multiply(bdAgencyCommissionPercentage, Constants.bdP100, 4);
    	}
    	
        return bd;
    }
    
    public int getDefaultWidth() { return 60; }

    public Object getExampleValue() { return "50"; }
}
