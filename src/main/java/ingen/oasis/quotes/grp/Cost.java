/*
 * Gives the total cost of a quote source as a Currency, which the report can total. Transaction
 * sets, customer splits, customer-customer splits and data-level Recalculate objects all read
 * getTotalSellPrice(-2) from a quotes2 Recalculate. The first three obtain that object by wrapping
 * the source in the report Recalculate. A row instead asks its quote line for the total cost at
 * the row's quantity, and any other source gives null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class Cost extends CurrencyField
{
	public String getName()
	{
		return( "Cost" );
	}

	public String getDescription()
	{
		return( "Total price from the factory in factory currency" );
	}

	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		BigDecimal bd = getCostValue( context, oSource );
		return( new Currency( bd ) );
	}

	public BigDecimal getCostValue( UserContext context, Object oSource )
		throws Exception
	{
		BigDecimal bd = null;
		// The transaction-set, customer-split and customer-customer-split branches run identical
		// steps; the Recalculate built from the source decides which figures are covered.
		if ( oSource instanceof IQuoteTransactionSet )
		{
			Recalculate rptRecalc = new Recalculate( oSource );
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice( -2 );
		}
		else if ( oSource instanceof QuoteCustomerSplit )
		{
			Recalculate rptRecalc = new Recalculate( oSource );
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice( -2 );
		}
		else if ( oSource instanceof QuoteCustomerCustomerSplit )
		{
			Recalculate rptRecalc = new Recalculate( oSource );
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice( -2 );
		}
		else if ( oSource instanceof IQuoteTransactionSetRow )
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			// The double cast compiles for any return type but needs the runtime object to be a
			// QUOTELINE, or it throws ClassCastException.
			QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
			// getQuantity is inherited; the row's quantity is passed to the line, so the cost
			// covers the whole row rather than one unit.
			BigDecimal bdQty = getQuantity( row );
			bd = line.getTotalCost( bdQty );
		}
		else if ( oSource instanceof ingen.oasis.quotes2.data.Recalculate )
		{
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalSellPrice( -2 );
		}
		// Null for unrecognised sources; getValue wraps it in a Currency regardless.
		return( bd );
	}

	public boolean isTotalable()
	{
		return( true );
	}

	public Object getExampleValue() {
		return (new Currency(new BigDecimal(90)));
	}
}
