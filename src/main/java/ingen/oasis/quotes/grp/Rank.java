/*
 * Reports the project rank code of the bid package that holds the quote, and formats that code as
 * the rank's name. The code comes from the phase transaction set when one exists. Otherwise the
 * bid package is looked up from the quote's parent IDs.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;

import norian.util.NString;

public class Rank
extends TextField
  {
  public String getName()
    {
    return( "Rank" );
    }

  public String getDescription()
    {
    return( "User set field denoting priority or importance of the quote to the company" );
    }

  public Object getValue( UserContext context, Object oSource )
    throws Exception
    {
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
    if( tset != null )
      {
      IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
      if( phaseTSet != null )
        {
        CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
        if( phase != null )
          {
          int nRank = phase.getProjectRank();
          // -1 means no rank is set, so the method falls through and returns null rather than a
          // code.
          if( nRank != -1 )
            return( nRank );
          }
        }
      else if( tset.getQuote() != null )
        {
        _CHSC_QUOTE quote = tset.getQuote();
        CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid( context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID() );
        if( phase != null )
          {
          int nRank = phase.getProjectRank();
          if( nRank != -1 )
            return( nRank );
          }
        }
      }
    return( null );
    }
  
  private String getStatusName( UserContext context, int rankCode )
    throws Exception
    {
    // An unknown code or a rank with a blank name gives "None specified".
    CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode( context.getAnyConnection(), rankCode );
    if( rank != null && !NString.blank( rank.getName() ) )
      return( rank.getName() );
    return( "None specified" );
    }    

  public String formatValue( UserContext context, Object value )
    throws Exception
    {
    // Null or non-Integer values show the same "None specified" label as an unnamed rank.
    if( value != null && value instanceof Integer )
      return( getStatusName( context, (Integer)value ) );
    return( "None specified" );
    }
  
  public int getDefaultWidth()
    {
    return( 60 );
    }

  public Object getExampleValue()
    {
    return( "Huge Opportunity" );
    }
  }
