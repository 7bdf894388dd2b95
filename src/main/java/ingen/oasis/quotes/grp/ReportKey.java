/*
 * Field for one user search key, set through setKey, which must be called first because the name,
 * column and value all derive from the key's name. The value is the quote property named "KEY_"
 * plus that name. The filter panel uses a UserTags editor when it holds the key and falls back to
 * the base text panel otherwise. getFilterList reads back whichever editor component 0 turns out
 * to be.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.genreports2.rb.dc.rf.filter.UserTags;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class ReportKey
extends TextField
  {
  CHSC_ATTACHMENT_KEYS key;
  String strKeyName;

  public void setKey( CHSC_ATTACHMENT_KEYS key )
    {
    // key must be non-null, since its name is read at once and cached for getName, getColumnName
    // and getValue.
    strKeyName = key.getKeyName();
    this.key = key;
    }
  
  public String getName()
    {
    return( "SearchKey_"+strKeyName );
    }
    
  public String getColumnName()
    {
    return( strKeyName );
    }
    
  public String getDescription()
    {
    return( "User search key for quotes" );
    }
    
  public Object getValue( UserContext context, Object oSource )
    throws Exception
    {
    // Starts as empty text, so a source without a quote yields "" rather than null.
    String strVal = "";
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
    if( tset != null && tset.getQuote() != null )
      {
      _CHSC_QUOTE quote = tset.getQuote();
      strVal = quote.get( "KEY_"+strKeyName );
      }
    return( strVal );
    }

  public Object getExampleValue()
    {
    return( "Key: Value" );
    }

  public JPanel getFilterPanel( UserContext context,  ArrayList values )
    throws Exception
    {
    JPanel pnl = new JPanel();
    pnl.setLayout( new FlowLayout( FlowLayout.LEFT ) );
    UserTags userTag = new UserTags( context );
    userTag.addKey( key, values );
    if( userTag.hasKey() )
      pnl.add( userTag );
    else pnl = super.getFilterPanel( context, null );
    return( pnl );
    }

  public ArrayList getFilterList( UserContext context, JPanel pnl )
    throws Exception
    {
    ArrayList<Object> values;
    // Checks component 0 to tell which editor getFilterPanel built.
    if( pnl.getComponents()[0] instanceof UserTags )
      {
      UserTags userTag = (UserTags)pnl.getComponents()[0];
      values = userTag.getValues();
      }
    else values = super.getFilterList( context, pnl );
    return( values );
    }

  public String getVisualFilter( UserContext context, JPanel pnl )
    throws Exception
    {
    ArrayList<Object> values = getFilterList( context, pnl );
    if( values.isEmpty() )
      return( super.getVisualFilter( context, pnl ) );
    else
      {
      // Several values are quoted inside IN(...), while a single value is written unquoted after
      // "=". Example: for key name "Region", "East" alone gives "SearchKey_Region = East".
      if( values.size() > 1 )
        {
        String joined = "";
        for( int nIndex=0; nIndex<values.size(); nIndex++ )
          {
          if( !NString.blank( joined ) )
            joined += ", ";
          joined += "'"+values.get( nIndex )+"'";
          }
        return( getName()+" IN("+joined+")" );
        }
      else return( getName()+" = "+values.get(0) );
      }
    }
  }
