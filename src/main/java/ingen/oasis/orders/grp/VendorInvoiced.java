/*
 * Reports the amount the vendor has invoiced as a totalable currency column, either for the
 * customer PO of a transaction set or for a single row. getSplitValue sets bIncludeCanceledLines
 * only while the inherited split computation runs for a CanceledValueSplit. That lets this one
 * split count canceled rows, which getValue otherwise leaves null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Amount invoiced by vendor.
 */
public class VendorInvoiced extends CurrencyField {

	@Override
	public String getName() {
		return "VendorInvoiced";
	}

	@Override
	public String getDisplayName() {
		return "Vendor Invoiced";
	}

	@Override
	public String getColumnName() {
		return "VendorInv";
	}

	@Override
	public String getDescription() {
		return "Amount invoiced by Vendor";
	}

	/**
	 * Shows the vendor's billable that has been invoiced.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception {

		BigDecimal bd = null;

		if (oSource instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet) oSource;
			CHSC_PO custPO = tset.getCustomerPO();
			// A commissioned customer PO reports nothing, so bd stays null.
			if (!custPO.isCommissioned()) {
				bd = tset.getTotalVendorInvoiced(custPO);
			}
		} else if (oSource instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;
			// Canceled rows are counted only while getSplitValue has the flag raised.
			if (this.bIncludeCanceledLines) {
				bd = row.getTotalVendorInvoiced();
			} else if (!row.isCancelled()) {
				bd = row.getTotalVendorInvoiced();
			}
		}
		return new Currency(bd);
	}
	
	private boolean bIncludeCanceledLines = false;
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, 
			Object oValue, ISplit split) 
										throws Exception {
		if (split instanceof CanceledValueSplit) {
			
			// The flag is reset after the inherited call so that every other split keeps leaving
			// canceled rows out.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency) super.getSplitValue(context, oTransaction, 
					oValue,	split);
			bIncludeCanceledLines = false;
			return curVal;
			
		} else {
			return super.getSplitValue(context, oTransaction, oValue, split);
		}
	}

	@Override
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(20));
	}
}
