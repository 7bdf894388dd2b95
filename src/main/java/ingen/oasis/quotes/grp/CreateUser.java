/*
 * Gives the ID of the user who created the quote; getValue returns the raw ID, null when there is
 * no transaction set or quote, and formatValue turns it into the user's full name for display.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

public class CreateUser extends TextField
{
	public String getName()
	{
		return( "CreateUser" );
	}

	public String getDisplayName()
	{
		return( "Create User" );
	}

	public String getColumnName()
	{
		return( "Create User" );
	}

	public String getDescription()
	{
		return( "User ID of the person who created the quote" );
	}

	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		String createUser = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
		if ( tset != null )
		{
			if ( tset.getQuote() != null )
			{
				createUser = tset.getQuote().getCreateUser();
			}
		}
		return( createUser );
	}

	public String formatValue( UserContext context, Object o ) throws Exception
	{
		// String.valueOf turns a null value into the text "null" before the blank check.
		String userId = String.valueOf( o );
		if ( !StringExtras.isBlankNULL( userId ) )
		{
			// If the lookup returns a blank name, the raw ID is shown instead, so the column is
			// never emptied just because a user has no full name.
			String strName = CHSC_USERS.getUserFullName( context, userId );
			if ( !StringExtras.isBlankNULL( strName ) )
			{
				return( strName );
			}
		}
		return( userId );
	}

	public Object getExampleValue()
	{
		return( "Jim" );
	}
}
