package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.MultiSelectorVerticalMarket;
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

/**
 * Project vertical market
 */
public class VerticalMarket extends TextField {

  public String getName() {
    return "VerticalMarket";
  }

  public String getDisplayName()
  {
    return "Vertical Market";
  }

  public String getDescription() {
    return "User set field denoting the vertical market of the quote to the company";
  }

  /**
   * The phase set's vertical takes priority over the quote's. If a phase set exists without a
   * phase, the quote is not consulted and the result stays the empty string.
   */
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    String rtnStr = "";
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null ) {
      IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
      if ( phaseTSet != null ) {
        CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
        if ( phase != null ) {
          rtnStr = phaseTSet.getVertical();
        }
      }
      else {
        if ( tset.getQuote() != null ) {
          _CHSC_QUOTE quote = tset.getQuote();
          rtnStr = quote.getVerticalMarket();
        }
      }
    }
    return rtnStr;
  }

  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    // Null, non-String and blank values all display as "None specified".
    if ( oValue == null || !(oValue instanceof String) || NString.blank((String)oValue) )
      return "None specified";
    return (String) oValue;
  }

  /**
   * Get a filter panel containing the frontend components
   */
  public javax.swing.JPanel getFilterPanel(UserContext context, java.util.ArrayList al) throws Exception
  {
    JPanel pnl = new JPanel();
    // Layout is outer panel, then pnlMS, then multiVert, each at component index 0. getFilterList
    // reaches the selector through exactly that path.
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
    JPanel pnlMS = new JPanel();
    pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

    MultiSelectorVerticalMarket multiVert = new MultiSelectorVerticalMarket();
    multiVert.setFont(new Font("SansSerif", Font.BOLD, 11));
    multiVert.setCaption("Vertical Market  ");
    pnlMS.add(multiVert);
    if ( al != null && !al.isEmpty() )
    {
      for (int nIndex = 0; nIndex < al.size(); nIndex++) {
        multiVert.addItem(al.get(nIndex));
      }
    }
    pnl.add(pnlMS);

    // Make a border for the components
    pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

    return pnl;
  }

  public java.util.ArrayList getFilterList(UserContext context, javax.swing.JPanel pnl) throws Exception
  {
    java.util.ArrayList al = new java.util.ArrayList();
    // Depends on pnlMS being the first component of the outer panel and multiVert the first of
    // pnlMS.
    JPanel pnlMS = (JPanel) pnl.getComponents()[0];

    MultiSelectorVerticalMarket multiVert = (MultiSelectorVerticalMarket) pnlMS.getComponents()[0];
    CHSC_PROJECTVERTICAL[] verticals = multiVert.getSelectedVerticals();
    for (int nIndex = 0; nIndex < verticals.length; nIndex++) {
      CHSC_PROJECTVERTICAL vertical =  verticals[nIndex];
      // Filter values are the toString of each selected vertical, and isInFilter compares against
      // them.
      al.add(vertical.toString());
    }

    return al;
  }

  public String getVisualFilter(UserContext context, javax.swing.JPanel pnl) throws Exception
  {
    java.util.ArrayList al = getFilterList(context, pnl);
    if ( al.isEmpty() ) return super.getVisualFilter(context, pnl);

    String str = "";
    for (int nIndex = 0; nIndex < al.size(); nIndex++) {
      if ( !StringExtras.isBlankNULL(str) ) str += ", ";

      // Values pass through formatValue, so a blank entry shows as 'None specified'.
      str += "'" + formatValue(context, (String) al.get(nIndex)) + "'";

    }
    return getName() + " IN (" + str + ")";
  }

  /**
   * Returns true if the object source is in the filter list.<br>
   * Upon the filter merging operation, we gather all the various fields
   * that match a filter and merge them into one filter list.  The field will
   * continue to use the filter list to test which records qualify for data.<br>
   * (ie: oValue may be a Project and the alValues could be
   * a list of all the Project Statuses in which the field should
   * contain data).
   *
   * @param context the user context
   * @param oValue the field's test object source (ie: Project)
   * @param alValues the value or list of values that the object source may match
   * @return true if the object belongs to the filter list.
   */
  public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
  {
    // A non-String oValue is compared as the empty string. Entries containing '*' are matched as
    // globs, others by NString.equals. The loop stops at the first match, and an empty list gives
    // false. Every entry must be a String.
    int nIndex = 0;
    boolean bMatchFound = false;
    String strFilterValue;
    String strValue = "";
    if( oValue instanceof String )
      strValue = (String)oValue;

    // Go through each filter, return true if the sourced object matches the filter crieterion
    while ( !bMatchFound && nIndex < alValues.size() )
    {
      strFilterValue = (String)alValues.get(nIndex);
      if( strFilterValue.contains("*") )
        bMatchFound = StringGlobbing.isMatch( strFilterValue, strValue );
      else
        bMatchFound = NString.equals(strFilterValue, strValue);
      nIndex++;
    }

    return bMatchFound;
  }

  public int getDefaultWidth()
  {
    return 60;
  }

  public Object getExampleValue()
  {
    return "Lodging";
  }

}
