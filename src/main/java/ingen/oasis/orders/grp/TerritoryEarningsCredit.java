/*
 * Computes the territory earnings credit for an order or an order row, choosing one of two
 * formulas by the referenced PO. A commissioned PO, a buy PO, or any PO under a manufacturer
 * specialization earns the territory commission credit plus the territory overage credit.
 * Otherwise a sell PO earns its profit times the territory sales percentage. With no PO, a PO that
 * passes neither test, or a source of another type, the result is a Currency wrapping null. On
 * rows the cancelled-lines flag is passed to every nested field the method creates.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryEarningsCredit 
   extends CurrencyField
{
    /**
     * Raised by setEvaluateCancelledLines, or by getSplitValue for the span of a
     * CanceledValueSplit. It is read only on the row path.
     */
    private boolean bIncludeCanceledLines = false;
	
    public String getName()
    {
        return "TerritoryEarningsCredit";
    }

    public String getDisplayName()
    {
        return "Territory Earnings Credit";
    }

    public String getColumnName()
    {
        return "Earnings Credit";
    }

    public String getDescription()
    {
        return "Territory earnings credit";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
	// bd stays null unless the sell formula runs, because the commission route returns early.
	BigDecimal bd=null, bdProfit, bdTerritorySalesPercentage;

        if(oSource instanceof ITransactionSet) {
        	ITransactionSet tset = (ITransactionSet)oSource;
        	CHSC_PO po = tset.getReferencedPO();
        	
       	    // The order of the tests matters: a sell PO under a manufacturer specialization passes
       	    // the first test and takes the commission-plus-overage route, never the profit route.
       	    if(po != null) {
        		
//		  Check for sell po's, but only if we're operating under the 
//		  manufacturer specialization.
        		if( po.isCommissioned() || 
	        		po.isBuy() || 
	        		Specialization.getApplication().isManufacturer())
        	    {
        			TerritoryCommissionCredit Commission = new TerritoryCommissionCredit();
        			Currency curCommission = (Currency) Commission.getValue(context, oSource);
        			
        			// curVal is the same object as curCommission, not a copy. add is called on it
        			// with the overage credit, and that object is returned at once.
        			Currency curVal = curCommission;
            	
        			TerritoryOverageCredit OverageSplit = new TerritoryOverageCredit();
        			Currency curOverageSplit = (Currency) OverageSplit.getValue(context, oSource);
      			
        			curVal.add(curOverageSplit);
        			
        			return curVal;
            	
        		} else if(po.isSell()) { 
        		
        			// Reached only for a sell PO that is not commissioned, is not a buy PO, and is
        			// not under a manufacturer specialization.
        			Profit Profit1 = new Profit();
        			Currency curProfit = (Currency) Profit1.getValue(context, oSource);
        			// Only the profit's amount in the default currency enters the product.
        			bdProfit = curProfit.get(Currency.getDefaultCurrency());

        			
        			TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
        			bdTerritorySalesPercentage = (BigDecimal) AgencySalesPercentage.getValue(context, oSource);

        			bd = BDMath.multiply(bdProfit,bdTerritorySalesPercentage);
        		}
        	}
		}
    	else if(oSource instanceof ITransactionSetRow) {
    		ITransactionSetRow row  = (ITransactionSetRow)oSource;
    		ITransactionSet tset = row.getTransactionSet();
    		CHSC_PO po = tset.getReferencedPO();

    		if(po != null) {
	    		
//		  Check for sell po's, but only if we're operating under the 
//	  	  manufacturer specialization.
        		if( po.isCommissioned() || 
	        		po.isBuy() || 
	        		Specialization.getApplication().isManufacturer())
	    		{
        			TerritoryCommissionCredit Commission = new TerritoryCommissionCredit();
        			TerritoryOverageCredit OverageSplit = new TerritoryOverageCredit();
      			
        			// Both nested fields get the flag before either one computes, so commission
        			// and overage are counted on the same basis.
        			if( bIncludeCanceledLines ) {
					Commission.setEvaluateCancelledLines();
					OverageSplit.setEvaluateCancelledLines();
        			}
        			Currency curCommission = (Currency) Commission.getValue(context, oSource);
        			Currency curVal = curCommission;
            	
        			Currency curOverageSplit = (Currency) OverageSplit.getValue(context, oSource);
      			
        			curVal.add(curOverageSplit);
        			return curVal;
            	
        		}
    			else if(po.isSell()) { 
    				
    				Profit Profit1 = new Profit();
    				// Profit receives the same flag, so a cancelled-line split also covers the
    				// sell formula.
    				if( bIncludeCanceledLines ) {
    					Profit1.setEvaluateCancelledLines();
    				}
    				Currency curProfit = (Currency) Profit1.getValue(context, oSource);
    				bdProfit = curProfit.get(Currency.getDefaultCurrency());

    				
    				TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
    				bdTerritorySalesPercentage = (BigDecimal) AgencySalesPercentage.getValue(context, oSource);

    				bd = BDMath.multiply(bdProfit,bdTerritorySalesPercentage);
    			}
    		}
    	}
    
	// Every path that did not return early ends here, with bd null unless the sell formula ran.
	return new Currency(bd);
    }

    /**
     * Follows the same pattern as the other credit fields: the flag is raised only while the
     * superclass handles a CanceledValueSplit.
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

    public int getDefaultWidth() { return 80; }

    public boolean isTotalable() { return true; }
    
    /**
     * Only the end of a CanceledValueSplit lowers the flag again, so after this call the instance
     * includes cancelled lines on every row value.
     */
    public void setEvaluateCancelledLines() {
    	bIncludeCanceledLines = true;
    }
}
