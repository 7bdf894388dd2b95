/*
 * Reports the agency sales percentage of the purchase order referenced by the transaction set, for
 * the set or for one of its rows, multiplied by Constants.bdP100. TerritorySalesCredit applies
 * this value to the sell total. Null is returned when there is no PO, when the PO holds no value,
 * and for any other source type. Of the percentage fields shown here, it is the only one that
 * declares itself not totalable.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;

import java.math.BigDecimal;

/**
 * Calculate the agency split for the transaction
 */
public class TerritorySalesPercentage extends PercentageField
{
	public TerritorySalesPercentage()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritorySalesPercentage";
	}
	
	public String getDisplayName()
	{
		return "Territory Sales %";
	}
	
	public String getColumnName()
	{
		return "Trty Sales%";
	}
	
	public String getDescription()
	{
		return "Territory's split of the invoice";
	}
		
	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
        BigDecimal bd = null;   
        BigDecimal bdAgencySalesPercentage = null;
        if (oSource instanceof TransactionSet)
        {
        	TransactionSet tset = (TransactionSet)oSource;
            if (tset.getReferencedPO() != null)
            {
                 // This is the same PO value that TerritoryNetPricePercentage reads.
                 bdAgencySalesPercentage = tset.getReferencedPO().getAgencySalesPercentage();
            }        	        	
        }
        else if (oSource instanceof TransactionSetRow)
        {
        	TransactionSetRow row = (TransactionSetRow)oSource;
            // A row must belong to a transaction set, since getTransactionSet is dereferenced
            // without a null check.
            if (row.getTransactionSet().getReferencedPO() != null)
            {
                 bdAgencySalesPercentage = row.getTransactionSet().getReferencedPO().getAgencySalesPercentage();
            }        	        	        	
        }        
        if (bdAgencySalesPercentage != null)
        {   
            // Only a non-null value is scaled, so a missing percentage stays null rather than
            // becoming zero.
            bd = BDMath.multiply(bdAgencySalesPercentage, Constants.bdP100, 4);
        }          
        return bd;
	}
	
	/**
	 * Override default width
	 */
	public int getDefaultWidth()
	{
		return 60;
	}
	
	public Object getExampleValue()
	{
		// The example is a formatted string, whereas getValue returns a BigDecimal.
		return "50%";
	}
	
	/** 
	 * Percentages can't be summed, so this field is not totalable
	 */
	public boolean isTotalable()
	{
		return false;
	}
}
