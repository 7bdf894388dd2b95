/*
 * Report currency column for cost on non-commissioned orders. A whole set reports its referenced
 * invoice's total price. A row reports the total buy price of the referenced PO, so row values are
 * the full PO figure rather than a per-row share.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

public class POCost
	extends CurrencyField
{

	@Override
	public String getName() 
	{
		return "POCost";
	}
	
	@Override
	public String getDisplayName() 
	{
		return "PO Cost";
	}
	
	@Override
	public String getDescription() 
	{
		return "Total cost amount on the PO";
	}
	
	@Override
	public Object getValue( UserContext context, Object oSource )throws Exception
	{
		BigDecimal bd = null;
		
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE inv = tset.getReferencedInvoice( );
			
			if ( inv != null && !inv.isCommissioned() )
			{
				bd = inv.getTotalPrice();
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null && !po.isCommissioned() )
			{
				bd = po.getTotalBuyPrice();
			}
		}
		
		// Sources of other types, missing documents and commissioned ones all leave bd null, which
		// is still wrapped in a Currency.
		return new Currency( bd );
	}		
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue( )
	{
		return new BigDecimal( 200 );
	}

}
