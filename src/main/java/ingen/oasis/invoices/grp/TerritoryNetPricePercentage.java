/*
 * Gives the percentage that TerritoryNetPriceCredit applies to the net price. It is the agency
 * sales percentage of the purchase order referenced by the transaction set, reached either
 * directly or through a row, multiplied by Constants.bdP100. Null comes back when there is no PO,
 * when the PO holds no value, or when the source is neither a set nor a row.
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
public class TerritoryNetPricePercentage extends PercentageField
{
	public TerritoryNetPricePercentage()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryNetPricePercentage";
	}
	
	public String getDisplayName()
	{
		return "Territory NetPrice %";
	}
	
	public String getColumnName()
	{
		return "Trty NetPrice%";
	}
	
	public String getDescription()
	{
		return "Business' Split of NetPrice amount";
	}
		
	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
        BigDecimal bd = null;   
        BigDecimal bdAgencyNetPricePercentage = null;
        if (oSource instanceof TransactionSet)
        {
        	TransactionSet tset = (TransactionSet)oSource;
            if (tset.getReferencedPO() != null)
            {
                 // This reads the PO's agency sales percentage, the same PO value that
                 // TerritorySalesPercentage reports.
                 bdAgencyNetPricePercentage = tset.getReferencedPO().getAgencySalesPercentage();
            }        	        	
        }
        else if (oSource instanceof TransactionSetRow)
        {
        	TransactionSetRow row = (TransactionSetRow)oSource;
            // A row must belong to a transaction set, since getTransactionSet is dereferenced
            // without a null check.
            if (row.getTransactionSet().getReferencedPO() != null)
            {
                 bdAgencyNetPricePercentage = row.getTransactionSet().getReferencedPO().getAgencySalesPercentage();
            }        	        	        	
        }        
        if (bdAgencyNetPricePercentage != null)
        {   
            // Scaling happens only for a non-null value, so a missing PO percentage stays null
            // instead of becoming zero.
            bd = BDMath.multiply(bdAgencyNetPricePercentage, Constants.bdP100, 4);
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
		return "80%";
	}
}
