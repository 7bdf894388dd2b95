/*
 * Report number column summing the sales influence of every non-null specifier on a quote, taken
 * from a transaction set or a row's set. A zero total is returned as null so the cell stays empty.
 * When split by a specifier, the value becomes the influence summed over all specifiers sharing
 * that specifier's distributor ID. The column can be totalled but not grouped.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.NumberField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * This class represents the sum of the specifier influence values on a quote.
 */
public class SpecifierInfluenceTotal extends NumberField 
{
	
	public String getName() { return "SpecifierInfluenceTotal";}
	public String getDisplayName() { return "Specifier Influence Total";}
	public String getColumnName() { return "Spec. Influence"; }
	public String getDescription() {  return "Influence total for all specifiers on the quote"; }
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		IQuoteTransactionSet tset = null;
		int total = 0;
		
		if(oSource instanceof IQuoteTransactionSet){
			tset = (IQuoteTransactionSet) oSource;
		} else if(oSource instanceof IQuoteTransactionSetRow){
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			tset = row.getTransactionSet();
		}
		
		if (tset != null){
			total = getTotal(context, tset);
		}
		// A zero total (no specifiers, all-zero influence, or an unsupported source) becomes null.
		if (total == 0)
			return null;
		return total;
	}
	
	/**
	 * A null list gives 0 and null entries are skipped. Unlike
	 * SpecifierAssignedTo.getTotalInfluence, specifiers without a name or description still count
	 * here.
	 */
	public int getTotal(UserContext context, IQuoteTransactionSet tset) throws SQLException, Exception {
		int returnTotal = 0;
		ArrayList<ICustomerWithRole> alQualifiedSpecifiers = tset.getSpecifiers();
	
		if(alQualifiedSpecifiers != null){
			for(ICustomerWithRole spec: alQualifiedSpecifiers){
				if(spec != null)
					returnTotal += spec.getSalesInfluence();
			}
		}
		return returnTotal;
	}
	
	public boolean canSplit() {
		return true;
	}
	
	/**
	 * For example, specifiers with distributor D1 at 10, D1 at 5 and D2 at 7, split on a D1
	 * customer, give 15. Splits whose value is not a customer pass oValue through, and other
	 * transaction types give total 0 and return null.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception { 
    	
		if(split.getValue() instanceof ICustomerWithRole){
			int total = 0;
		    ICustomerWithRole spec = (ICustomerWithRole) split.getValue();
		    
		    if(oTransaction instanceof IQuoteTransactionSet){
		        IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
	
		        ArrayList<ICustomerWithRole> all = tset.getSpecifiers();
		        for(ICustomerWithRole cust: all){ 
			        // The split's own specifier matches itself, so its influence is always part of
			        // the sum.
			        if(NString.equals(cust.getDistributorID(), spec.getDistributorID())) { 
			        	total += cust.getSalesInfluence();
			        } 
		        } 
		    } else if(oTransaction instanceof IQuoteTransactionSetRow){
		    	IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oTransaction;
		        IQuoteTransactionSet tset = row.getTransactionSet();
		        
		        ArrayList<ICustomerWithRole> all = tset.getSpecifiers();
		        for(ICustomerWithRole cust: all){
		        	if(NString.equals(cust.getDistributorID(), spec.getDistributorID())) {
		        		total += cust.getSalesInfluence();
		        	}
		        }
		    } 
		    if (total == 0)
		    	return null;
		    return total;
		} else { 
			return oValue; 
		} 
	}

	public boolean isTotalable(){ return true; }
	
	public boolean canGroup() { return false; }
}
