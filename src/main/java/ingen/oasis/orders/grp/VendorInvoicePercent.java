/*
 * Gives the ratio of the vendor-invoiced amount to the buy value as a non-totalable percentage
 * column. At set level the denominator is the customer PO's total buy price and the numerator is
 * the set's vendor-invoiced total for that PO. At row level the denominator is the released
 * quantity times the unit buy price. The division uses DECIMAL32 precision.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.PercentTotaller;
import istad.util.Debug;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * Percentage of the buy price that has been invoiced by the vendor.
 */
@SuppressWarnings("serial")
public class VendorInvoicePercent extends PercentageField {

	// Never switched on here, so canceled lines are always left out
	private boolean bIncludeCaneledLines = false;

	@Override
	public String getName() {
		return "VendorInvoicePercent";
	}

	@Override
	public String getDisplayName() {
		return "Vendor Invoice %";
	}

	@Override
	public String getColumnName() {
		return "Vendor Invoiced %";
	}

	@Override
	public String getDescription() {
		return "Percentage of invoiced by Vendor";
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception {

		BigDecimal pct = null;

		// Both totals start at zero. A source of another kind, a commissioned PO or an excluded
		// canceled row therefore leaves Tdenom at zero, and the method returns null.
		BigDecimal Tnumer = new BigDecimal(BigInteger.ZERO);
		BigDecimal Tdenom = new BigDecimal(BigInteger.ZERO);

		if (o instanceof ITransactionSet) {

			ITransactionSet tset = (ITransactionSet) o;
			// Main customer PO only
			CHSC_PO custPO = tset.getCustomerPO();
			if (!custPO.isCommissioned()) {
				Tdenom = custPO.getTotalBuyPrice();
				Tnumer = tset.getTotalVendorInvoiced(custPO);
			}
		}

		if (o instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow) o;
			// A row without a buy price is skipped, so both totals stay at zero.
			if (row == null || row.getBuyPrice() == null) {

			} else if (this.bIncludeCaneledLines) {

				// For example, 4 released at 25.00 gives a denominator of 100.00, and with 30.00
				// invoiced the result is 0.3.
				Tdenom = BigDecimal.valueOf(row.getReleased()).multiply(
						row.getBuyPrice());
				Tnumer = row.getTotalVendorInvoiced();

			} else if (!row.isCancelled()) {

				Tdenom = BigDecimal.valueOf(row.getReleased()).multiply(
						row.getBuyPrice());
				Tnumer = row.getTotalVendorInvoiced();
			}
		}
		if (!Tdenom.equals(BigDecimal.ZERO) || Tnumer == null) {
			try {
				// Any failure is logged and gives null. One such failure is dividing by a zero
				// written as 0.00, which BigDecimal.equals does not treat as equal to
				// BigDecimal.ZERO.
				pct = Tnumer.divide(Tdenom, MathContext.DECIMAL32);
			} catch (Throwable t) {
				Debug.log(t.getMessage());
				pct = null;
			}
		}
		return pct;
	}

	/**
	 * Adding up ratios across rows would not give the ratio for the whole order.
	 */
	@Override
	public boolean isTotalable() {
		return false;
	}

	public Object getExampleValue() {
		return new PercentTotaller(BigDecimal.ONE, BigDecimal.TEN);
	}
}
