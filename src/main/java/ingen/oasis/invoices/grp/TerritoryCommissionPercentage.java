/*
 * Reports the agency commission percentage held by the purchase order that an invoice's
 * transaction set references, whether it is asked for the set itself or for one of its rows. The
 * value is read from that PO and multiplied by Constants.bdP100. When there is no PO, or the
 * source is any other type, getValue returns null. TerritoryCommissionCredit multiplies the
 * commission by this value.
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
 * Displays the commissionable split (if present)
 */
public class TerritoryCommissionPercentage extends PercentageField
{
	public TerritoryCommissionPercentage()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryCommissionPercentage";
	}
	
	public String getDisplayName()
	{
		return "Territory Commission %";
	}
	
	public String getColumnName()
	{
		return "Trty Comm%";
	}
	
	public String getDescription()
	{
		return "Agency commission percentage on the invoice";
	}
		
	/**
	 * A row reports the percentage of the transaction set it belongs to, so a row and its set give
	 * the same value.
	 */
	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
        BigDecimal bd = null;   
        BigDecimal bdAgencyCommissionPercentage = null;
        if (oSource instanceof TransactionSet)
        {
        	TransactionSet tset = (TransactionSet)oSource;
            if (tset.getReferencedPO() != null)
            {
                 bdAgencyCommissionPercentage = tset.getReferencedPO().getAgencyCommissionPercentage();
            }        	        	
        }
        else if (oSource instanceof TransactionSetRow)
        {
        	TransactionSetRow row = (TransactionSetRow)oSource;
            // A row must belong to a transaction set, because getTransactionSet is dereferenced
            // here without a null check.
            if (row.getTransactionSet().getReferencedPO() != null)
            {
                 bdAgencyCommissionPercentage = row.getTransactionSet().getReferencedPO().getAgencyCommissionPercentage();
            }        	        	        	
        }        
        if (bdAgencyCommissionPercentage != null)
        {   
            // Only a non-null PO value is scaled, so a missing percentage stays null rather than
            // becoming zero.
            bd = BDMath.multiply(bdAgencyCommissionPercentage, Constants.bdP100, 4);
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
	
	/**
	 * The example is a formatted string, while getValue returns a BigDecimal.
	 */
	public Object getExampleValue()
	{
		return "50%";
	}
}
