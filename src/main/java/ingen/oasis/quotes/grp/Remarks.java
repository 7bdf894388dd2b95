/*
 * Text field that returns the quote's remarks, or null when the source has no transaction set or
 * quote. It answers false to canGroup.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class Remarks
extends TextField
  {
  public String getName()
    {
    return( "Remarks" );
    }

  public String getDescription()
    {
    return( "Remarks manually entered on the quote Notes tab" );
    }

  public Object getValue( UserContext context, Object oSource )
    throws Exception
    {
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
    if( tset != null && tset.getQuote() != null )
      return( tset.getQuote().getRemarks() );
    return( null );
    }

  /**
   * Remarks are free text, so this field declares that it cannot be grouped on.
   */
  public boolean canGroup()
    {
    return( false );
    }

  public Object getExampleValue()
    {
    return( "Remark" );
    }
  }
