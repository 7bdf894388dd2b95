/*
 * Currency report column for the amount invoiced on the order a transaction set refers to. For a
 * whole set, it asks the set for the customer-invoiced total when the referenced PO is sell or
 * commissioned, or for the vendor-invoiced total when it is buy. For a single row, it takes the
 * row's own total. Deposit, split, RMA, note and isINote lines are left out, and cancelled rows
 * are skipped by default. getSplitValue turns the bIncludeCanceledLines field on around the
 * inherited split computation, so the instance carries state between calls.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerInvoiced extends CurrencyField {

	/**
	 * Read only by the row branches of getValue. It stays false except while getSplitValue handles
	 * a CanceledValueSplit, so ordinary values omit cancelled rows.
	 */
	private boolean bIncludeCanceledLines = false;
	
	public String getName() {
		return "CustomerInvoiced";
	}
	
	public String getDisplayName() {
		return "Customer Invoiced";
	}
	
	public String getColumnName() {
		return "Invoiced";
	}
	
	public String getDescription() {
		return "Amount invoiced to customer";
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		BigDecimal bd = null;
		
		if ( oSource instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet) oSource;
			CHSC_PO po = tset.getReferencedPO();

			// With no referenced PO, or a PO that is neither sell, commissioned nor buy, bd stays
			// null and a Currency built from null is returned.
			if ( po != null ) {
	
				// Sell and commissioned are tested before buy, so a PO flagged both sell and buy
				// reports the customer-invoiced total.
				if ( po.isSell() || po.isCommissioned() ) {
					
					bd = tset.getTotalCustomerInvoiced(po);
					
				} else if ( po.isBuy() ) {
					
					bd = tset.getTotalVendorInvoiced(po);
					
				}
			}

		} else if ( oSource instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();

			if ( po != null ) {
	
				if ( po.isSell() || po.isCommissioned() ) {
				
					// Only rows tied to a customer PO line can contribute. The excluded line
					// kinds, and cancelled rows unless the flag is set, leave bd null.
					CHSC_POLINE l = row.getCustomerPOLine();
					if (
						l != null &&
						!l.isDeposit() &&
						!l.isSplit() &&
						!l.isRMA() &&
						!l.isNote() &&
						!l.isINote() &&
						(
							bIncludeCanceledLines ||
							!row.isCancelled()
						)
					) {
						bd = row.getTotalCustomerInvoiced();
					}

				} else if ( po.isBuy() ) {
					
					// Buy orders need no customer line, only the cancellation check.
					if (
						bIncludeCanceledLines ||
						!row.isCancelled()
					) {
						bd = row.getTotalVendorInvoiced();
					}
					
				}
			}

		}

		return new Currency(bd);
	}
		
	public Object getSplitValue(UserContext ctx, Object oTransaction, Object oValue, ISplit split) throws Exception {

		if ( split instanceof CanceledValueSplit ) {

			// With the flag on, any getValue call made inside the inherited computation includes
			// cancelled rows; the flag is reset right after. An exception from the super call
			// skips the reset and leaves the flag true on this instance.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(ctx, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			
			return curVal;
			
		} else {
			
			return super.getSplitValue(ctx, oTransaction, oValue, split);
			
		}			

	}

	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() {
		// Sample amount of 20 for previews.
		return new Currency(new BigDecimal(20));
	}		
}
