/*
 * Computes a currency report value for the rep's take of the overage on released quantities. For a
 * transaction set it sums over the rows of the referenced PO; for a single row it values only that
 * row. Both paths apply only when the PO is commissioned, is a buy, or the application is a
 * manufacturer. The flag bIncludeCanceledLines changes only the single-row path. getSplitValue
 * raises it around one superclass call for a CanceledValueSplit, while setEvaluateCancelledLines
 * raises it with no reset.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 *
 * This class defines a calculated field which returns the sum of the rep take of the overage on the released items of a po.
 */
public class ReleasedOverageSplit extends CurrencyField
{
	/**
	 * Read only by the single-row branch of getValue; the transaction-set branch ignores it.
	 */
	private boolean bIncludeCanceledLines = false;
	
	public String getName()
	{
       return "ReleasedOverageSplit";
	}

    public String getDisplayName()
    {
       return "Released Overage Split";
    }
    
    public String getColumnName()
    {
       return "Rel. Over Split";
    }

    public String getDescription()
    {
       return "Rep take of the overage on the released items of the order";
    }

    /**
     * A source that is neither a transaction set nor a row leaves the total unset, so a Currency
     * is built from null; the same happens when no row qualifies.
     */
    public Object getValue(UserContext context, Object o) throws Exception
    {
       Currency curVal = null;
       BigDecimal bdOverSplit = null;
       
       if (o instanceof ITransactionSet)
       {
          ITransactionSet      tset = (ITransactionSet)o;
          CHSC_PO             po   = tset.getReferencedPO();
          // Without one of these three conditions nothing is summed and the result is the
          // null-based Currency.
          if (po != null && (po.isCommissioned() || po.isBuy() || istad.chs.specialization.Specialization.getApplication().isManufacturer()))
          {
             for (ITransactionSetRow row : tset.getRowsForTransaction(tset.getReferencedPO()))
             {
                // Split rows and cancelled rows contribute nothing to the set total.
                if (!row.isSplit() && !row.isCancelled())
                {
                   BigDecimal bdQty = null;
                   // Plain rows use the net of the released quantity; lot and charge rows count as
                   // one unit once anything is released, e.g. a lot row with 3 released counts 1
                   // and with 0 released counts 0.
                   if (!row.isLot() && !row.isCharge())
                   {
                      bdQty = row.getNetQuantity(row.getReleased());
                   }
                   else
                   {
                      if (row.getReleased() > 0)
                         bdQty = BigDecimal.valueOf(1);
                      else
                         bdQty = BigDecimal.valueOf(0);
                   }
                   
                   BigDecimal bdA = row.getOverage();				   
                   // The overage percent is scaled by the constant bdP100 at four decimal places,
                   // and each row adds overage times scaled percent times quantity to the running
                   // total.
                   BigDecimal bdP = istad.math.BDMath.multiply(row.getOveragePercent(), istad.math.Constants.bdP100, 4);
                   BigDecimal bdOverageSplit = istad.math.BDMath.multiply(bdA, bdP);
                   BigDecimal bd = istad.math.BDMath.multiply(bdOverageSplit, bdQty);
                   bdOverSplit = istad.math.BDMath.add(bdOverSplit, bd);
                }
             }
          }
       }
       else if (o instanceof ITransactionSetRow)
       {
          ITransactionSetRow   row   = (ITransactionSetRow)o;
          ITransactionSet      tset = row.getTransactionSet();
          CHSC_PO             po    = tset.getReferencedPO();
          if (po != null && (po.isCommissioned() || po.isBuy() || istad.chs.specialization.Specialization.getApplication().isManufacturer()))
          {
        	  // With the flag set, the row's customer PO line picks the path. A line that is not
        	  // cancelled is valued as in the default path; a cancelled line is valued without
        	  // checking whether the row is split or cancelled.
        	  if(bIncludeCanceledLines==true)
        	  {
        		  CHSC_POLINE         l   = row.getCustomerPOLine();
                  if(!l.isCancelled())
                  {
  					if (!row.isSplit() && !row.isCancelled())
		            {
		                BigDecimal bdQty = null;
		                if (!row.isLot() && !row.isCharge())
		                {
		                   bdQty = row.getNetQuantity(row.getReleased());
		                }
		                else
		                {
		                   if (row.getReleased() > 0)
		                      bdQty = BigDecimal.valueOf(1);
		                   else
		                      bdQty = BigDecimal.valueOf(0);
		                }

		                BigDecimal bd100 = new BigDecimal(100);
		                BigDecimal bdTotalOverage = row.getOverage();
		                // Worked example: overage 50 and percent 20 give 0.2000, a split of
		                // 10.0000, and with a net quantity of 3 a value of 30.
		                BigDecimal bdOveragePerc = istad.math.BDMath.divide(row.getOveragePercent(), bd100, 4);
		                BigDecimal bdOverageSplit = istad.math.BDMath.multiply(bdTotalOverage, bdOveragePerc);
		                bdOverSplit = istad.math.BDMath.multiply(bdOverageSplit, bdQty);
		            }		            
                  }
                  else
                  {                      
                	  // Cancelled customer line: the row is valued even if it is itself marked
                	  // cancelled, using the same scaling as the set branch.
                	  BigDecimal bdQty = null;
	                  if (!row.isLot() && !row.isCharge())
	                  {
	                     bdQty = row.getNetQuantity(row.getReleased());
	                  }
	                  else
	                  {
	                     if (row.getReleased() > 0)
	                        bdQty = BigDecimal.valueOf(1);
	                     else
	                        bdQty = BigDecimal.valueOf(0);
	                  }
	                  
	                  BigDecimal bdA = row.getOverage();				   
	                  BigDecimal bdP = istad.math.BDMath.multiply(row.getOveragePercent(), istad.math.Constants.bdP100, 4);
	                  BigDecimal bdOverageSplit = istad.math.BDMath.multiply(bdA, bdP);
	                  BigDecimal bd = istad.math.BDMath.multiply(bdOverageSplit, bdQty);
	                  bdOverSplit = istad.math.BDMath.add(bdOverSplit, bd);
                  }
        	  }
        	  else
        	  {
	             // Default single-row path: split or cancelled rows leave the value unset.
	             if (!row.isSplit() && !row.isCancelled())
	             {
	                BigDecimal bdQty = null;
	                if (!row.isLot() && !row.isCharge())
	                {
	                   bdQty = row.getNetQuantity(row.getReleased());
	                }
	                else
	                {
	                   if (row.getReleased() > 0)
	                      bdQty = BigDecimal.valueOf(1);
	                   else
	                      bdQty = BigDecimal.valueOf(0);
	                }
	                
	                BigDecimal bd100 = new BigDecimal(100);
	                BigDecimal bdTotalOverage = row.getOverage();
	                BigDecimal bdOveragePerc = istad.math.BDMath.divide(row.getOveragePercent(), bd100, 4);
	                BigDecimal bdOverageSplit = istad.math.BDMath.multiply(bdTotalOverage, bdOveragePerc);
	                bdOverSplit = istad.math.BDMath.multiply(bdOverageSplit, bdQty);
	             }
        	  }
          }
          
       }
       
       curVal = new Currency(bdOverSplit);
       return curVal;
    }
    /**
     * For a CanceledValueSplit the flag is true only for the duration of the superclass call, so
     * any getValue call made inside it takes the cancelled-line path. Other splits are delegated
     * unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ingen.oasis.interapp.reports.ISplit split) throws Exception
    {
    	if(split instanceof CanceledValueSplit)
    	{
    		bIncludeCanceledLines = true;
    		Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
    		bIncludeCanceledLines = false;
    		return curVal;
    	}
    	return super.getSplitValue(context, oTransaction, oValue, split);
    }
    public boolean isTotalable()
    {
      return true;
    }
    
    @Override
    public Object getExampleValue() 
    {
    	return new Currency(new BigDecimal(.70));    	
    }
    /**
     * Leaves the flag on for later getValue calls until a CanceledValueSplit pass in getSplitValue
     * resets it to false.
     */
    public void setEvaluateCancelledLines()
    {
    	bIncludeCanceledLines = true;
    }
}
