/*
 * Header-section currency column showing the order-level customer-invoiced total. Transaction sets
 * are delegated to a fresh CustomerInvoiced, which uses the set-level invoiced totals. Every other
 * source, rows included, gets a Currency built from a null amount. Splitting does not divide the
 * value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerInvoicedPerTransaction extends CurrencyField {
	
	public String getName() {
		return "CustomerInvoicedPerTransaction";
	}
	
	public String getDisplayName() {
		return "Order Total Customer Invoiced";
	}
	
	public String getColumnName() {
		return "Invoiced";
	}

	public String getDescription() {
		return "Total amount invoiced to customer";
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		if ( oSource instanceof ITransactionSet ) {

			// A new instance per call means no state from another CustomerInvoiced object leaks
			// into this result.
			CustomerInvoiced customerInvoiced = new CustomerInvoiced();
			return customerInvoiced.getValue(ctx, oSource );
			
		} else {

			BigDecimal bd = null;
			return new Currency(bd);
			
		}

	}
	
	public Object getSplitValue(UserContext ctx, Object oTransaction, Object oValue, ISplit split) throws Exception {

		// Every split receives the whole-order value passed in as oValue, unchanged.
		return oValue;

	}
	
	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(20));
	}		
	
	/**
	 * Places the column in the report header, matching its one-value-per-order result.
	 */
	public String getReportSectionType() {
		
		return "Header";
	}
}
