/*
 * A number field that counts quotes: every source contributes one, so a totalled column gives the
 * number of sources in the group.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class Count extends NumberField
{
	public String getName()
	{
		return( "Count" );
	}
	
	public String getDescription()
	{
		return( "Quote count" );
	}
	
	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		// Constant for every source, null included; the source is never inspected.
		return( BigDecimal.ONE );
	}
	
	public boolean isTotalable()
	{
		return( true );
	}
	
	public int getDefaultWidth()
	{
		return( 50 );
	}

	public Object getExampleValue()
	{
		return( new Currency(new BigDecimal(250)));
	}
}
