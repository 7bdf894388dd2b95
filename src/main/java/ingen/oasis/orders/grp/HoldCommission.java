/*
 * Report currency field for rep commission on hold items: commission dollars times a quantity, for
 * one row or summed over every row of a transaction set. The quantity rule is shared with the
 * other hold fields. An ordinary row uses its net quantity on hold, while a lot or charge row
 * counts once while unreleased and zero once any part is released. The sum starts null and is
 * created by the first qualifying row, so a set with no qualifying row yields a Currency built
 * from null. The cancelled-lines flag changes only the row-level path, and getSplitValue raises it
 * around CanceledValueSplit evaluation.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Iterator;

public class HoldCommission extends CurrencyField {
	private boolean bIncludeCanceledLines = false;
	
	public String getName() {
		return "HoldCommission";
	}

	public String getDisplayName() {
		return "Hold Commission";
	}

	public String getColumnName() {
		return "Hold Commission";
	}

	public String getDescription() {
		return "Rep Commission on hold items";
	}

	public Object getValue(UserContext uc, Object o) throws Exception {
		ITransactionSetRow row;
		BigDecimal bd = null;

		// if we passed in the whole transaction
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)o;
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();

			if (po!=null) {
				for (Iterator iter = tset.getRowsForTransaction(po).iterator(); iter.hasNext();) {
					row = (ITransactionSetRow)iter.next();
					BigDecimal bdQty = null;

					TransactionSetRow rowPO = (TransactionSetRow)row;

					// E.g. a lot row with getReleased() of 2 gives quantity 0, an unreleased
					// charge row gives 1, and a plain row holding 4 gives its net quantity of 4.
					if (!row.isLot() && !row.isCharge())
						bdQty = row.getNetQuantity(row.getHold());
					else if (row.getReleased()>0)
						bdQty = BigDecimal.valueOf(0L);
					else
						bdQty = BigDecimal.valueOf(1L);

					// At set level, commission counts on commissioned or buy POs and on any PO in
					// a manufacturer application; cancelled rows and rows without commission
					// dollars are skipped.
					if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()){
					if (bd == null && !row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null)
					{
						BigDecimal bdC = rowPO.getCommissionDollars();
						bd = BDMath.multiply(bdC,bdQty);
					}

					else if (!row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null){
						BigDecimal bdC = rowPO.getCommissionDollars();
						bd = bd.add(BDMath.multiply(bdC,bdQty));
						}
					}

				}

			}

		} else if (o instanceof ITransactionSetRow) {
			row = (ITransactionSetRow)o;

			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();
			BigDecimal bdQty = null;

			if (po!=null){
				if (!row.isLot() && !row.isCharge())
					bdQty = row.getNetQuantity(row.getHold());
				else if (row.getReleased()>0)
					bdQty = BigDecimal.valueOf(0L);
				else
					bdQty = BigDecimal.valueOf(1L);

				// The row level has no manufacturer case: only commissioned or buy POs yield a
				// value, and a split row always gives null.
				if (po.isCommissioned() || po.isBuy()){

				if (bIncludeCanceledLines){

				if (!row.isCancelled()){
				TransactionSetRow rowPO = (TransactionSetRow)row;

				if (!row.isSplit() && rowPO.getCommissionDollars() != null && bdQty != null && bd == null)
				{
				BigDecimal bdC = rowPO.getCommissionDollars();
				bd = BDMath.multiply(bdC,bdQty);
				}

				else if (!row.isSplit() && rowPO.getCommissionDollars() != null && bdQty != null)
				{
				BigDecimal bdC = rowPO.getCommissionDollars();
				bd = bd.add(BDMath.multiply(bdC,bdQty));
				}
				}

				else {
				// A cancelled row takes its commission dollars from the customer PO line instead
				// of the row, so cancelled rows still report commission while the flag is on.
				if (!row.isSplit())
				{
				CHSC_POLINE l = (CHSC_POLINE)row.getCustomerPOLine();
				BigDecimal bdC = l.getCommissionDollars();

				if (bdC != null && bdQty != null && bd == null)
					{bd = BDMath.multiply(bdC, bdQty);}
				else if (bdC != null && bdQty != null){
					bd = bd.add(BDMath.multiply(bdC, bdQty));}
				}}

				} else {
				
				// Without the flag, a cancelled row gives null.
				TransactionSetRow rowPO = (TransactionSetRow)row;

				if (!row.isSplit() && !row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null && bd == null)
				{
				BigDecimal bdC = rowPO.getCommissionDollars();
				bd = BDMath.multiply(bdC,bdQty);
				}

				else if (!row.isSplit() && !row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null)
				{
				BigDecimal bdC = rowPO.getCommissionDollars();
				bd = bd.add(BDMath.multiply(bdC,bdQty));
				}
				}

		}
		}
		}
		return new Currency(bd);
	}

	/**
	 * Adds a row's share to a running total. A lot or profit row adds the unit once, and a note
	 * row leaves the total unchanged. Any other row adds net hold quantity times unit, rounded
	 * half-up to two places: e.g. 10 + 3 × 1.255 = 13.765 becomes 13.77, and rounding is skipped
	 * when the sum is null.
	 */
	protected BigDecimal addToWithQty(ITransactionSetRow row, BigDecimal bdCurrent, BigDecimal bdUnit) {
		BigDecimal bd;
		if (row.isLot() || row.isProfit()) {
			bd = BDMath.add(bdCurrent, bdUnit);
		} else {
			if (row.isNote() || row.isINote())
				bd = bdCurrent;
			else {
				bd = BDMath.add(bdCurrent, BDMath.multiply(row.getNetQuantity(row.getHold()), bdUnit));
				if (bd!=null)
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			}
		}
		return bd;
	}

	public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception 
	{
		// The flag is raised only while the parent evaluates a CanceledValueSplit and is cleared
		// afterwards.
		if (split instanceof CanceledValueSplit) {
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(uc, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		return super.getSplitValue(uc, oTransaction, oValue, split);
	}

	public boolean isTotalable() 
	{
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(8));
	}
	
	public void setEvaluateCancelledLines() {
		bIncludeCanceledLines = true;
	}
}
