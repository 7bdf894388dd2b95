/*
 * Currency report column for the material amount invoiced to the customer. For a transaction set,
 * getValue reads the set's customer PO and calls the set's invoiced, paid and received total
 * methods. Then, if the set has a referenced PO and is not commissioned, it climbs the parent
 * chain from that PO until it finds a sell or commissioned PO. If the chain runs out, a plain null
 * is returned. Every other path returns a Currency wrapping bd.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerInvoicedMaterial extends CurrencyField {

	public String getName() {
		return "CustomerInvoicedMaterial";
	}
	
	public String getDisplayName() {
		return "Customer: Invoiced Material";
	}
	
	public String getColumnName() {
		return "Cust Invd Mat";
	}
	
	public String getDescription() {
		return "Amount invoiced to customer - Material only";
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		Currency curVal = null;
		
		BigDecimal bd = null;

		if ( oSource instanceof ITransactionSet ) {

			ITransactionSet tset = (ITransactionSet) oSource;

			CHSC_PO custPO = tset.getCustomerPO();
			
			tset.getTotalCustomerInvoiced(custPO);
			tset.getTotalVendorInvoiced(custPO);
			tset.getTotalPaid(custPO, true);
			tset.getTotalPaid(tset.getReferencedPO(), true);
			tset.getTotalReceived(tset.getReferencedPO(), true);
			
			// Commissioned sets skip the climb entirely. A referenced PO that is already sell or
			// commissioned ends the loop at once.
			if ( tset.getReferencedPO() != null && !tset.isCommissioned() ) {
				CHSC_PO po = tset.getReferencedPO();

				// walk up to the sell or commissioned PO; none found yields null
				while( !po.isSell() && !po.isCommissioned() ) {
					
					if ( po.getParentPO(ctx) == null ) {
						// curVal has not been assigned yet, so this exit returns a bare null
						// instead of a Currency, unlike every other path.
						return curVal;
					}
					
					po = po.getParentPO(ctx);
				}
			}					

		} else if ( oSource instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;

		}

		// Reached for rows, for unmatched sources, for commissioned sets and for sets whose chain
		// found a sell or commissioned PO.
		curVal = new Currency(bd);
		
		return curVal;
	}
		
	public boolean isTotalable() {
		return true;
	}
	
	public Object getExampleValue() {
		// Sample amount of 200 for previews.
		return new Currency(new BigDecimal(200));
	}		
}
