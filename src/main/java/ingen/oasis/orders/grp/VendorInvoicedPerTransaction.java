/*
 * Gives a header-section currency column holding the vendor-invoiced total for a whole order.
 * getValue hands set sources to a fresh VendorInvoiced, so the figure matches that field, and
 * returns a Currency of null for any other source.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class VendorInvoicedPerTransaction extends CurrencyField {

	@Override
	public String getName() {
		return "VendorInvoicedPerTransaction";
	}

	@Override
	public String getDisplayName() {
		return "Order Total Vendor Invoiced";
	}

	@Override
	public String getColumnName() {
		return "Vendor Invoiced";
	}

	@Override
	public String getDescription() {
		return "Total amount invoiced by Vendor";
	}

	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception {
		if (oSource instanceof ITransactionSet) {
			VendorInvoiced vendorInvoiced = new VendorInvoiced();
			return vendorInvoiced.getValue(context, oSource);
		}
		
		BigDecimal bd = null;
		return new Currency(bd);
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, 
			Object oValue, ISplit split) 
										throws Exception {
		// The order-level value is returned as given under every split, so the header figure is
		// not broken down by split.
		return oValue;
	}
	
	
	@Override
	public boolean isTotalable() {
		return true;
	}
	
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(20));
	}

    @Override
    public String getReportSectionType() {
            return "Header";
    }

}
