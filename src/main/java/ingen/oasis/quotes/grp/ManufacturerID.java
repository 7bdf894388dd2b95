/*
 * Provides a text report column of the manufacturer IDs on a quote's transaction set or row, shown
 * through each manufacturer's display ID. getValue and getMFGs produce a '; '-joined string of
 * distinct IDs, which formatValue and the parent split path take apart again. getSplitList makes
 * one ManufacturerValueSplit per distinct manufacturer, and getSplitValue narrows the value for
 * that split or for a ParentManufacturerValueSplit. The filter methods build a Swing manufacturer
 * selector, read the chosen manufacturers back from it, and match values and saved filters by
 * manufacturer ID.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.MultiSelectorManufacturer;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPanel;

import norian.util.NString;

public class ManufacturerID extends TextField
{
  @Override
  public String getName()
  {
    return "ManufacturerID";
  }

  @Override
  public String getDisplayName()
  {
    return "Manufacturer ID (list)";
  }

  @Override
  public String getColumnName()
  {
    return "MFG ID";
  }

  @Override
  public String getDescription()
  {
    return "Manufacturer or brand - ID";
  }

  @Override
  public int getDefaultWidth()
  {
    return( 90 );
  }

  @Override
  public Object getValue( UserContext context, Object oSource ) throws Exception
  {
    // A transaction set gives the joined IDs of all its rows, a row gives its own ID, and any
    // other source gives null.
    String str = null;
    if( oSource instanceof IQuoteTransactionSet )
    {
      IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
      str = getMFGs( context, tset );
    }
    else if( oSource instanceof IQuoteTransactionSetRow )
    {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
      str = row.getManufacturerID();
    }
    return( str );
  }

  public String getMFGs( UserContext context, IQuoteTransactionSet tset ) throws SQLException
  {
    // The HashSet drops duplicates, so the joined order is unspecified: rows 'A', 'B', 'A' give
    // 'A; B' or 'B; A'. The join puts '; ' between entries, and with no non-blank IDs the result
    // stays null.
    HashSet<String> hsMFGs = new HashSet<>();
    for( IQuoteTransactionSetRow row: tset.getRows() )
    {
      if( !StringExtras.isBlankNULL( row.getManufacturerID() ) )
      {
        if( !hsMFGs.contains( row.getManufacturerID() ) )
        {
          hsMFGs.add( row.getManufacturerID() );
        }
      }
    }

    String str = null;
    Iterator<String> i = hsMFGs.iterator();
    while( i.hasNext() )
    {
      if( str == null )
        str = "";
      else if( !StringExtras.isBlankNULL( str ) )
        str += "; ";
      str = str + i.next();
    }
    return( str );
  }

  @Override
  public String formatValue( UserContext context, Object oValue ) throws Exception
  {
    String str = null;
    if( oValue != null )
    {
      if( oValue instanceof CHSC_MANUFACTURERS )
      {
        CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
        str = getMFGID( mfg );
      }
      else if( oValue instanceof String )
      {
        String strID = (String) oValue;
        // A joined value is split on '; ', and each ID is mapped to its display ID and rejoined
        // with '; '; a single ID is mapped directly. A null or blank result shows as 'None'.
        if( strID.contains( "; " ) )
        {
          String[] arrValues = strID.split( "; " );
          if( arrValues != null )
          {
            for( String s: arrValues )
            {
              if( str == null )
                str = "";
              if( !StringExtras.isBlankNULL( str ) )
                str = str + "; ";
              str = str + getMFGID( context, s );
            }
          }
        }
        else
          str = getMFGID( context, strID );
      }
    }

    if( StringExtras.isBlankNULL( str ) )
      str = "None";

    return( str );
  }

  /**
   * An ID that matches no manufacturer comes back unchanged, so unknown IDs still display.
   */
  public String getMFGID( UserContext context, String strMfgID ) throws Exception
  {
    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strMfgID );
    if( mfg != null )
      return( getMFGID( mfg ) );
    else
      return( strMfgID );
  }

  public String getMFGID( CHSC_MANUFACTURERS mfg ) throws Exception
  {
    String str = null;
    if( mfg != null )
      str = mfg.getDisplayID();
    return( str );
  }

  @Override
  public boolean canSplit()
  {
    return( true );
  }

  @Override
  public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) throws Exception
  {
    // A manufacturer split replaces the value with that manufacturer's ID, or with 'None' for the
    // null-manufacturer split.
    if( split instanceof ManufacturerValueSplit )
    {
      CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) split.getValue();
      if( mfg != null )
        return mfg.getManufacturerID();
      return( "None" );
    }
    else if( split instanceof ParentManufacturerValueSplit )
    {
      String str = null;
      CHSC_MANUFACTURERS splitParentMfg = (CHSC_MANUFACTURERS) split.getValue();
      if( splitParentMfg != null )
      {
        // The value is taken as the ';'-separated ID string. Only IDs whose top parent has the
        // split manufacturer's ID are kept and rejoined with '; ', and null is returned when none
        // match.
        String[] arrValues = StringExtras.tokenize( (String) oValue, ";" );
        for( String strMfg: arrValues )
        {
          strMfg = strMfg.trim();
          CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strMfg );
          String strMFGParentID = getParentMFGID( context, mfg );
          if( NString.equals( splitParentMfg.getManufacturerID(), strMFGParentID ) )
          {
            if( str == null )
              str = "";
            else if( !StringExtras.isBlankNULL( str ) )
              str += "; ";
            str = str + strMfg;
          }
        }
      }
      return( str );
    }
    // Any other split leaves the value unchanged.
    return( oValue );
  }

  /**
   * Delegates to Manufacturer.getParentMFGID, the same parent walk with the same stop rules (a
   * missing parent, a parent equal to the child ignoring case, or a parent ID already visited,
   * compared case-sensitively).
   */
  public String getParentMFGID( UserContext context, CHSC_MANUFACTURERS mfg ) throws SQLException
  {
    return( new Manufacturer().getParentMFGID( context, mfg ) );
  }

  /**
   * Builds one ManufacturerValueSplit per distinct manufacturer ID, in row order. Rows with a
   * blank ID count only when isUsableLine accepts them (profit rows), and they give a split with a
   * null manufacturer. If no split results, a single null-manufacturer split is returned, so a
   * transaction set yields at least one split; any other source gives null.
   */
  public ISplit[] getSplitList( UserContext context, Object oTransaction ) throws Exception
  {
    ISplit[] arrISplits = null;
    ArrayList<ISplit> alISplits = new ArrayList<>();
    ArrayList<String> alMfgIDs = new ArrayList<>();
    if( oTransaction instanceof IQuoteTransactionSet )
    {
      IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
      for( IQuoteTransactionSetRow row: tset.getRows() )
      {
        String strMfgID = row.getManufacturerID();
        if( StringExtras.isBlankNULL( strMfgID ) )
        {
          if( isUsableLine( row ) )
          {
            if( !alMfgIDs.contains( strMfgID ) )
            {
              alMfgIDs.add( strMfgID );
              ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit( this, null );
              alISplits.add( MfgSplit );
            }
          }
        }
        else if( !StringExtras.isBlankNULL( strMfgID ) )
        {
          if( !alMfgIDs.contains( strMfgID ) )
          {
            alMfgIDs.add( strMfgID );
            ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit( this, row.getManufacturer() );
            alISplits.add( MfgSplit );
          }
        }
      }

      if( alISplits.isEmpty() )
      {
        ManufacturerValueSplit MfgSplit = new ManufacturerValueSplit( this, null );
        alISplits.add( MfgSplit );
      }

      // convert the list to the array...
      arrISplits = new ISplit[ alISplits.size() ];
      int nIndex = 0;
      for( ISplit split: alISplits )
      {
        arrISplits[ nIndex ] = split;
        nIndex++;
      }
    }
    return( arrISplits );
  }

  public boolean isUsableLine( IQuoteTransactionSetRow row )
  {
    if( row.isProfit() )
      return( true );
    return( false );
  }

  @Override
  public Object getExampleValue()
  {
    return "BA";
  }

  /**
   * The selector is the panel's only component, which getFilterList relies on when it reads
   * component 0. Entries in the list that are not manufacturers are ignored when preselecting.
   */
  @Override
  public JPanel getFilterPanel( UserContext context, ArrayList al ) throws Exception
  {
    JPanel pnl = new JPanel();
    pnl.setLayout( new FlowLayout( FlowLayout.LEFT ) );

    MultiSelectorManufacturer multiMFG = new MultiSelectorManufacturer();
    multiMFG.setFont( new Font( "SansSerif", Font.BOLD, 11 ) );
    multiMFG.setCaption( "Manufacturer  " );

    if( al != null )
    {
      if( !al.isEmpty() )
      {
        for( int nIndex = 0; nIndex < al.size(); nIndex++ )
        {

          if( al.get( nIndex ) instanceof CHSC_MANUFACTURERS )
          {
            CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) al.get( nIndex );
            multiMFG.addManufacturer( mfg.getManufacturerID() );
          }
        }
      }
    }
    pnl.add( multiMFG );
    return pnl;
  }

  @Override
  public ArrayList getFilterList( UserContext context, JPanel pnl ) throws Exception
  {
    ArrayList<Object> al = new ArrayList<>();
    // Expects a panel built by getFilterPanel, and casts each selected item to a manufacturer.
    MultiSelectorManufacturer multiMFG = (MultiSelectorManufacturer) pnl.getComponents()[ 0 ];

    Object[] oMFGs = multiMFG.getItems();
    for( int nIndex = 0; nIndex < oMFGs.length; nIndex++ )
    {
      CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oMFGs[ nIndex ];
      al.add( mfg );
    }
    return( al );
  }

  @Override
  public String getVisualFilter( UserContext context, JPanel pnl ) throws Exception
  {
    ArrayList<Object> al = getFilterList( context, pnl );
    if( al.isEmpty() )
    {
      return super.getVisualFilter( context, pnl );
    }

    // the value is a list of manufacturers, so each one is quoted inside IN ( )
    String str = "";
    // For example, two selected manufacturers give "ManufacturerID IN ('X', 'Y')", with each item
    // written through its string form.
    for( int nIndex = 0; nIndex < al.size(); nIndex++ )
    {
      if( !StringExtras.isBlankNULL( str ) )
        str += ", ";
      str += "'" + al.get( nIndex ) + "'";
    }
    return( getName() + " IN (" + str + ")" );
  }

  /**
   * Reduces the value and each filter entry to a manufacturer ID, whether given as a string or a
   * manufacturer, and returns true at the first equal pair. Values of any other type reduce to an
   * empty string, and an empty filter list gives false.
   */
  @Override
  public boolean isInFilter( UserContext context, Object oValue, ArrayList alValues )
  {
    int nIndex = 0;
    boolean bMatchFound = false;
    String strFilterValue, strValue = "";

    if( oValue instanceof String )
      strValue = (String) oValue;
    else if( oValue instanceof CHSC_MANUFACTURERS )
    {
      CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oValue;
      strValue = mfg.getManufacturerID();
    }

    while( !bMatchFound && nIndex < alValues.size() )
    {
      strFilterValue = "";
      Object oFilterValue = alValues.get( nIndex );
      if( oFilterValue instanceof String )
        strFilterValue = (String) alValues.get( nIndex );
      else if( oFilterValue instanceof CHSC_MANUFACTURERS )
      {
        CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oFilterValue;
        strFilterValue = mfg.getManufacturerID();
      }
      bMatchFound = NString.equals( strFilterValue, strValue );
      nIndex++;
    }
    return( bMatchFound );
  }

  @Override
  public boolean evaluatesFilter()
  {
    return( true );
  }

  /**
   * Saved filters hold manufacturer IDs: loading looks the ID up and gives null when no
   * manufacturer matches, while saving writes the ID, or an empty string for anything that is not
   * a manufacturer.
   */
  @Override
  public Object getSavedFilterValue( UserContext context, String strVal ) throws Exception
  {
    CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strVal );
    if( mfg != null )
      return( mfg );
    return null;
  }

  @Override
  public String setSavedFilterValue( UserContext context, Object oVal ) throws Exception
  {
    if( oVal instanceof CHSC_MANUFACTURERS )
    {
      CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oVal;
      return( mfg.getManufacturerID() );
    }
    return "";
  }

  @Override
  public boolean evaluatesSplit()
  {
    return( true );
  }
}
