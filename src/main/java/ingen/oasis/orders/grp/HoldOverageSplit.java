/*
 * Computes the overage commission on an order's hold items. For each qualifying row it takes the
 * overage, times the overage percentage, times a hold quantity. getValue accepts either a whole
 * transaction set, where it sums the rows of the referenced PO, or a single row, where it returns
 * that row's figure alone. Both paths apply only when the PO exists and is commissioned or a buy,
 * or the application is a manufacturer. getSplitValue raises the shared bIncludeCanceledLines flag
 * while a CanceledValueSplit is evaluated by the superclass. With the flag raised, the row path
 * also counts rows whose customer PO line is cancelled.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

public class HoldOverageSplit extends CurrencyField
{
	/**
	 * Read only by the single-row path of getValue. It is raised permanently by
	 * setEvaluateCancelledLines, or only for the length of one superclass call by getSplitValue.
	 */
	private boolean	bIncludeCanceledLines = false;

	public HoldOverageSplit()
	{
	}

	public String getName()
	{
		return "HoldOverageSplit";
	}
	public String getDisplayName()
	{
		return "Hold Overage Split";
	}
	public String getColumnName()
	{
		return "Hold Over Split";
	}
	public String getDescription()
	{
		return "Rep take of the overage on the hold items of the order";
	}

	/**
	 * Val = the overage of each line multiplied
	 * by its overage percentage, multiplied by
	 * how many items, added up together
	 */
	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		// bdOverSplit stays null unless some row qualifies, so an empty order or an unknown input
		// type reaches the Currency constructor with null.
		Currency curVal = null;
		BigDecimal bdOverSplit = null;

		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			CHSC_PO		po = tset.getReferencedPO();

			// Orders that fail this test contribute nothing; the result stays null rather than
			// zero.
			if ((po != null) && (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()))
			{
				for(ITransactionSetRow row : tset.getRowsForTransaction(tset.getReferencedPO()))
				{
					// The set path ignores bIncludeCanceledLines, so split and cancelled rows are
					// always left out of an order total.
					if (! (row.isSplit() || row.isCancelled()))
					{
						BigDecimal	bdQty = null;
						if(!(row.isLot() || row.isCharge()))
						{
							// Ordinary items use the net quantity for the row's hold value. For
							// example, a hold of 5 nets to whatever getNetQuantity returns for 5,
							// and that is the multiplier.
							bdQty = row.getNetQuantity(row.getHold());
						}
						else
						{
							// lots and charges count once until released
							if(row.getReleased() > 0)
								bdQty = BigDecimal.valueOf(0);
							else
								bdQty = BigDecimal.valueOf(1);
						}
						BigDecimal bdA = row.getOverage();
						// The percentage is scaled by Constants.bdP100 through BDMath.multiply,
						// with 4 passed as the extra argument. The row path below divides by 100
						// instead.
						BigDecimal bdP = BDMath.multiply(row.getOveragePercent(), Constants.bdP100, 4);
						BigDecimal bdOverageSplit = BDMath.multiply(bdA, bdP);

						BigDecimal bd = BDMath.multiply(bdOverageSplit, bdQty);

						// Each row's product is folded into the running total through BDMath.add,
						// starting from null for the first row.
						bdOverSplit = BDMath.add(bdOverSplit, bd);
					}
				}
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			ITransactionSet tset = row.getTransactionSet();

			CHSC_PO po = tset.getReferencedPO();
			{
				// Uses the same PO qualification as the set path, so a row and its order agree on
				// whether anything is counted.
				if ((po != null) && (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()))
				{

					if (bIncludeCanceledLines)
					{
						CHSC_POLINE	l = row.getCustomerPOLine();
						// When the customer line is live, the row still has to be neither split
						// nor cancelled itself.
						if (! l.isCancelled())
						{

							if (! (row.isSplit() || row.isCancelled()))
							{
								BigDecimal	bdQty = null;
								if(!(row.isLot() || row.isCharge()))
								{
									bdQty = row.getNetQuantity(row.getHold());
								}
								else
								{
									if(row.getReleased() > 0)
										bdQty = BigDecimal.valueOf(0);
									else
										bdQty = BigDecimal.valueOf(1);
								}
								BigDecimal bd100 = new BigDecimal(100);
								BigDecimal bdTotalOverage = row.getOverage();								// A
								BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);	// P 0.7 for 70%
								BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);		// H
								// This is an assignment, not a sum, because the row path prices
								// one row. Worked example: overage 10 and percent 70 give P 0.7
								// and H 7; with a quantity of 3, T is 21.
								bdOverSplit = BDMath.multiply(bdOverageSplit, bdQty);								// T
							}

						}
						else
						{
							// A cancelled customer line is priced even if the row is split or
							// cancelled, which is what a cancelled-value split needs to show.
							BigDecimal	bdQty = null;
							if(!(row.isLot() || row.isCharge()))
							{
								bdQty = row.getNetQuantity(row.getHold());
							}
							else
							{
								if(row.getReleased() > 0)
									bdQty = BigDecimal.valueOf(0);
								else
									bdQty = BigDecimal.valueOf(1);
							}
							BigDecimal bd100 = new BigDecimal(100);
							BigDecimal bdTotalOverage = row.getOverage();								// A
							BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);	// P 0.7 for 70%
							BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);		// H
							bdOverSplit = BDMath.multiply(bdOverageSplit, bdQty);								// T
						}
					}
					else
					{
						// Without the flag the row rule matches the set path: split and cancelled
						// rows yield null.
						if (! (row.isSplit() || row.isCancelled()))
						{
							BigDecimal	bdQty = null;
							if(!(row.isLot() || row.isCharge()))
							{
								bdQty = row.getNetQuantity(row.getHold());
							}
							else
							{
								if(row.getReleased() > 0)
									bdQty = BigDecimal.valueOf(0);
								else
									bdQty = BigDecimal.valueOf(1);
							}
							BigDecimal bd100 = new BigDecimal(100);
							BigDecimal bdTotalOverage = row.getOverage();								// A
							BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);	// P 0.7 for 70%
							BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);		// H
							bdOverSplit = BDMath.multiply(bdOverageSplit, bdQty);								// T
						}
					}
				}
			}
		}

		// bdOverSplit is passed to Currency as it is, so it may be null.
		curVal = new Currency(bdOverSplit);
		return(curVal);
	}

	public Object	getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
		throws Exception
	{
		// Only CanceledValueSplit changes behaviour; every other split goes straight to the
		// superclass.
		if (split instanceof CanceledValueSplit)
		{
			// The flag is set before the superclass call so that row evaluations during it include
			// cancelled lines. It is cleared afterwards so that later plain evaluations do not.
			bIncludeCanceledLines = true;
			Currency	curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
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
		return new Currency(new BigDecimal(0.7));
	}

	/**
	 * Raises the flag with no reset of its own. A later CanceledValueSplit evaluation still sets
	 * it back to false.
	 */
	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;
	}

}
