/*
 * Date field that reports the request for approval date stored on the quote. It yields null when
 * the source has no transaction set or no quote, and the DateField base handles formatting and
 * filtering.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class RADate
extends DateField
  {
  public String getName()
    {
    return( "RADate" );
    }
    
  public String getDisplayName()
    {
    return( "Request for Approval Date" );
    }
    
  public String getColumnName()
    {
    return( "RA Date" );
    }
    
  public String getDescription()
    {
    return( "Request for Approval Date" );
    }

  public Object getValue( UserContext context, Object oSource )
    throws Exception
    {
    Date date = null;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
    if( tset != null && tset.getQuote() != null )
      date = tset.getQuote().getRADate();
    return( date );
    }

  public Object getExampleValue()
    {
    return( "Apr 01, 2012" );
    }
  }
