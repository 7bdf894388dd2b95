/*
 * Report currency column for the rep's share of invoice overage, computed like Overage but with
 * each row's overage scaled by its overage percent. Only commissioned or buy invoices produce a
 * value. A whole set delegates to getTotalOverage with false. A row sums either its own share or,
 * when it has splits, the share of the row that utility.getValidInvoiceRow picks for each split,
 * adding the parent at most once.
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
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

public class OverageSplit
	extends CurrencyField
{

	@Override
	public String getName() 
	{
		return "OverageSplit";
	}
	
	@Override
	public String getDisplayName() 
	{
		return "Overage Split";
	}
	
	@Override
	public String getColumnName()
	{
		return "Overage Split";
	}
	
	@Override
	public String getDescription() 
	{
		return "Rep take of the overage on the invoice";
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
				bd = tset.getTotalOverage( invoice, false );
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
				
				if ( !row.getSplits().isEmpty( ) )
				{
					
					boolean bParentUsed = false;
					
					for ( ITransactionSetRow split : row.getSplits() )
					{
						TransactionSetRow splitRow = (TransactionSetRow) split;
						
						utility.ValidInvoiceRow validRow = utility.getValidInvoiceRow(splitRow, row, "ingen.oasis.invoices.grp.OverageSplit");
						
						// Several splits can resolve to the parent row. bParentUsed makes only the
						// first such match add the parent's share, while every non-parent match
						// adds its own.
						if(validRow.getRowType().equalsIgnoreCase("Parent"))
						{
							if(!bParentUsed)
							{
									BigDecimal bdQty = validRow.getRow()
									        .getNetQuantity(validRow.getRow().getInvoiceQuantity( ));
	
									BigDecimal bdTotalOverage = validRow.getRow().getOverage();
									// The percent is first multiplied by Constants.bdP100 to four
									// places. That factor times the per-unit overage gives the
									// split per unit, which is then multiplied by the net
									// quantity.
									BigDecimal bdOveragePerc = BDMath.multiply(
											validRow.getRow().getOveragePercent(),
											Constants.bdP100, 4);
									BigDecimal bdOverageSplit = BDMath.multiply(
											bdTotalOverage, bdOveragePerc);
	
									bd = BDMath.add(
											bd,
											BDMath.multiply(
													bdOverageSplit,
													bdQty
											)
									);
									bParentUsed=true;
							}
						}
						else 
						{
								// Same computation as the parent branch, repeated for each split
								// that resolves to a non-parent row.
								BigDecimal bdQty = validRow.getRow().getNetQuantity(validRow.getRow().getInvoiceQuantity( ));
	
								BigDecimal bdTotalOverage = validRow.getRow().getOverage();
								BigDecimal bdOveragePerc = BDMath.multiply(validRow.getRow().getOveragePercent(), Constants.bdP100, 4);
								BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);

								bd = BDMath.add(
										bd,
										BDMath.multiply(
												bdOverageSplit,
												bdQty
										)
								);
						}
					}
				}
				else
				{
					// No splits: the row's own overage, percent factor and net quantity are used.
					// With per-unit overage 5 and net quantity 3, the result is 15 times the
					// percent factor.
					BigDecimal bdQty = row.getNetQuantity(row.getInvoiceQuantity( ));
					BigDecimal bdTotalOverage = row.getOverage( );
					BigDecimal bdOveragePerc = BDMath.multiply( row.getOveragePercent( ), Constants.bdP100, 4 );
					BigDecimal bdOverageSplit = BDMath.multiply( bdTotalOverage, bdOveragePerc );
	
					bd = BDMath.multiply(	bdOverageSplit,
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
