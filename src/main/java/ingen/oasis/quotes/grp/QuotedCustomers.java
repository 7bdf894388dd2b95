/*
 * Turns a quote transaction set's customers into one report value, a string of IDs joined by "; ".
 * It also shows those IDs as distributor display names, splits a transaction into one row per
 * customer, and filters by a distributor multi-selector. getValue and getSplitList walk the
 * customer list in the same order and with the same branches, so each split's value from
 * getSplitValue matches one entry in the joined string. getFilterPanel and getFilterList share a
 * fixed panel layout, and isInFilter matches one value against the chosen IDs.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class QuotedCustomers
extends TextField
  {
  public String getName()
    {
    return( "QuotedCustomers" );
    }

  public String getDisplayName()
    {
    return( "Quoted Customers" );
    }

  public String getColumnName()
    {
    return( "Quoted Customers" );
    }

  public String getDescription()
    {
    return( "Customer(s) of the job" );
    }

  public int getDefaultWidth()
    {
    return( 150 );
    }

  public Object getValue( UserContext context, Object oSource )
    throws Exception
    {
    // IDs joined by "; "; a customer's customer is stored as "distributorID|customerID"
    String customers = null;
    // Any source that is not a transaction set, or a set with no usable customer, leaves customers
    // null, and getValue returns null.
    if( oSource instanceof IQuoteTransactionSet )
      {
      IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
      if( tset.getCustomerList() != null && !tset.getCustomerList().isEmpty() )
        {
        // Each customer adds entries. A distributor with sub-customers adds one "dist|sub" entry
        // per sub-customer, a distributor without them adds its own ID, and a customer with only a
        // representative adds that ID. Example: customer A with subs B and C, then representative
        // R, gives "A|B; A|C; R".
        for( IQuoteCustomer qc : tset.getCustomerList() )
          {
          if( !StringExtras.isBlankNULL( qc.getDistributorID() ) )
            {
            ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
            if( qccs != null && !qccs.isEmpty() )
              {
              for( int nIndex=0; nIndex<qccs.size(); nIndex++ )
                {
                IQuoteCustomerCustomer qcc = qccs.get( nIndex );
                String strValue = qc.getDistributorID()+"|"+qcc.getDistributorID();
                // customers is created on the first entry only, and the separator goes in only
                // once it holds text, so no leading "; " appears.
                if( customers ==null )
                  customers = "";
                if( !StringExtras.isBlankNULL( customers ) )
                  customers += "; ";
                customers += strValue;
                }
              }
            else
              {
              if( customers ==null )
                customers = "";
              if( !StringExtras.isBlankNULL( customers ) )
                customers += "; ";
              customers += qc.getDistributorID();
              }
            }
          else if( !StringExtras.isBlankNULL( qc.getRepresentativeID() ) )
            {
            if( customers ==null )
              customers = "";
            if( !StringExtras.isBlankNULL( customers ) )
              customers += "; ";
            customers += qc.getRepresentativeID();
            }
          }
        }
      else if(  tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase( "D" ) && !StringExtras.isBlankNULL( tset.getQuote().getDistributorID() ) )
        {
        if( customers ==null )
          customers = "";
        if( !StringExtras.isBlankNULL( customers ) )
          customers += "; ";
        customers += tset.getQuote().getDistributorID();
        }
      }
    return( customers );
    }

  public String formatValue( UserContext context, Object oValue )
    throws Exception
    {
    String display = null;
    if( oValue != null && oValue instanceof String )
      {
      String strID = (String)oValue;
      // A value without "; " holds one ID and is resolved directly. Otherwise each piece is
      // resolved and the display names are joined again with "; ".
      if( strID.contains( "; " ) )
        {
        String[] arrValues = strID.split( "; " );
        if( arrValues != null )
          {
          for( String id : arrValues )
            {
            if( display == null )
              display = "";
            if( !StringExtras.isBlankNULL( display ) )
              display += "; ";
            display += getCustomerDisplayID( context, id );
            }
          }
        }
      else display = getCustomerDisplayID( context, strID );
      }
    // A null value, a non-string value, or pieces that all resolve to blank show the label "None
    // Selected" instead of an empty cell.
    if( StringExtras.isBlankNULL( display ) )
      return( "None Selected" );
    return( display );
    }

  /**
   * Resolves one entry through the distributor factory and falls back to the raw ID when no
   * display ID comes back. Example: "A|B" with names known becomes "NameA/NameB", and an unknown B
   * gives "NameA/B".
   */
  private String getCustomerDisplayID( UserContext context, String strID )
    throws Exception
    {
    String strName = "";
    if( !StringExtras.isBlankNULL( strID ) )
      {
      if( strID.contains( "|" ) )
        {
        // "distributorID|customerID" is shown as "Distributor/Customer"
        String[] arrValues = strID.split( "\\|" );
        // A blank first part leaves strName empty, so "|B" becomes "/NameB".
        if( !StringExtras.isBlankNULL( arrValues[0] ) )
          {
          String displayName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID( context, arrValues[0] );
          if( !StringExtras.isBlankNULL( displayName ) )
            strName = displayName;
          else strName = arrValues[0];
          }
        // Splitting "A|" yields only one element, so the length check keeps the second lookup from
        // indexing past the array.
        if( arrValues.length>1 && !StringExtras.isBlankNULL( arrValues[1] ) )
          {
          String displayName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID( context, arrValues[1] );
          if( !StringExtras.isBlankNULL( displayName ) )
            strName = strName+"/"+displayName;
          else strName = strName+"/"+arrValues[1];
          }
        }
      else
        {
        String displayName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID( context, strID );
        if( !StringExtras.isBlankNULL( displayName ) )
          strName = displayName;
        else strName = strID;
        }
      }
    return( strName );
    }

  public boolean canSplit()
    {
    return( true );
    }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
    throws Exception
    {
    IField splitField = split.getField();
    // Only splits made for this field are interpreted. Splits for any other field pass oValue
    // through unchanged.
    if( StringExtras.isEqualNULL( splitField.getName(), getName() ) )
      {
      // The split's class tells which wrapper getSplitList stored as its value: a customer, a
      // customer's customer, or the whole transaction set for a daily quote.
      if( split instanceof CustomerValueSplit )
        {
        QuoteCustomerSplit qcSplit = (QuoteCustomerSplit)split.getValue();
        IQuoteCustomer qc = qcSplit.getQuoteCustomer();
        // The catch-all split from getSplitList holds a null customer, so it falls through to the
        // oValue handling below.
        if( qc != null )
          {
          if( !StringExtras.isBlankNULL( qc.getDistributorID() ) )
            return( qc.getDistributorID() );
          else if( !StringExtras.isBlankNULL( qc.getRepresentativeID() ) )
            return( qc.getRepresentativeID() );
          }
        }
      else if( split instanceof CustomerCustomerValueSplit )
        {
        QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit)split.getValue();
        IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
        if( qcc != null )
          {
          IQuoteCustomer qc = qcc.getQuotingCustomer();
          if( qc != null )
            return( qc.getDistributorID()+"|"+qcc.getDistributorID() );
          else return( qcc.getDistributorID() );
          }
        }
      else if( split instanceof DailyQuoteCustomerValueSplit )
        {
        IQuoteTransactionSet tset =(IQuoteTransactionSet)split.getValue();
        if( tset != null && tset.getQuote() != null )
          return( tset.getQuote().getDistributorID() );
        }
      // A blank fallback value is shown as "None Selected", the same label formatValue uses.
      if( StringExtras.isBlankNULL( (String)oValue ) )
        return( "None Selected" );
      return( oValue );
      }
    return( oValue );
    }

  /**
   * Builds one split per entry that getValue would emit. It returns null when the transaction is
   * not a quote transaction set.
   */
  public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit )
    throws Exception
    {
    ISplit[] arrISplits = null;
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

    if( oTransaction instanceof IQuoteTransactionSet )
      {
      IQuoteTransactionSet tset = (IQuoteTransactionSet)oTransaction;
      if( tset.getCustomerList() != null && !tset.getCustomerList().isEmpty() )
        {
        for( IQuoteCustomer qc : tset.getCustomerList() )
          {
          if( !StringExtras.isBlankNULL( qc.getDistributorID() ) )
            {
            ArrayList<IQuoteCustomerCustomer> qccs = qc.getCustomerList();
            if( qccs != null && !qccs.isEmpty() )
              {
              // Each sub-customer becomes its own split, mirroring the "dist|sub" entries of
              // getValue.
              for( int nIndex=0; nIndex<qccs.size(); nIndex++ )
                {
                IQuoteCustomerCustomer qcc = qccs.get( nIndex );
                QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit( tset, qcc );
                CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit( this, qccSplit );
                alISplits.add( qccValueSplit );
                }
              }
            else
              {
              QuoteCustomerSplit qcSplit = new QuoteCustomerSplit( tset, qc );
              CustomerValueSplit qcValueSplit = new CustomerValueSplit( this, qcSplit, parentSplit );
              alISplits.add( qcValueSplit );
              }
            }
          else if( !StringExtras.isBlankNULL( qc.getRepresentativeID() ) )
            {
            QuoteCustomerSplit qcSplit = new QuoteCustomerSplit( tset, qc );
            CustomerValueSplit qcValueSplit = new CustomerValueSplit( this, qcSplit, parentSplit );
            alISplits.add( qcValueSplit );
            }
          }
        }
      else if( tset.getQuote() != null && tset.getQuote().getQuoteType().equalsIgnoreCase( "D" ) )
        {
        DailyQuoteCustomerValueSplit DQSplit = new DailyQuoteCustomerValueSplit( this, oTransaction, parentSplit );
        alISplits.add( DQSplit );
        }
      // When no split was produced, one with a null customer is added, so a transaction set always
      // yields at least one split.
      if( alISplits.isEmpty() )
        {
        QuoteCustomerSplit qcSplit = new QuoteCustomerSplit( tset, null );
        CustomerValueSplit qcValueSplit = new CustomerValueSplit( this, qcSplit, parentSplit );
        alISplits.add( qcValueSplit );
        }

      arrISplits = new ISplit[alISplits.size()];
      int nIndex = 0;
      for( ISplit split : alISplits )
        arrISplits[nIndex++] = split;
      }
    return( arrISplits );
    }

  public Object getExampleValue()
    {
    return( "Dawn Electric/Moss Contractors" );
    }

  public boolean evaluatesSplit()
    {
    return( true );
    }

  public JPanel getFilterPanel( UserContext context, ArrayList values )
    throws Exception
    {
    JPanel pnl = new JPanel();
    pnl.setLayout( new BoxLayout(pnl,BoxLayout.Y_AXIS) );

    // getFilterList reads the selector as component 0 of this inner panel, which is itself
    // component 0 of the outer panel, so this nesting and order must stay as is.
    JPanel pnlMS  = new JPanel();
        pnlMS.setLayout( new FlowLayout(FlowLayout.LEFT));
            MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
            multiSpec.setFilterByWorkgroup( false );
            multiSpec.setFont( new Font("SansSerif",Font.BOLD, 11) );
            multiSpec.setCaption( "Quoted Customers  " );
        pnlMS.add( multiSpec );
        // The saved values are distributor IDs, the same form getFilterList returns, so a reopened
        // panel shows the earlier selection.
        if( values != null && !values.isEmpty() )
          {
          for( int nIndex=0; nIndex<values.size(); nIndex++ )
            multiSpec.addDistributor( (String)values.get( nIndex ) );
          }
    pnl.add( pnlMS );
    pnl.setBorder( BorderFactory.createLineBorder( Color.BLACK ) );
    return( pnl );
    }

  public ArrayList getFilterList( UserContext context, JPanel pnl )
    throws Exception
    {
    ArrayList<Object> values = new ArrayList<Object>();
      JPanel pnlMS = (JPanel)pnl.getComponents()[0];
      MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
      CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
      for( int nIndex=0; nIndex<dists.length; nIndex++ )
        {
        CHSC_DISTRIBUTORS dist = dists[ nIndex ];
        values.add( dist.getDistributorID() );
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
    for( int nIndex=0; nIndex<values.size(); nIndex++ )
      {
      if( !StringExtras.isBlankNULL( joined ) )
        joined += ", ";
      // Each selected ID is shown by its display name. Example: IDs A and B give "QuotedCustomers
      // IN ('NameA', 'NameB')".
      joined += "'"+formatValue( context, (String)values.get( nIndex ) )+"'";
      }
    return( getName()+" IN ("+joined+")" );
    }

  public boolean isInFilter( UserContext context, Object oValue, ArrayList alValues )
    {
    int nIndex=0;
    boolean bMatchFound = false;
    String strFilterValue;
    // A non-string value is compared as an empty string.
    String strValue = "";

    if( oValue instanceof String )
      strValue = (String)oValue;
    // The loop stops at the first filter value that matches.
    while( !bMatchFound && nIndex< alValues.size() )
      {
      strFilterValue = (String)alValues.get( nIndex++ );
      // A filter containing "*" is glob-matched against the whole value. Otherwise it must equal
      // the value or the distributor part before '|'. Example: filter "A" matches "A" and "A|B"
      // but not "B|A".
      if( strFilterValue.contains( "*" ) )
        bMatchFound = StringGlobbing.isMatch( strFilterValue, strValue );
      else bMatchFound = NString.equals( strFilterValue, strValue )
        || ( strValue.contains( "|" ) && NString.equals( strFilterValue, strValue.substring( 0, strValue.indexOf( '|' ) ) ) );
      }
    return( bMatchFound );
    }

  public boolean evaluatesFilter()
    {
    return( true );
    }
  }
