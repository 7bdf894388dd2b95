/*
 * Computes the territory share of an order's commission. A Commission field supplies the total
 * commission, TerritoryCommissionPercentage supplies the PO's agency percentage, and
 * BDMath.multiply combines the two. It works on whole transaction sets and on single rows, but
 * only the row path honours the cancelled-lines flag. Callers set that flag through
 * setEvaluateCancelledLines, or getSplitValue raises it for a CanceledValueSplit. Any other source
 * yields a Currency wrapping null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryCommissionCredit 
extends CurrencyField
{
	private boolean bIncludeCanceledLines = false;

	public String getName() {
		return "TerritoryCommissionCredit";
	}
	
	public String getDescription(){
		return "Territory commission credit";
	}
	
	public String getDisplayName() {
		return "Territory Comm Credit";
	}
	
	public String getColumnName() {
		return "Comm Credit";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		Currency curVal = null;
		BigDecimal bdCommissionCredit = null;
        if(oSource instanceof ITransactionSet) {
          	
            Commission Commission1 = new Commission();
            Currency curTotalCommission = (Currency) Commission1.getValue(context, oSource);
            // The commission is reduced to its amount in Currency.getDefaultCurrency() before it
            // is multiplied.
            BigDecimal bdTotalCommission = curTotalCommission.get(Currency.getDefaultCurrency());
            
            TerritoryCommissionPercentage AgencyCommissionPercentage = new TerritoryCommissionPercentage();
            // The percentage field returns null when the order has no referenced PO or the PO has
            // no agency percentage, so this multiplier can be null.
            BigDecimal bdCommissionCreditPercentage = (BigDecimal) AgencyCommissionPercentage.getValue(context, oSource);
            
            bdCommissionCredit = BDMath.multiply(bdTotalCommission, bdCommissionCreditPercentage);
            
    	} else if(oSource instanceof ITransactionSetRow) {
    		
    		Commission Commission1 = new Commission();
        	// The Commission object is new on each call, so the cancelled-lines choice has to be
        	// handed to it here, before it computes.
        	if( bIncludeCanceledLines ) {
        		Commission1.setEvaluateCancelledLines();
        	}
    		Currency curTotalCommission = (Currency) Commission1.getValue(context, oSource);
           	BigDecimal bdTotalCommission = curTotalCommission.get(Currency.getDefaultCurrency());
    		
            TerritoryCommissionPercentage AgencyCommissionPercentage = new TerritoryCommissionPercentage();
            BigDecimal bdCommissionCreditPercentage = (BigDecimal) AgencyCommissionPercentage.getValue(context, oSource);
            
            bdCommissionCredit = BDMath.multiply(bdTotalCommission, bdCommissionCreditPercentage);
    	}

    	// Both branches meet here. For a source of any other type, bdCommissionCredit is still
    	// null at this point.
    	curVal = new Currency(bdCommissionCredit);
            
		return curVal;
	}

	/**
	 * The flag is raised around the superclass call for a CanceledValueSplit and lowered
	 * afterwards; other splits leave it untouched.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (split instanceof CanceledValueSplit) {
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		else {
			return super.getSplitValue(context, oTransaction, oValue, split);
		}
	}

	public boolean isTotalable() {
		return true;
	}
    
    public int getDefaultWidth() { return 75; }
	
    public Object getExampleValue() { return new Currency(new BigDecimal(8)); }
    
    /**
     * Nothing in this class lowers the flag except the end of a CanceledValueSplit, so this
     * instance keeps including cancelled lines for every later row value.
     */
    public void setEvaluateCancelledLines() {
    	bIncludeCanceledLines = true;
    }
}
