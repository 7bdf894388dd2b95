/*
 * Report currency field for the net price of hold items: net price times a quantity, for one row
 * or summed across a transaction set's rows for its referenced PO. An ordinary row uses its net
 * hold quantity, while a lot or charge row counts once while unreleased and not at all once
 * released. The set total skips cancelled rows whatever the flag says, and stays null until a row
 * with a net price appears. The row path honours the cancelled-lines flag, which getSplitValue
 * raises around CanceledValueSplit evaluation.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class HoldNetPrice extends CurrencyField {
	private boolean bIncludeCanceledLines = false;

	public String getName() {
		return "HoldNetPrice";
	}

	public String getDisplayName() {
		return "Hold Net Price";
	}

	public String getColumnName() {
		return "Hold Net Price";
	}

	public String getDescription() {
		return "Base or \"net\" price of hold orders";
	}

	public Object getValue(UserContext uc, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bd = null;

		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)o;
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();

			if (po!=null) {
				for (Iterator iter = tset.getRowsForTransaction(po).iterator(); iter.hasNext();) {
					ITransactionSetRow row = (ITransactionSetRow)iter.next();
					if (!row.isCancelled()){
					BigDecimal bdQty = null;

					if (!row.isLot() && !row.isCharge())
						bdQty = row.getNetQuantity(row.getHold());
					else if (row.getReleased()>0)
						bdQty = BigDecimal.valueOf(0L);
					else
						bdQty = BigDecimal.valueOf(1L);

						// E.g. 3 units at a net price of 5 plus an unreleased lot at 40 sum to 15
						// + 40 = 55; rows with no net price are skipped.
						if (bd == null && row.getNetPrice() != null && bdQty != null)
						{
							bd = BDMath.multiply(row.getNetPrice(),bdQty);
						}

						else if (row.getNetPrice() != null && bdQty != null)
						{
							bd = bd.add(BDMath.multiply(row.getNetPrice(),bdQty));
						}

						}
					}
				}
		}
		else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)o;

			// Unlike the set path, this path makes no PO check; a cancelled row yields null unless
			// the flag is on.
			if (bIncludeCanceledLines || !row.isCancelled()){
			BigDecimal bdQty = null;

			if (!row.isLot() && !row.isCharge())
				bdQty = row.getNetQuantity(row.getHold());
			else if (row.getReleased()>0)
				bdQty = BigDecimal.valueOf(0L);
			else
				bdQty = BigDecimal.valueOf(1L);

			bd = BDMath.multiply(row.getNetPrice(),bdQty);
			}

		}

		curVal = new Currency(bd);
		return curVal;
	}

	public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// The flag is raised for the parent's split evaluation only and then cleared.
		if (split instanceof CanceledValueSplit) {
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(uc, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		return super.getSplitValue(uc, oTransaction, oValue, split);
	}

	public boolean isTotalable() {
		return true;
	}

	/**
	 * This field offers no filter.
	 */
	public IFilter getFilter(UserContext uc, ArrayList parmList) throws Exception {
		return null;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}
	
	public void setEvaluateCancelledLines() {
		bIncludeCanceledLines = true;
	}
}
