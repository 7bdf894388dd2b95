/*
 * Produces a report column that lists each manufacturer on a quote's transaction set with that
 * manufacturer's sell total, and formats the list as aligned text. getValue resolves the
 * transaction set from the source and reads the manufacturer IDs from the Manufacturer field. It
 * prices each one through getMFGValue, which runs a Recalculate limited to that manufacturer.
 * getSplitValue narrows or scales that list for each split. The bSplitCall flag it sets around a
 * value split makes getValue return one Currency total instead of the list, and getParentMFGID
 * finds a manufacturer's top parent for parent-based splits.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.TreeSet;

import norian.util.NString;

public class ManufacturerAndSell extends CurrencyField
{
  /**
   * Set only while a ValueSplit computes its share in getSplitValue; while it is true, getValue
   * returns the summed sell as a Currency instead of the per-manufacturer list. The flag lives on
   * the instance, so every call made on this field object sees it.
   */
  boolean bSplitCall = false;

  @Override
  public String getName()
  {
    return "ManufacturerAndSell";
  }

  @Override
  public String getDisplayName()
  {
    return "Manufacturer And Sell";
  }

  @Override
  public String getColumnName()
  {
    return "MFG / Sell";
  }

  @Override
  public String getDescription()
  {
    return "Manufacturer and its sell value on the quote";
  }

  @Override
  public Object getValue( UserContext context, Object oSource ) throws Exception
  {
    ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<>();
    BigDecimal bdTotalSell = null;
    IQuoteTransactionSet tset = null;
    // The source may be a transaction set, either customer split or a row, and each of these gives
    // the transaction set. A Recalculate source returns its own total sell at once, and any other
    // source leaves tset null.
    if( oSource instanceof IQuoteTransactionSet )
    {
      tset = (IQuoteTransactionSet) oSource;
    }
    else if( oSource instanceof QuoteCustomerSplit )
    {
      QuoteCustomerSplit qcSplit = (QuoteCustomerSplit) oSource;
      tset = qcSplit.getQuoteTransactionSet();
    }
    else if( oSource instanceof QuoteCustomerCustomerSplit )
    {
      QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) oSource;
      tset = qccSplit.getQuoteTransactionSet();
    }
    else if( oSource instanceof IQuoteTransactionSetRow )
    {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
      tset = row.getTransactionSet();
    }
    else if( oSource instanceof Recalculate )
    {
      Recalculate recalc = (Recalculate) oSource;
      return new Currency( recalc.getTotalSellPrice( 0 ) );
    }
    Manufacturer fldManufacturer = new Manufacturer();
    // The Manufacturer field's value is taken as a ';'-separated string of manufacturer IDs. Each
    // token is trimmed and looked up, and tokens that match no manufacturer are skipped.
    String strMfgs = (String) fldManufacturer.getValue( context, oSource );
    if( !StringExtras.isBlankNULL( strMfgs ) )
    {
      String[] arrValues = StringExtras.tokenize( strMfgs, ";" );

      for( String strMfg: arrValues )
      {
        strMfg = strMfg.trim();
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strMfg );
        if( mfg != null )
        {
          // Each manufacturer's sell is its resell part plus its non-resell part, for example
          // 200.00 + 50.00 = 250.00; a part with no lines (null) adds nothing.
          BigDecimal bd = getMFGValue( context, mfg, tset, true );
          bd = BDMath.add( bd, getMFGValue( context, mfg, tset, false ) );
          ManufacturerAndSellType value = new ManufacturerAndSellType( mfg, bd );
          alReturn.add( value );
          // This running total is what getValue returns in place of the list while bSplitCall is
          // set.
          bdTotalSell = BDMath.add( bdTotalSell, bd );
        }
      }
    }
    // during a value split only the total sell is wanted
    if( bSplitCall )
      return new Currency( bdTotalSell );
    return( alReturn );
  }

  /**
   * Prices one manufacturer's lines. It builds a fresh Recalculate over the quote, limits it to
   * this manufacturer and to either resell or non-resell lines, scans, and reads the total sell at
   * index 0. The option passed depends on whether the set is ordered or order-pending, and
   * getValue calls this twice per manufacturer, once for each resell flag.
   */
  public BigDecimal getMFGValue( UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet tset, boolean bResell ) throws Exception
  {
    QUOTE quote = (QUOTE) tset.getQuote();
    Recalculate recalc = new Recalculate( quote );
    if( !tset.isOrderPending() && !tset.isOrdered() )
      recalc.setOptions( 3 );
    else
      recalc.setOptions( 2 );
    recalc.addManufacturer( context, mfg.getManufacturerID(), false, bResell );
    recalc.scan();
    return( recalc.getTotalSellPrice( 0 ) );
  }

  @Override
  public boolean isTotalable()
  {
    return( false );
  }

  @Override
  public int getDefaultWidth()
  {
    return( 250 );
  }

  @Override
  public boolean canGroup()
  {
    return( false );
  }

  @Override
  public String formatSortValue( UserContext context, Object oValue ) throws Exception
  {
    return formatValue( context, oValue );
  }

  public String formatShortValue( UserContext context, Object oValue ) throws Exception
  {
    return formatValue( context, oValue );
  }

  @Override
  public String formatValue( UserContext context, Object oValue ) throws Exception
  {
    String strRetValue = "";
    // Works in two passes: the first finds the widest manufacturer name and the widest formatted
    // sell, and the second pads each name to that width plus three and left-pads each sell so
    // amounts line up. For example, with 'Brand A' (7) and 'Co' (2), and sells formatted as
    // '$250.00' and '$5.00', names pad to 10 and the second line gets two more spaces before
    // '$5.00'.
    ArrayList<ManufacturerAndSellType> al = (ArrayList<ManufacturerAndSellType>) oValue;
    int nNameLength = 0;
    int nSellLength = 0;

    for( ManufacturerAndSellType value: al )
    {
      CHSC_MANUFACTURERS mfg = value.getMfg();
      String strMFGName = getMFGNameOrID( mfg );
      if( StringExtras.isBlankNULL( strMFGName ) )
      {
        strMFGName = "None Selected";
      }

      if( nNameLength < strMFGName.length() )
        nNameLength = strMFGName.length();

      Currency curSell = value.getSell();
      String strCurValue = super.formatValue( context, curSell );
      if( nSellLength < strCurValue.length() )
        nSellLength = strCurValue.length();
    }

    // The three extra columns keep at least three spaces between the longest name and its amount.
    nNameLength += 3;

    for( ManufacturerAndSellType value: al )
    {
      CHSC_MANUFACTURERS mfg = value.getMfg();
      Currency curSell = value.getSell();
      // A newline goes before every entry but the first, so the column shows one manufacturer per
      // line.
      if( !NString.blank( strRetValue ) )
        strRetValue += "\n";
      String strMFGName = getMFGNameOrID( mfg );
      strRetValue += strMFGName;
      for( int nIndex = 0; nIndex < nNameLength - strMFGName.length(); nIndex++ )
      {
        strRetValue += " ";
      }
      String strCurValue = super.formatValue( context, curSell );
      for( int nIndex = 0; nIndex < nSellLength - strCurValue.length(); nIndex++ )
      {
        strRetValue += " ";
      }
      strRetValue += super.formatValue( context, curSell );
    }
    return( strRetValue );
  }

  /**
   * Falls back from the name to the display ID to the manufacturer ID, taking the first that is
   * not blank; a null manufacturer gives null.
   */
  public String getMFGNameOrID( CHSC_MANUFACTURERS mfg ) throws Exception
  {
    String str = null;
    if( mfg != null )
    {
      str = mfg.getManufacturerName();
      if( StringExtras.isBlankNULL( str ) )
        str = mfg.getDisplayID();
      if( StringExtras.isBlankNULL( str ) )
        str = mfg.getManufacturerID();
    }
    return( str );
  }

  @Override
  public int getDefaultJustification()
  {
    return( 0 );
  }

  /**
   * Returns a new list, empty for a null value, and throws for a value that is not a list. A
   * ManufacturerValueSplit keeps only the first entry with the split's manufacturer ID. A
   * ParentManufacturerValueSplit keeps every entry whose top parent has that ID, and any other
   * split keeps all entries.
   */
  @Override
  public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) throws Exception
  {
    // quote mfg and sell
    ArrayList<ManufacturerAndSellType> al;

    ArrayList<ManufacturerAndSellType> alReturn = new ArrayList<>();
    if( oValue != null )
    {
      if( oValue instanceof ArrayList )
      {
        al = (ArrayList<ManufacturerAndSellType>) oValue;

        if( split instanceof ManufacturerValueSplit )
        {
          CHSC_MANUFACTURERS splitMfg = (CHSC_MANUFACTURERS) split.getValue();
          // A manufacturer or parent split with no manufacturer yields an empty list.
          if( splitMfg != null )
          {
            for( ManufacturerAndSellType value: al )
            {
              CHSC_MANUFACTURERS mfg = value.getMfg();
              Currency curSell = value.getSell();
              if( NString.equals( splitMfg.getManufacturerID(), mfg.getManufacturerID() ) )
              {
                ValueSplit vs = (ValueSplit) split;
                ManufacturerAndSellType newValue = new ManufacturerAndSellType( mfg, curSell );
                alReturn.add( newValue );
                break;
              }
            }
          }
        }
        else if( split instanceof ParentManufacturerValueSplit )
        {
          CHSC_MANUFACTURERS splitParentMfg = (CHSC_MANUFACTURERS) split.getValue();
          if( splitParentMfg != null )
          {
            for( ManufacturerAndSellType value: al )
            {
              CHSC_MANUFACTURERS mfg = value.getMfg();
              String strMFGParentID = getParentMFGID( context, mfg );
              Currency curSell = value.getSell();
              if( NString.equals( splitParentMfg.getManufacturerID(), strMFGParentID ) )
              {
                ManufacturerAndSellType newValue = new ManufacturerAndSellType( mfg, curSell );
                alReturn.add( newValue );
              }
            }
          }
        }
        else
        {
          for( ManufacturerAndSellType value: al )
          {
            CHSC_MANUFACTURERS mfg = value.getMfg();
            Currency curSell = value.getSell();
            if( split instanceof PercentageSplit )
            {
              PercentageSplit pSplit = (PercentageSplit) split;
              // A percentage split scales each sell through Currency.getPercentOf with the split's
              // percentage.
              curSell = curSell.getPercentOf( pSplit.getPercentage() );
            }
            else if( split instanceof ValueSplit )
            {
              ValueSplit vs = (ValueSplit) split;
              // The flag brackets the call, so any getValue made on this field during the split
              // returns the summed Currency rather than the list.
              bSplitCall = true;
              curSell = (Currency) vs.getSplitValue( context, this, oTransaction, curSell, split );
              bSplitCall = false;
            }
            // Splits of any other kind keep each sell unchanged.
            ManufacturerAndSellType newValue = new ManufacturerAndSellType( mfg, curSell );
            alReturn.add( newValue );
          }
        }
      }
      else
        throw new UnsupportedOperationException( "Requested value to split not supported" );
    }

    return( alReturn );
  }

  /**
   * Walks the parent-company chain upward. It stops when the parent is blank, cannot be found, or
   * has the same ID as the current or an already reached parent, compared case-insensitively. Returns the ID of
   * the last manufacturer reached, or null for a null input.
   */
  public String getParentMFGID( UserContext context, CHSC_MANUFACTURERS mfg ) throws SQLException
  {
    CHSC_MANUFACTURERS parentMfg;

    String strMFGParentID = null;
    // The start manufacturer is not put in the set, so for a loop A to B to C to A the walk adds
    // B, C and A, then stops when B repeats and returns A.
    TreeSet<String> visitedIDs = new TreeSet<>( String.CASE_INSENSITIVE_ORDER );
    while( mfg != null )
    {
      if( !StringExtras.isBlankNULL( mfg.getParentCompany() ) )
      {
        parentMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, mfg.getParentCompany() );
        if( parentMfg != null )
        {
          if( parentMfg.getManufacturerID().equalsIgnoreCase( mfg.getManufacturerID() ) )
            break;
          if( !visitedIDs.add( parentMfg.getManufacturerID() ) )
            break;
          mfg = parentMfg;
        }
        else
          break;
      }
      else
        break;
    }
    if( mfg != null )
      strMFGParentID = mfg.getManufacturerID();
    return( strMFGParentID );
  }

  @Override
  public int getSpecialFont()
  {
    return( 1 );
  }

  public Object getExampleValue()
  {
    return( "Brand A    $250.00" );
  }

  /**
   * Pairs a manufacturer with its sell as a Currency. The BigDecimal constructor wraps the amount
   * in a new Currency, and the Currency constructor keeps the given object.
   */
  private class ManufacturerAndSellType
  {

    private final CHSC_MANUFACTURERS Manufacturer;
    private final Currency curSell;

    private ManufacturerAndSellType()
    {
      Manufacturer = null;
      curSell = new Currency();
    }

    private ManufacturerAndSellType( CHSC_MANUFACTURERS mfg, BigDecimal bd )
    {
      Manufacturer = mfg;
      curSell = new Currency( bd );
    }

    private ManufacturerAndSellType( CHSC_MANUFACTURERS mfg, Currency cur )
    {
      Manufacturer = mfg;
      curSell = cur;
    }

    private CHSC_MANUFACTURERS getMfg()
    {
      return( Manufacturer );
    }

    private Currency getSell()
    {
      return( curSell );
    }
  }

  /**
   * Scans customers in order and, for each one, checks its sub-customers for the first whose
   * getWinLoss() is 1. The inner break leaves only the sub-customer loop, so a later customer's
   * matching sub-customer replaces counts. A customer's own counts are used only while none has
   * been found, and taking them ends the scan; null results when nothing matches.
   */
  public IQuoteCustomerCounts getCustomerCounts( IQuoteTransactionSet tset ) throws Exception
  {
    IQuoteCustomerCounts counts = null;
    if( tset.getCustomerList() != null )
    {
      if( !tset.getCustomerList().isEmpty() )
      {
        for( IQuoteCustomer qc: tset.getCustomerList() )
        {
          ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
          if( qccs != null )
          {
            if( !qccs.isEmpty() )
            {
              for( int nIndex = 0; nIndex < qccs.size(); nIndex++ )
              {
                IQuoteCustomerCustomer qcc = qccs.get( nIndex );
                if( qcc.getWinLoss() == 1 )
                {
                  counts = qcc.getCounts();
                  break;
                }
              }
            }
          }
          if( counts == null )
          {
            if( qc.getWinLoss() == 1 )
            {
              counts = qc.getCounts();
              break;
            }
          }
        }
      }
    }
    return( counts );
  }
}
