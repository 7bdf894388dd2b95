/*
 * Gives the cost of one unit on a quote row as a Currency. The quote line is asked for its total
 * cost at a quantity of one, and any source that is not a row gives null. isTotalable returns
 * false, so the report does not sum it.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CostPerUnit extends CurrencyField
{
	public String getName()
	{
		return( "CostPerUnit" );
	}

	public String getDisplayName()
	{
		return( "Per Unit Cost" );
	}

	public String getColumnName()
	{
		return( "Cost/Unit" );
	}

	public String getDescription()
	{
		return( "Price per unit from the factory in factory currency" );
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
		if ( oSource instanceof IQuoteTransactionSetRow )
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			// Needs the row's quote line to be a QUOTELINE at runtime, as in Cost.
			QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
			// Passing one instead of the row's quantity, which Cost uses, is what makes this a
			// per-unit figure.
			bd = line.getTotalCost( BigDecimal.ONE );
		}
		return( bd );
	}

	public boolean isTotalable()
	{
		return( false );
	}

	public Object getExampleValue() {
		return (new Currency(new BigDecimal(9)));
	}
}
