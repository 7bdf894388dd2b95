/*
 * Report currency field that combines the other hold fields into earnings, choosing the formula by
 * PO kind and by whether the application is a manufacturer. Outside manufacturing, commissioned or
 * buy POs earn HoldCommission plus HoldOverageSplit, and sell POs earn HoldProfit. In
 * manufacturing, earnings are net price minus buy price minus commission plus overage minus
 * overage split. Each part comes from a fresh field instance evaluated on the same source, so the
 * row path copies this instance's cancelled-lines flag onto each component before asking for its
 * value. Anything not matched, including a missing PO, falls through to a Currency of null.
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

public class HoldEarnings extends CurrencyField {
	/**
	 * Read only on the row path, where it is passed on to each component field.
	 */
	private boolean bIncludeCanceledLines = false;

	public String getName() {
		return "HoldEarnings";
	}

	public String getDisplayName() {
		return "Hold Earnings";
	}

	public String getColumnName() {
		return "Hold Earnings";
	}

	public String getDescription() {
		return "Commission/Overage (Vendor/Commission order) & Profit (Customer order) on hold items";
	}

	public Object getValue(UserContext uc, Object oSource) throws Exception {
		BigDecimal bd = null;

		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();

			if (po!=null) {
				// The results of add and subtract are discarded, so the total relies on them
				// changing curVal, which is the same Currency object that HoldCommission returned.
				if ((po.isCommissioned() || po.isBuy()) && !Specialization.getApplication().isManufacturer()) {

				HoldCommission Commission = new HoldCommission();
				Currency curCommission = (Currency)Commission.getValue(uc, oSource);
				Currency curVal = curCommission;

				HoldOverageSplit OverageSplit = new HoldOverageSplit();
				Currency curOverageSplit = (Currency)OverageSplit.getValue(uc, oSource);
				curVal.add(curOverageSplit);

				return curVal;}

				else if (po.isSell() && !Specialization.getApplication().isManufacturer()) {
				HoldProfit Profit = new HoldProfit();
				return (Currency)Profit.getValue(uc, oSource);
				}

				else if (Specialization.getApplication().isManufacturer()){
				HoldNetPrice NetPrice = new HoldNetPrice();
				Currency curNetPrice = (Currency)NetPrice.getValue(uc, oSource);
				Currency curVal = curNetPrice;

				HoldBuyPrice BuyPrice = new HoldBuyPrice();
				Currency curBuyPrice = (Currency)BuyPrice.getValue(uc, oSource);
				curVal.subtract(curBuyPrice);

				HoldCommission Commission = new HoldCommission();
				Currency curCommission = (Currency)Commission.getValue(uc, oSource);
				curVal.subtract(curCommission);

				//Including Overage captured in the Entry
				HoldOverage Overage = new HoldOverage();
				Currency curOverage = (Currency)Overage.getValue(uc, oSource);
				curVal.add(curOverage);

				HoldOverageSplit OverageSplit = new HoldOverageSplit();
				Currency curOverageSplit = (Currency)OverageSplit.getValue(uc, oSource);
				curVal.subtract(curOverageSplit);

				return curVal;
				}
			}
		}

		else if (oSource instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = (CHSC_PO)tset.getReferencedPO();
			if (po!=null) {

				if ((po.isCommissioned() || po.isBuy()) && !Specialization.getApplication().isManufacturer()) {
				HoldCommission Commission = new HoldCommission();

				HoldOverageSplit OverageSplit = new HoldOverageSplit();

				// The flag must be set on the new instances before getValue, because each one
				// starts with it off.
				if (bIncludeCanceledLines) {
					Commission.setEvaluateCancelledLines();
					OverageSplit.setEvaluateCancelledLines();
				}

				Currency curCommission = (Currency)Commission.getValue(uc, oSource);
				Currency curVal = curCommission;

				Currency curOverageSplit = (Currency)OverageSplit.getValue(uc, oSource);
				curVal.add(curOverageSplit);

				return curVal;}

				else if (po.isSell() && !Specialization.getApplication().isManufacturer()) {
				// Profit for a sell PO is returned unchanged.
				HoldProfit Profit = new HoldProfit();
				if (bIncludeCanceledLines)
					Profit.setEvaluateCancelledLines();
				return (Currency)Profit.getValue(uc, oSource);
				}

				else if (Specialization.getApplication().isManufacturer()){
				// Uses the same manufacturer formula as the set path, with each component told to
				// include cancelled rows when this instance has been told to.
				HoldNetPrice NetPrice = new HoldNetPrice();
				if (bIncludeCanceledLines) NetPrice.setEvaluateCancelledLines();
				Currency curNetPrice = (Currency)NetPrice.getValue(uc, oSource);
				Currency curVal = curNetPrice;

				HoldBuyPrice BuyPrice = new HoldBuyPrice();
				if (bIncludeCanceledLines) BuyPrice.setEvaluateCancelledLines();
				Currency curBuyPrice = (Currency)BuyPrice.getValue(uc, oSource);
				curVal.subtract(curBuyPrice);

				HoldCommission Commission = new HoldCommission();
				if (bIncludeCanceledLines) Commission.setEvaluateCancelledLines();
				Currency curCommission = (Currency)Commission.getValue(uc, oSource);
				curVal.subtract(curCommission);

				HoldOverage Overage = new HoldOverage();
				if (bIncludeCanceledLines) Overage.setEvaluateCancelledLines();
				Currency curOverage = (Currency)Overage.getValue(uc, oSource);
				curVal.add(curOverage);

				HoldOverageSplit OverageSplit = new HoldOverageSplit();
				if (bIncludeCanceledLines) OverageSplit.setEvaluateCancelledLines();
				Currency curOverageSplit = (Currency)OverageSplit.getValue(uc, oSource);
				curVal.subtract(curOverageSplit);

				return curVal;
				}
			}
		}

		// Reached when the PO is null, when the source is neither a set nor a row, or when a
		// non-manufacturer PO is not commissioned, buy or sell.
		return new Currency(bd);     
	}

	/**
	 * Raises the flag only while the parent evaluates a CanceledValueSplit, so during that call
	 * the row path passes it on to the components.
	 */
	public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception {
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

	public Object getExampleValue() {
		return new Currency(new BigDecimal(1000));
	}
	
	public void setEvaluateCancelledLines() {
		bIncludeCanceledLines = true;
	}
}
