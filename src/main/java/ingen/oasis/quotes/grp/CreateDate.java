/*
 * Gives the creation date of the quote behind the source, found through the inherited
 * getIQuoteTransactionSet; it is null when there is no transaction set or it has no quote.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class CreateDate extends DateField
{
	public String getName()
	{
		return( "CreateDate" );
	}
	
	public String getDisplayName()
	{
		return( "Create Date" );
	}
	
	public String getColumnName()
	{
		return( "Create Date" );
	}
	
	public String getDescription()
	{
		return( "Date quote created" );
	}
	
	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		Date date = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
		if ( tset != null )
		{
			// The quote is checked because a transaction set can exist without one; the date then
			// stays null.
			if ( tset.getQuote() != null )
			{
				date = tset.getQuote().getCreateDate();
			}
		}
		
		return( date );
	}
	
	public int getDefaultWidth()
	{
		return( 55 );
	}
	
	public Object getExampleValue() {
		return ("Apr 01, 2012");
	}
	
}
