/*
 * Computes a totalable currency column giving how much of an order's or row's buy value the vendor
 * has not yet invoiced: the buy value minus the vendor-invoiced total. getSplitValue raises the
 * bIncludeCanceledLines flag around the inherited split computation when the split is a
 * CanceledValueSplit. getValue reads that flag in the row branch, so canceled rows count only
 * under that split. The flag is instance state, set and cleared around a single inherited call.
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

import norian.math.BDMath;

/**
 * Amount still billable by vendor.
 * <p>Can be used per transaction or per row.</p>
 */
@SuppressWarnings("serial")
public class VendorBillable extends CurrencyField {

	@Override
	public String getName() {
		return "VendorBillable";
	}

	@Override
	public String getDisplayName() {
		return "Vendor Billable";
	}

	@Override
	public String getColumnName() {
		return "VendorBill";
	}

	@Override
	public String getDescription() {
		return "Amount billable by Vendor";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {

		BigDecimal bd = null;

		if (o instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			// A missing PO or a commissioned PO leaves bd null, so neither yields a billable
			// amount.
			if (po != null && !po.isCommissioned()) {
				bd = tset.getTotalBuyPrice(po);
				BigDecimal invoiced = tset.getTotalVendorInvoiced(po);
				// With no invoices the whole buy total is billable. For example, a buy total of
				// 500 gives 500 with nothing invoiced, and 380 once 120 has been invoiced.
				if (invoiced != null) {
					bd = BDMath.subtract(bd, tset.getTotalVendorInvoiced(po));
				}
			}

		} else if (o instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow) o;
			BigDecimal invoiced = row.getTotalVendorInvoiced();
			if (this.bIncludeCanceledLines) {
				bd = row.getBuyPrice();
				// A row's billable amount is its unit buy price times its quantity, less what has
				// been invoiced. For example, 12.50 × 8 = 100, and with 40 invoiced the result is
				// 60.
				bd = BDMath.multiply(bd, new BigDecimal(row.getQuantity()));
				bd = BDMath.subtract(bd, invoiced);
			} else if (!row.isCancelled()) {

				bd = row.getBuyPrice();
				bd = BDMath.multiply(bd, new BigDecimal(row.getQuantity()));
				bd = BDMath.subtract(bd, invoiced);
			}
		}
		return new Currency(bd);
	}

	/**
	 * Let the sub - report use a split which does not filter out canceled
	 * lines.  Other splits do.
	 */
	private boolean bIncludeCanceledLines = false;
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction,
			Object oValue, ISplit split) throws Exception {
		
		if (split instanceof CanceledValueSplit) {
			
			// The flag is cleared right after the inherited call so that later, ordinary splits go
			// back to leaving canceled rows out.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency) super.getSplitValue(context, oTransaction, 
					oValue,	split);
			bIncludeCanceledLines = false;
			return curVal;
			
		} else {
			
			return super.getSplitValue(context, oTransaction, 
					oValue,	split);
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
