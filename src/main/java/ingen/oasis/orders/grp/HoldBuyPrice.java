/*
 * Report currency field giving the factory-side buy total for hold items, either for a whole
 * transaction set or for one of its rows. getValue wraps getOrderValue's BigDecimal in a Currency.
 * At set level, a manufacturer application derives the figure from the referenced PO's total and
 * released net prices plus HoldOverage; otherwise it starts from HoldNetPrice and adds each row's
 * overage. A boolean on the instance lets cancelled rows count at row level: getSplitValue raises
 * it around the parent's split evaluation, and setEvaluateCancelledLines turns it on for good.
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

public class HoldBuyPrice extends CurrencyField {
	/**
	 * Read only in the row-level branch of getOrderValue.
	 */
	private boolean bIncludeCanceledLines = false;
	
	public String getName() {
		return "HoldBuyPrice";
	}

	public String getColumnName() {
		return "Hold Buy Price";
	}

	public String getDisplayName() {
		return "Hold Buy Price";
	}

	public String getDescription() {
		return "Total price of hold items from the factory in factory currency";
	}

	public Object getValue(UserContext uc, Object o) throws Exception 
	{
		BigDecimal bd;
		bd = getOrderValue(uc,o);
		return new Currency(bd);
	}

	/**
	 * Returns null for commissioned POs, a missing PO, a cancelled row while the flag is off, a
	 * sell PO at row level outside a manufacturer application, and a source of any other type.
	 */
	public BigDecimal getOrderValue(UserContext uc, Object oSource) throws Exception
	{
		BigDecimal bd = null;

		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();

			if (po!=null) {
				
				//ignore if commissions items
				if (po.isCommissioned()) return bd;

				//manufacturers don't care about net prices and buy prices
				if (Specialization.getApplication().isManufacturer()){

					//assuming that buy price has been released
					bd = po.getTotalNetPriceReleased();

					//checking if bd = 0 or not to make sure total hold price is not going wonky
					if (bd == po.getTotalNetPrice()) bd = BigDecimal.valueOf(0L);
					else
					if (bd != po.getTotalNetPrice()) 
							bd = po.getTotalNetPrice().subtract(bd);

					//to add any overage if any
					HoldOverage Overage = new HoldOverage();
				
					// Adds HoldOverage for the same source; e.g. a total net of 1000 with 600
					// released gives 400, and an overage of 25 makes 425.
					if (Overage.getValue(uc,oSource)!=null) {
						Currency Curval = new Currency(); 
						Curval = (Currency)Overage.getValue(uc, oSource);
						bd = BDMath.add(bd, Curval.getValue());
					}
				}
				else {
					po.getPONumber();

					//because bd can not be empty
					HoldNetPrice Net = new HoldNetPrice();
					// The starting sum is the HoldNetPrice total over non-cancelled rows; each
					// non-cancelled row then adds its overage times its net hold quantity, and a
					// null overage adds zero.
					Currency Curval = new Currency();
					Curval = (Currency)Net.getValue(uc,oSource);
					bd = Curval.getValue();

					// E.g. a net total of 300 and one row with overage 2 on a hold quantity of 5
					// gives 300 + 10 = 310.
					for (ITransactionSetRow r : tset.getRowsForTransaction(po)) {
						r.getHold();
						if (!r.isCancelled()){
							r.getType();
							BigDecimal bdQty = r.getNetQuantity(r.getHold());

							if (r.getOverage() == null)
								bd = bd.add(BDMath.multiply(BigDecimal.ZERO,bdQty));
							else
								bd = bd.add(BDMath.multiply(r.getOverage(),bdQty));
						}
					}
				}
			}
		}
		else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();
			if (po!=null) {

				// A buy-side row always uses buy price times net hold quantity; a sell-side row
				// does so only in a manufacturer application, and otherwise bd stays null.
				if (!po.isSell()) {
					if (bIncludeCanceledLines || !row.isCancelled()){
					BigDecimal bdQty = row.getNetQuantity(row.getHold());
					bd = BDMath.multiply(row.getBuyPrice(),bdQty);}
				}

				else 
				if (Specialization.getApplication().isManufacturer()){
					if (bIncludeCanceledLines || !row.isCancelled()){
					BigDecimal bdQty = row.getNetQuantity(row.getHold());
					bd = BDMath.multiply(row.getBuyPrice(),bdQty);}
				}
			}
		}

		return bd;
	}

	/**
	 * For a CanceledValueSplit the flag is raised only across the parent's evaluation and cleared
	 * afterwards, so this instance counts cancelled rows just for that split.
	 */
	public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception 
	{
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
	
	public void setEvaluateCancelledLines() {
		bIncludeCanceledLines = true;
	}
}
