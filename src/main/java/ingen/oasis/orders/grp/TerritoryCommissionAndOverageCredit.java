/*
 * Reports one currency figure per order or order row: the territory commission credit plus the
 * territory overage credit, computed by new TerritoryCommissionCredit and TerritoryOverageCredit
 * fields. The two parts are added only when the order has a referenced PO that is commissioned or
 * a buy PO, or when the application runs a manufacturer specialization. In every other case an
 * empty Currency is returned. On rows, the cancelled-lines flag raised during a CanceledValueSplit
 * is passed on to both nested fields, so the split value and the plain value differ only in
 * whether cancelled lines are counted.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryCommissionAndOverageCredit 
extends CurrencyField

{
    /**
     * Raised only inside getSplitValue for a CanceledValueSplit. It is read only by the row branch
     * of getValue; the transaction-set branch ignores it.
     */
    private boolean bIncludeCanceledLines = false;
	
    public String getName()
    {
        return "TerritoryCommissionAndOverageCredit";
    }

    public String getDisplayName()
    {
        return "Territory Comm+Over Credit";
    }

    public String getColumnName()
    {
        return "Comm+Over Credit";
    }

    public String getDescription()
    {
        return "Commission Credit + Overage Credit";
    }

    /**
     * For a source that is neither a transaction set nor a row, or when the PO test fails, the
     * empty Currency created first is returned. Callers therefore get a Currency object on every
     * path that does not throw.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        Currency curVal = new Currency();
        if(oSource instanceof ITransactionSet) {
        	ITransactionSet tset = (ITransactionSet)oSource;
        	CHSC_PO po = tset.getReferencedPO();

//         	Commission applies to PO's and Sell POs if the specialization is
//         	a manufacturer specialization.
        	if(po != null &&
        	  (po.isCommissioned() ||
        	   po.isBuy() ||
        	   Specialization.getApplication().isManufacturer())
        	 )
        	{
        		
        		// Nested fields are created anew on each call, and on the set path none of them is
        		// asked to include cancelled lines.
        		TerritoryCommissionCredit CommissionCredit = new TerritoryCommissionCredit();
        		Currency curCommissionCredit = (Currency) CommissionCredit.getValue(context, oSource);
        		
        		TerritoryOverageCredit OverageCredit = new TerritoryOverageCredit();
        		Currency curOverageCredit = (Currency) OverageCredit.getValue(context, oSource);
        		
        		// curVal becomes the very object returned by the commission field, not a copy, and
        		// add is called on it with the overage credit. The empty Currency created above is
        		// dropped.
        		curVal = curCommissionCredit;
        		curVal.add(curOverageCredit);
        		
        	}
                 	
        }
    	else if(oSource instanceof ITransactionSetRow) {
    		ITransactionSetRow row  = (ITransactionSetRow)oSource;
    		ITransactionSet tset = row.getTransactionSet();
    		CHSC_PO po = tset.getReferencedPO();

//          	For the same reasons above, commission is only valid when PO is commissioned,
//         	is a buy PO, or is a Sell po while operating under a manufacturer specialization	
        	if (po != null &&
        	   ((po.isCommissioned() ||
        	    po.isBuy() ||
                Specialization.getApplication().isManufacturer())))
    				
    		{
            	TerritoryCommissionCredit CommissionCredit = new TerritoryCommissionCredit();  
            	// The flag must reach the nested field before its getValue runs, because that
            	// field reads the flag only while it computes.
            	if( bIncludeCanceledLines ) {
            		CommissionCredit.setEvaluateCancelledLines();
            	}
            	Currency curCommissionCredit = (Currency) CommissionCredit.getValue(context, oSource);
            	
            	TerritoryOverageCredit OverageCredit = new TerritoryOverageCredit();
        		if( bIncludeCanceledLines ) {
        			OverageCredit.setEvaluateCancelledLines();
        		}
        		Currency curOverageCredit = (Currency) OverageCredit.getValue(context, oSource);
        		
        		curVal = curCommissionCredit;
        		curVal.add(curOverageCredit);
    			
    		}
    	}

    	return curVal;
    }
    
    /**
     * The flag is raised only for the span of the superclass call, so any row getValue made during
     * that call includes cancelled lines. It is lowered again afterwards, so later plain values
     * exclude them. Other split types go straight to the superclass with the flag left as it is.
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

    public int getDefaultWidth() {
        return 75;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(50));
    }
}
