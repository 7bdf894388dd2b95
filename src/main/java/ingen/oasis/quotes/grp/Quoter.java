/*
 * Reports the quote's quoter user ID and shows it as the user's full name. A user multi-selector
 * lets the report filter on it. getFilterPanel rebuilds the selection from saved values by looking
 * each one up as a full name, and getFilterList reads the selector back as component 0 of that
 * panel.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

public class Quoter
extends TextField
  {
  public String getName()
    {
    return( "Quoter" );
    }

  public String getDescription()
    {
    return( "Quoter for the project (orginator of pricing)" );
    }

  public Object getValue( UserContext context, Object oSource )
    throws Exception
    {
    String quoter = null;
    // Null comes back when the source yields no transaction set or no quote.
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
    if( tset != null && tset.getQuote() != null )
      quoter = tset.getQuote().getQuoterUserID();
    return( quoter );
    }

  public String formatValue( UserContext context, Object value )
    throws Exception
    {    
    // A null value becomes empty text, and any other object becomes its string form.
    String text = ( value == null ) ? "" : "" + value;
    if( !StringExtras.isBlankNULL( text ) )
      {
      // Falls back to the raw ID when no full name is found.
      String strName = CHSC_USERS.getUserFullName( context, text );
      if( !StringExtras.isBlankNULL( strName ) )
        return( strName );
      }
    return( text );
    }

  
  public int getDefaultWidth()
    {
    return( 45 );
    }

  public Object getExampleValue()
    {
    return( "Jill" );
    }

  public JPanel getFilterPanel( UserContext context, ArrayList values )
    throws Exception
    {
    JPanel pnl = new JPanel();
    pnl.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
    MultiSelectorUser multiQuoter = new MultiSelectorUser();
    multiQuoter.setFont( new Font( "SansSerif", Font.BOLD, 11 ) );
    multiQuoter.setCaption( "Quoter  " );
    if( values != null && !values.isEmpty() )
      {
      for( int nIndex = 0; nIndex < values.size(); nIndex++ )
        {
        // A saved value that matches no user by full name is dropped from the selector.
        CHSC_USERS user = CHSC_USERS.getUserByFullName( context, (String)values.get( nIndex ) );
        if( user != null )
          multiQuoter.addUser( user.getUserID() );
        }
      }
    pnl.add( multiQuoter );
    return( pnl );
    }

  public ArrayList getFilterList( UserContext context, JPanel pnl )
    throws Exception
    {
    ArrayList<Object> values = new ArrayList<Object>();
    // Depends on the selector being the first component of the panel built by getFilterPanel.
    MultiSelectorUser multiQuoter = (MultiSelectorUser)pnl.getComponents()[0];
    CHSC_USERS[] quoters = multiQuoter.getUsers();
    for( int nIndex = 0; nIndex < quoters.length; nIndex++ )
      {
      CHSC_USERS quoter = quoters[nIndex];
      values.add( formatSortValue( context, quoter ) );
      }
    return( values );
    }

  public String getVisualFilter( UserContext context, JPanel pnl )
    throws Exception
    {
    ArrayList<Object> values = getFilterList( context, pnl );
    if( values.isEmpty() )
      return( super.getVisualFilter( context, pnl ) );
    String joined = "";
    for( int nIndex = 0; nIndex < values.size(); nIndex++ )
      {
      if( !StringExtras.isBlankNULL( joined ) )
        joined += ", ";
      // Values are quoted as getFilterList gives them, for example "Quoter IN ('Jill', 'Sam')".
      // With nothing selected, the base class text is used instead.
      joined += "'" + values.get( nIndex ) + "'";
      }
    return( getName() + " IN (" + joined + ")" );
    }

  }
