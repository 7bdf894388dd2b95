/*
 * Computes the customer sell value of hold items as sell price times hold quantity. getValue wraps
 * getOrderValue, which returns the raw BigDecimal. For a transaction set, getOrderValue sums the
 * non-cancelled rows of the referenced PO. For a single row it prices the row only when its
 * customer PO line is a priced line. Buy POs produce nothing on either path. The
 * bIncludeCanceledLines flag, raised by getSplitValue during a CanceledValueSplit, lets the row
 * path also price rows whose customer line is cancelled.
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

public class HoldSellPrice extends CurrencyField
{
	/**
	 * Read only by the single-row path of getOrderValue, where it decides whether cancelled
	 * customer lines are priced.
	 */
	private boolean bIncludeCanceledLines = false;

	public HoldSellPrice()
	{
	}

	public String getName()
	{
		return "HoldSellPrice";
	}
	public String getDisplayName()
	{
		return "Hold Sell Price";
	}
	public String getColumnName()
	{
		return "Hold Sell";
	}
	public String getDescription()
	{
		return "Customer sell price of hold items";
	}

    public Object getValue(UserContext context, Object o) throws Exception
    {
    	// getOrderValue can return null, and that null is handed to Currency unchanged.
    	BigDecimal	bd = getOrderValue(context, o);
        return new Currency(bd);
    }

    /**
     * Returns null when the input is neither type, the PO is missing or a buy, or no row
     * qualifies.
     */
    public BigDecimal getOrderValue(UserContext context, Object oSource)
        throws Exception
    {
        BigDecimal bd = null;

        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet)oSource;
            CHSC_PO po = tset.getReferencedPO();
            // The rows are fetched before the null check on po. The check inside the loop then
            // stops any row from counting when there is no PO.
            for(ITransactionSetRow row : tset.getRowsForTransaction(po))
            {
                if (po != null)
                {
                    if (! row.isCancelled())
                    {
                    BigDecimal	bdQty = null;
                    // Lots and charges count once: a quantity of 1 until any release, then 0.
                    // Other rows use the net hold quantity.
                    if(!(row.isLot() || row.isCharge()))
                    	bdQty = row.getNetQuantity(row.getHold());
                    else 
                    {
                       // lots and charges count once until released
                       if (row.getReleased() > 0)
                       	   bdQty = BigDecimal.valueOf(0);
                       else
                    	   bdQty = BigDecimal.valueOf(1);
                    }
                        // Buy orders carry no customer sell price here, so they add nothing.
                        if (! po.isBuy())
                        {
                            // The first priced row seeds bd and later rows are added. Rows missing
                            // a sell price or quantity are skipped.
                            if (bd == null)
                            {
                                if (!row.isCancelled())
                                {
                                	if ((row.getSellPrice() != null) && (bdQty != null))
                                	{
                                		BigDecimal	bdC = row.getSellPrice();
                                		bd = BDMath.multiply(bdC, bdQty);
                                	}
                                }
                            }
                            else
                            {
                                if (!row.isCancelled())
                                {
                                	if ((row.getSellPrice() != null) && (bdQty != null))
                                	{
                                		BigDecimal	bdC = row.getSellPrice();
                                		// Worked example: sell price 50 on a hold of 4 gives 200,
                                		// and a second row at 25 × 2 brings the total to 250.
                                		bd = bd.add(BDMath.multiply(bdC, bdQty));
                                	}
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow)oSource;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                if (! po.isBuy())
                {
                    // The row path needs a customer PO line; a row without one yields null.
                    CHSC_POLINE l = row.getCustomerPOLine();
                    if (l != null)
                    {
                        // Deposits, splits, RMAs, notes and internal notes are not priced items,
                        // so they yield null.
                        if (! (l.isDeposit() || l.isSplit() || l.isRMA() || l.isNote() || l.isINote()))
                        {
                            // With the flag down, only lines that are not cancelled are priced.
                            if (!bIncludeCanceledLines)
                            {
                                if (! l.isCancelled())
                                {
                                    BigDecimal	bdQty = null;
                                    // Here the lot and charge test reads the customer line rather
                                    // than the row, but the release count still comes from the
                                    // row.
                                    if(!(l.isLot() || l.isCharge()))
                                    	bdQty = row.getNetQuantity(row.getHold());
                                    else
                                    {
                                       if (row.getReleased() > 0)
                                       	   bdQty = BigDecimal.valueOf(0);
                                       else
                                    	   bdQty = BigDecimal.valueOf(1);
                                    }
                                    // Worked example: sell price 50 and a hold quantity of 4 give
                                    // 200.
                                    bd = BDMath.multiply(row.getSellPrice(), bdQty);
                                }
                            }
                            else
                            {
                                // With the flag up, cancelled and live lines are priced by the
                                // same formula, so cancelled value shows in the split.
                                if (! l.isCancelled())
                                {
                                    BigDecimal	bdQty = null;
                                    if(!(l.isLot() || l.isCharge()))
                                    	bdQty = row.getNetQuantity(row.getHold());
                                    else
                                    {
                                       if (row.getReleased() > 0)
                                       	   bdQty = BigDecimal.valueOf(0);
                                       else
                                    	   bdQty = BigDecimal.valueOf(1);
                                    }
                                    bd = BDMath.multiply(row.getSellPrice(), bdQty);
                                }
                                else
                                {
                                    BigDecimal	bdQty = null;
                                    if(!(l.isLot() || l.isCharge()))
                                    	bdQty = row.getNetQuantity(row.getHold());
                                    else
                                    {
                                       if (row.getReleased() > 0)
                                       	   bdQty = BigDecimal.valueOf(0);
                                       else
                                    	   bdQty = BigDecimal.valueOf(1);
                                    }
                                    bd = BDMath.multiply(row.getSellPrice(), bdQty);
                                }
                            }
                        }
                    }
                }
            }
        }
        return(bd);
    }

	public Object   getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
		throws Exception
	{
		// The flag is raised only while the superclass evaluates this split, then cleared.
		if (split instanceof CanceledValueSplit)
		{
			bIncludeCanceledLines = true;
			Currency    curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return(curVal);
		}
		else
			return(super.getSplitValue(context, oTransaction, oValue, split));
	}

	public boolean isTotalable()
	{
		return(true);
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(200));
	}

	public void setEvaluateCancelledLines()
	{
		// Has no reset of its own; a later CanceledValueSplit evaluation clears it.
		bIncludeCanceledLines = true;
	}
}
