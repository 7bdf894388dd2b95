package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * Overage split as a fraction of the buy price for buy POs, or of the sell price for commissioned
 * POs and manufacturer applications.
 */
public class OveragePercentage extends PercentageField {

	private boolean bIncludeCanceledLines = false;
	/**
	 * Unique name for this field
	 * @return String representing a unique name
	 */
	public String getName() {
		return "OveragePercentage";
	}

	public String getDisplayName() { return "Overage %"; }

	public String getColumnName() {
		return "Over%";
	}

	/**
	 * Textual description of this field
	 * @return String Field description
	 */
	public String getDescription() {
		return "Percentage of the Overage";
	}

	/**
	 * Value for Order or Order Line assigned to this field
	 * @param context Operating user
	 * @param oSource Object to evaluate.  Should be an ITransactionSet or ITransactionSetRow.
	 * @return Object Numeric value derived for the passed object
	 * @throws Exception Something unexpected happened during evaluation
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {

		PercentTotaller pct = new PercentTotaller();

		if (oSource instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				// Buy is tested first, so a PO that is both buy and commissioned is measured
				// against the buy price.
				if (po.isBuy()) {
					OverageSplit overageSplit = new OverageSplit();
					Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
					BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

					BuyPrice buyPrice = new BuyPrice();
					Currency curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
					BigDecimal bdSell = curBuyPrice.get(Currency.getDefaultCurrency());

					pct.addNumerator(bdOverageSplit);
					// Example: a split of 30 over a buy price of 600 gives 0.05.
					pct.addDenominator(bdSell);
				} else if (po.isCommissioned() || Specialization.getApplication().isManufacturer()) {
					OverageSplit overageSplit = new OverageSplit();
					Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
					BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

					SellPrice sellPrice = new SellPrice();
					Currency curSellPrice = (Currency) sellPrice.getValue(context, oSource);
					BigDecimal bdSell = curSellPrice.get(Currency.getDefaultCurrency());

					pct.addNumerator(bdOverageSplit);
					pct.addDenominator(bdSell);
				}

			}

		} else if (oSource instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();

			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				if (po.isBuy()) {
					OverageSplit overageSplit = new OverageSplit();
					// Both branches pass cancelled-line mode on to the fields they read.
					if (bIncludeCanceledLines) {
						overageSplit.setEvaluateCancelledLines();
					}
					Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
					BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

					BuyPrice buyPrice = new BuyPrice();
					if (bIncludeCanceledLines) {
						buyPrice.setEvaluateCancelledLines();
					}
					Currency curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
					BigDecimal bdSell = curBuyPrice.get(Currency.getDefaultCurrency());

					pct.addNumerator(bdOverageSplit);
					pct.addDenominator(bdSell);
				} else if (po.isCommissioned() || Specialization.getApplication().isManufacturer()) {
					OverageSplit overageSplit = new OverageSplit();
					if (bIncludeCanceledLines) {
						overageSplit.setEvaluateCancelledLines();
					}
					Currency curOverageSplit = (Currency)overageSplit.getValue(context, oSource);
					BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());

					SellPrice sellPrice = new SellPrice();
					if (bIncludeCanceledLines) {
						sellPrice.setEvaluateCancelledLines();
					}
					Currency curSellPrice = (Currency) sellPrice.getValue(context, oSource);
					BigDecimal bdSell = curSellPrice.get(Currency.getDefaultCurrency());

					pct.addNumerator(bdOverageSplit);
					pct.addDenominator(bdSell);
				}

			}

		}

		return pct;
	}

	/**
	 * We support value splitting so override this method
	 * to manage the split value
	 * @param context Operating user
	 * @param oTransaction Primary object that this value relates to.
	 * @param oValue Value to be split.  Must be the return type for this class
	 * @param split Object that represents the mechanism by which we should be performing splits
	 * @return Object value representing the split of oValue.
	 * @throws Exception Something unexpected happened during evaluation
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {

		PercentTotaller pct = null;

		if (oValue != null) {

			if (!(oValue instanceof PercentTotaller)) {
				throw new UnsupportedOperationException("Requested value to split not supported");
			}

			pct = (PercentTotaller) oValue;

			// CanceledValueSplit is tested before ValueSplit because it is also cast to
			// ValueSplit.
			if (split instanceof CanceledValueSplit) {
				// The flag is raised only while the split runs, so row evaluations forward it. It
				// is cleared afterwards.
				bIncludeCanceledLines = true;
				ValueSplit vs = (ValueSplit)split;
				pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
				bIncludeCanceledLines = false;
			} else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit)split;
				pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
			} else {
				// Any split that is not a ValueSplit is rejected.
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		}

		return pct;
	}


	/**
	 * Return a string representing the passed value value.
	 * @param context Operating user
	 * @param oValue to render
	 * @return String Formatted output for oValue, empty if oValue is not a PercentTotaller
	 * @throws Exception Something unexpected happened during formatting
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		if (oValue instanceof PercentTotaller) {
			PercentTotaller pct = (PercentTotaller)oValue;
			return pct.format();	
		}
		return "";

	}


	/**
	 * Default width for this column
	 * @return int
	 */
	public int getDefaultWidth() {
		return 35;
	}


	/**
	 * Return an example value that can be used to show a typical return from this field
	 * @return Object Example value that can be used to show a typical return from this field
	 */
	public Object getExampleValue() {
		return "10%";
	}


}
