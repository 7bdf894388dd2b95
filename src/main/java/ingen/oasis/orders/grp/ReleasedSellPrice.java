/*
 * Computes the customer sell value of released quantities, sell price times released quantity. It
 * works over a transaction set's rows or for one row, and never counts rows of a buy PO. getValue
 * wraps the BigDecimal from getOrderValue in a Currency. The bIncludeCanceledLines flag, set by
 * getSplitValue for a CanceledValueSplit or by setEvaluateCancelledLines, lets single rows with
 * cancelled customer lines contribute.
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
 * This class defines a calculated field which returns the customer sell price of all the released items on the order (this does not include cancellation lines/split/etc). 
 */
public class ReleasedSellPrice extends CurrencyField
{
	/**
	 * Consulted only in the single-row branch of getOrderValue.
	 */
	private boolean bIncludeCanceledLines = false;
	
	public String getName()
	{
       return "ReleasedSellPrice";
	}

    public String getDisplayName()
    {
       return "Released Sell Price";
    }
    
    public String getColumnName()
    {
       return "Rel. Sell";
    }

    public String getDescription()
    {
       return "Customer sell price of released items";
    }

    public Object getValue(UserContext context, Object o) throws Exception
    {
		BigDecimal bd = getOrderValue(context, o);
		return new Currency(bd);
    }
    public boolean isTotalable()
    {
      return true;
    }
    /**
     * Returns null when the source is neither a set nor a row, or when no row contributes.
     */
    public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception
    {
    	BigDecimal bd = null;
    	if (oSource instanceof ITransactionSet)
        {
           ITransactionSet      tset = (ITransactionSet)oSource;   
           CHSC_PO po = tset.getReferencedPO();
           // The PO null check sits inside the loop, so the rows are fetched even when there is no
           // referenced PO, but none of them contributes.
           for (ITransactionSetRow row : tset.getRowsForTransaction(po))
           {
        	   if (po != null && !row.isCancelled())
               {
        		   BigDecimal bdQty = null;
                   // Here the lot and charge test uses the row's own flags; lot and charge rows
                   // count 1 once anything is released.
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
                   if (!po.isBuy())
                   {
                	   // The first priced row starts the sum and later ones add to it. For
                	   // example, prices 4 and 10 with quantities 2 and 3 give 8, then 38.
                	   if (bd == null && row.getSellPrice() != null && bdQty != null)
                       {
                          bd = (istad.math.BDMath.multiply(row.getSellPrice(), bdQty));        
                       }
                       else if (row.getSellPrice() != null && bdQty != null)
                       {
                          bd = bd.add(istad.math.BDMath.multiply(row.getSellPrice(), bdQty));        
                       }
                   }
               }        	  
           }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
           ITransactionSetRow   row   = (ITransactionSetRow)oSource;
           ITransactionSet      tset = row.getTransactionSet();
           CHSC_PO             po    = tset.getReferencedPO();
           if (po != null && !po.isBuy())
           {
        	  CHSC_POLINE l = row.getCustomerPOLine();
              // Deposit, split, RMA, note and INote customer lines, and rows without a customer
              // line, yield null.
              if(l != null && !l.isDeposit() && !l.isSplit() && !l.isRMA() && !l.isNote() && !l.isINote())
              {
	              // Without the flag only lines that are not cancelled are valued.
	              if(bIncludeCanceledLines == false)
	              {            	
	            	  if(!l.isCancelled())
	            	  {
	            		  BigDecimal bdQty = null;
	                      // In the single-row path the lot and charge test reads the customer
	                      // line's flags, not the row's.
	                      if (!l.isLot() && !l.isCharge())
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
	                      bd = istad.math.BDMath.multiply(row.getSellPrice(), bdQty);
	            	  }
	              }
	              else
	              {
	            	   // With the flag set, both branches use the same formula, so the flag's only
	            	   // effect is that cancelled customer lines are valued too.
	            	   if(!l.isCancelled())
	            	   {
			            	BigDecimal bdQty = null;
			                if (!l.isLot() && !l.isCharge())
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
			                bd = istad.math.BDMath.multiply(row.getSellPrice(), bdQty);
	            	   }
	            	   else
	            	   {
	            		   BigDecimal bdQty = null;
	                       if (!l.isLot() && !l.isCharge())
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
	                       bd = istad.math.BDMath.multiply(row.getSellPrice(), bdQty);
	            	   }
	              }
	              
              }
           }
        }
        return bd;                 
    }
    /**
     * For a CanceledValueSplit the flag is true only during the superclass call; other splits are
     * delegated unchanged.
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
    public Object getExampleValue() 
    {    	
    	return new Currency(new BigDecimal(200));
    }
    /**
     * Stays in effect until a CanceledValueSplit pass in getSplitValue resets the flag.
     */
    public void setEvaluateCancelledLines()
    {
    	bIncludeCanceledLines = true;
    }
}
