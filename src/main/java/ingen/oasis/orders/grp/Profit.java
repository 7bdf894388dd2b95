/*
 * Computes profit as a currency value for sell orders only. A transaction set gets its total
 * margin, and a row gets its margin times its net quantity. The bIncludeCanceledLines field is
 * shared state read by getValue. getSplitValue switches it on only around the superclass call for
 * a CanceledValueSplit, while setEvaluateCancelledLines leaves it on for the life of the instance.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class Profit extends CurrencyField{
	/**
	 * Only the row branch of getValue reads this flag; the transaction-set branch ignores it.
	 */
	private boolean bIncludeCanceledLines = false;
	public String getName()
	{
		return "Profit";
	}		
    public String getDescription()
    {
    	return "Profit added to the landed buy price";
    }	
	public Object getValue(UserContext u, Object oSource) throws Exception
	{ 
    	
		Currency curVal = null;
		BigDecimal bd = null;
		ITransactionSet tset = null;
		ITransactionSetRow row = null;

		if (oSource instanceof ITransactionSet)
    	{
    		tset = (ITransactionSet)oSource;
    		
    		//Make sure it's a Sell
			CHSC_PO po = tset.getReferencedPO();
			if(po != null && po.isSell())
			{    
				bd = tset.getTotalMargin(po);
			}
           
    	}
    	else if(oSource instanceof ITransactionSetRow)
    	{
    		row = (ITransactionSetRow)oSource;
    		tset = row.getTransactionSet();
    		
    		//Make sure it's a Sell
			CHSC_PO po = tset.getReferencedPO();
			if(po != null && po.isSell())
			{    
				// When the flag is on, a canceled customer line contributes its total canceled
				// markup instead of margin times quantity. A row with no customer line counts as
				// not canceled.
				if (bIncludeCanceledLines){
					 
					CHSC_POLINE l = row.getCustomerPOLine();
					
					if (l == null || !l.isCancelled())
					{
						BigDecimal bdQty = row.getNetQuantity(row.getQuantity());			
						bd = BDMath.multiply(row.getMargin(), bdQty);
					
					} else {
						bd = l.getTotalCanceledMarkup();
					
					}
					
				} else 
					
				if(!row.isCancelled())
				{
					BigDecimal bdQty = row.getNetQuantity(row.getQuantity());			
					bd = BDMath.multiply(row.getMargin(), bdQty);
				}
			}
    	}
    	
		// bd stays null for non-sell orders, for unrecognized sources and for canceled rows when
		// the flag is off, yet a Currency is still built from it.
		curVal = new Currency(bd);
		
		return curVal;
	}
	
    /** If the split is a canceled value split, canceled lines are included while evaluating */
	public Object getSplitValue(UserContext u, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		//If canceled split include canceled lines - else just use super-class CurrencyField
		if(split instanceof CanceledValueSplit)
		{
			// The flag is set before delegating so that any getValue call made while the
			// superclass computes this split sees canceled lines. It is cleared right after.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(u, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		else
		{
			return super.getSplitValue(u, oTransaction, oValue, split);
		}
	}
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
    {
    	return new Currency(new BigDecimal(10));
    }

	/** Includes canceled lines profit when evaluating */
	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;
	}
}
