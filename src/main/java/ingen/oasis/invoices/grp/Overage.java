/*
 * Report currency column that totals per-unit overage times net quantity, only for invoices that
 * are commissioned or buy invoices. For a whole set the total comes from
 * TransactionSet.getTotalOverage. For a row it is taken from the row itself, or, when the row has
 * splits, from the row that utility.getValidInvoiceRow picks for each split. Every path wraps the
 * result, possibly null, in a Currency.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.genreports2.reportfields.utility.utility;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class Overage extends CurrencyField
{
	
	@Override
	public String getName() 
	{
		return "Overage";
	}
	
	@Override
	public String getDescription() 
	{
		return "Invoice Overage";
	}
	
	@Override
	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		BigDecimal bd = null;
		
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			
			CHSC_INVOICE invoice = tset.getReferencedInvoice( );
			
			if ( invoice != null
				 && ( invoice.isCommissioned()
					  || invoice.isBuy()
					) 
				 )
			{
				// The flag passed here is true, where OverageSplit passes false for the same call.
				bd = tset.getTotalOverage(tset.getReferencedInvoice(), true);
		    }
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice( );
			
			if ( invoice != null
				 && ( invoice.isCommissioned()
					  || invoice.isBuy()
					) 
				 )
			{	
				
				// With splits, each split is mapped to a valid row, which may be the parent
				// itself. bParentUsed lets the parent's overage count once: if splits A and B both
				// resolve to the parent and C to a child, the parent is added once and C once.
				if ( !row.getSplits().isEmpty( ) )
				{
					boolean bParentUsed = false;
					
					for ( ITransactionSetRow split : row.getSplits() )
					{
						TransactionSetRow splitRow = (TransactionSetRow) split;
						
						utility.ValidInvoiceRow validRow = utility.getValidInvoiceRow(splitRow, row, "ingen.oasis.invoices.grp.Overage");
						
						if(validRow.getRowType().equalsIgnoreCase("Parent"))
						{
							if(!bParentUsed)
							{
								BigDecimal bdQty = validRow.getRow()
										.getNetQuantity(validRow.getRow().getInvoiceQuantity( ));
								bd = BDMath.add(bd,
										BDMath.multiply(	validRow.getRow().getOverage( ),
												bdQty
								)
								
								);
								bParentUsed=true;
							}
						}
						else 
						{
							BigDecimal bdQty = validRow.getRow()
									.getNetQuantity(validRow.getRow().getInvoiceQuantity( ));
							bd = BDMath.add(bd,
									BDMath.multiply(	validRow.getRow().getOverage( ),
											bdQty
								)
								
							);
						}
					}
				}
				else
				{
					// Without splits the value is the row's overage times its net quantity, e.g.
					// 2.50 overage on a net quantity of 4 gives 10.00.
					BigDecimal bdQty = row.getNetQuantity(row.getInvoiceQuantity( ));
					bd = BDMath.multiply(	row.getOverage( ),
							bdQty
					
				);
				}
			}
		}

		return new Currency( bd );
	}		
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue( )
	{
		return new Currency( new BigDecimal(10) );
	}	
		
}
