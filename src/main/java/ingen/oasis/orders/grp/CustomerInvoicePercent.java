/*
 * Report column giving the share of a sell or commissioned order that has been invoiced to the
 * customer. For a transaction set it divides the total invoiced to the customer by the PO's total
 * sell price. For a row it divides the row's invoiced total by quantity times sell price, and
 * skips deposit, split, RMA and note lines.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.PercentageField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.PercentTotaller;
import istad.util.Debug;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import norian.math.BDMath;

public class CustomerInvoicePercent extends PercentageField {
	public String getName(){
		return"CustomerInvoicePercent";
	}
	public String getDisplayName(){
		return"Customer Invoice %";
	}
	public String getColumnName(){
		return"Invoiced %";
	}
	public String getDescription(){
		return"Percentage of invoiced to customer";
	}
	/**
	 * Both totals start at zero, so any source that is not a sell or commissioned order, or that
	 * is a skipped line, leaves the denominator zero and returns null.
	 */
	public Object getValue(UserContext uc, Object oSource) throws Exception {
		BigDecimal pct = null;
		BigDecimal Tnumer = new BigDecimal(BigInteger.ZERO);
		BigDecimal Tdenom = new BigDecimal(BigInteger.ZERO);
		if (oSource instanceof ITransactionSet){
			ITransactionSet tset = (ITransactionSet) oSource;
			if (tset != null) {
				CHSC_PO po = tset.getReferencedPO();
				if (po != null &&
						(po.isSell() || po.isCommissioned())) {
					Tdenom = po.getTotalSellPrice();
					Tnumer = tset.getTotalCustomerInvoiced(po);
				}
			}
		} else if (oSource instanceof ITransactionSetRow){
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			ITransactionSet tset = row.getTransactionSet();
			if (row != null && tset != null) {
				CHSC_PO po = tset.getReferencedPO();
				if (po != null &&
						(po.isSell() || po.isCommissioned())) {
					CHSC_POLINE l = row.getCustomerPOLine();
					if (l != null
							&& !(l.isDeposit()
							|| l.isSplit()
							|| l.isRMA()
							|| l.isNote()
							|| l.isINote())) {
						BigDecimal bdRowQty = new BigDecimal(row.getQuantity());

						Tdenom = BDMath.multiply(bdRowQty, row.getSellPrice());
						Tnumer = row.getTotalCustomerInvoiced();
					}
				}
			}
		}
		// Divides with MathContext.DECIMAL32 (seven significant digits); for example, 250 invoiced
		// out of 1000 gives 0.25. A null or zero denominator, or any error during division, which
		// is logged, leaves pct null.
		if (Tdenom != null && Tnumer != null &&
				!Tdenom.equals(BigDecimal.ZERO)) {
			try {
				pct = Tnumer.divide(Tdenom, MathContext.DECIMAL32);
			} catch (Throwable t) {
				Debug.log(t.getMessage());
				pct = null;
			}
		}
		return pct;
	}

	/**
	 * Percentages are not summed into report totals.
	 */
	public boolean isTotalable(){return false;}

	public Object getExampleValue(){
		return new PercentTotaller(BigDecimal.ONE,BigDecimal.TEN);
	}
}
