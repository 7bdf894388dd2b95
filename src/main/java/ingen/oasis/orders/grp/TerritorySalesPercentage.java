/*
 * Reads the agency sales percentage from a transaction set's referenced PO, going through the
 * row's own set when given a row. The value is scaled by Constants.bdP100 for this percentage
 * field. It returns null when the source is neither kind, when there is no referenced PO, or when
 * the PO holds no percentage. TerritorySalesCredit and TerritoryNetCredit multiply their price
 * totals by this value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

public class TerritorySalesPercentage extends PercentageField 
{
	public TerritorySalesPercentage()
	{
        
	}

    @Override
    public String getName() {
        return "TerritorySalesPercentage";
    }

	public String getDisplayName() {
		return "Territory Sales %";
	}
	
	public String getColumnName() {
		return "Agency Sales%";
	}

	public String getDescription() {
		return "Territory's split of the order";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		BigDecimal bdAgencySalesPercentage = null;
		if( oSource instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)oSource;
			if( tset.getReferencedPO() != null )
			{
				bdAgencySalesPercentage = tset.getReferencedPO().getAgencySalesPercentage();
			}
		}
		else if( oSource instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			// Rows read the set's PO, so all rows of an order share one sales percentage.
			if( row.getTransactionSet().getReferencedPO() != null )
			{
				bdAgencySalesPercentage = row.getTransactionSet().getReferencedPO().getAgencySalesPercentage();
			}
		}
		
		if( bdAgencySalesPercentage != null )
		{
			// Reached only with a non-null percentage, keeping missing data as a null result.
			bd = BDMath.multiply(bdAgencySalesPercentage, Constants.bdP100, 4);
		}
		
		return bd;
	}

	public int getDefaultWidth() {
		return 60;
	}

	public Object getExampleValue() {
		return "50%";
	}
}
