/*
 * Reads the agency overage percentage from a transaction set's referenced PO, reaching that PO
 * through the row's own set when given a row. The value is scaled by Constants.bdP100 for this
 * percentage field. It returns null when the source is neither kind, when there is no referenced
 * PO, or when the PO holds no percentage. TerritoryOverageCredit uses the result as its
 * multiplier.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

public class TerritoryOveragePercentage extends PercentageField {

	public TerritoryOveragePercentage()
	{
        
	}

    @Override
    public String getName() {
        return "TerritoryOveragePercentage";
    }

	public String getDisplayName() {
		return "Territory Overage %";
	}
	
	public String getColumnName() {
		return "Agency Over%";
	}

	public String getDescription() {
		return "Business' Split of Overage amount";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		BigDecimal bdAgencyOveragePercentage = null;
		if( oSource instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)oSource;
			if( tset.getReferencedPO() != null )
			{
				bdAgencyOveragePercentage = tset.getReferencedPO().getAgencyOveragePercentage();
			}
		}
		else if( oSource instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			// Every row of one set reads the same PO, so all rows of an order share one overage
			// percentage.
			if( row.getTransactionSet().getReferencedPO() != null )
			{
				bdAgencyOveragePercentage = row.getTransactionSet().getReferencedPO().getAgencyOveragePercentage();
			}
		}
		
		if( bdAgencyOveragePercentage != null )
		{
			// Only reached with a non-null percentage, so missing data stays a null result instead
			// of being passed into BDMath.multiply.
			bd = BDMath.multiply(bdAgencyOveragePercentage, Constants.bdP100, 4);
		}
		
		return bd;
	}
	
	public int getDefaultWidth() {
		return 55;
	}

	public Object getExampleValue() {
		return "80%";
	}
}
