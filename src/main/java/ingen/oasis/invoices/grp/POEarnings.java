/*
 * Report currency column that reuses the orders module's Earnings field. It finds the PO
 * referenced by the invoice transaction set, or by a row's owning set, loads that PO's own
 * transaction set through TransactionSet_Factory, and asks Earnings for its value. Rows therefore
 * show the earnings of the whole PO, not of the row.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.math.BigDecimal;

public class POEarnings
	extends CurrencyField
{
	@Override
	public String getName() 
	{
		return "POEarnings";
	}
	
	@Override
	public String getDisplayName() 
	{
		return "PO Earnings";
	}
	
	@Override
	public String getColumnName()
	{
		return "PO Earnings";
	}
	
	@Override
	public String getDescription() 
	{
		return "Earnings on the order";
	}
	
	@Override
	public Object getValue( UserContext context, Object oSource )throws Exception
	{
		Currency curVal = null;
		
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null )
			{
				ingen.oasis.orders.grp.Earnings fldPOEarnings = new ingen.oasis.orders.grp.Earnings( );
				
				// The PO set is looked up by the PO's database id and PO id, with null as the
				// first argument. A null result leaves the value null.
				ITransactionSet poTset = TransactionSet_Factory.getInstance().getTransactionSetForPO( null, context, po.getDBID(), po.getPOID() );
				
				if ( poTset != null )
				{
					curVal = (Currency) fldPOEarnings.getValue( context, poTset );
				}
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null )
			{
				ingen.oasis.orders.grp.Earnings fldPOEarnings = new ingen.oasis.orders.grp.Earnings( );
				ITransactionSet poTset = TransactionSet_Factory.getInstance().getTransactionSetForPO( null, context, po.getDBID(), po.getPOID() );
				
				if ( poTset != null )
				{
					curVal = (Currency) fldPOEarnings.getValue( context, poTset );
				}
			}
		}
		// Unlike the other currency columns here, a missing PO or PO set yields a plain null
		// rather than a Currency wrapping null.
		return curVal;
	}		
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue( )
	{
		return new Currency(new BigDecimal( 30 ));
	}	

}
