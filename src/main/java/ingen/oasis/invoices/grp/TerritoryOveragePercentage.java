/*
 * Supplies the percentage that TerritoryOverageCredit applies to the overage split. It is the
 * agency overage percentage on the purchase order referenced by the transaction set, reached
 * directly or through a row, multiplied by Constants.bdP100. It returns null when the set has no
 * PO, when the PO holds no value, or for any other source type.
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
public class TerritoryOveragePercentage extends PercentageField
{
	public TerritoryOveragePercentage()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryOveragePercentage";
	}
	
	public String getDisplayName()
	{
		return "Territory Overage %";
	}
	
	public String getColumnName()
	{
		return "Trty Over%";
	}
	
	public String getDescription()
	{
		return "Business' Split of Overage amount";
	}
		
	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
        BigDecimal bd = null;   
        BigDecimal bdAgencyOveragePercentage = null;
        // A set and any of its rows give the same percentage, because both read the PO of the same
        // transaction set.
        if (oSource instanceof TransactionSet)
        {
        	TransactionSet tset = (TransactionSet)oSource;
            if (tset.getReferencedPO() != null)
            {
                 bdAgencyOveragePercentage = tset.getReferencedPO().getAgencyOveragePercentage();
            }        	        	
        }
        else if (oSource instanceof TransactionSetRow)
        {
        	TransactionSetRow row = (TransactionSetRow)oSource;
            // A row must belong to a transaction set, because getTransactionSet is dereferenced
            // without a null check.
            if (row.getTransactionSet().getReferencedPO() != null)
            {
                 bdAgencyOveragePercentage = row.getTransactionSet().getReferencedPO().getAgencyOveragePercentage();
            }        	        	        	
        }        
        if (bdAgencyOveragePercentage != null)
        {   
            // Only a non-null value is scaled, so a missing percentage stays null rather than
            // becoming zero.
            bd = BDMath.multiply(bdAgencyOveragePercentage, Constants.bdP100, 4);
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
		// The example is a formatted string, while getValue returns a BigDecimal.
		return "80%";
	}
}
