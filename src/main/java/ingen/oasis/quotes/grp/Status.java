/*
 * Reports a quote's status as a text column: getValue reads the status from the quote behind the
 * source, and formatValue turns an Integer code into its status name. getFilterPanel builds a
 * panel whose only child is a status multi-selector filled from a saved list. getFilterList reads
 * that selector back as component 0 and converts each chosen status with formatSortValue, so the
 * panel it receives must be the one built by getFilterPanel.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.quotes.MultiSelectorQuoteStatus;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Quote status
 */
public class Status extends TextField {

  public String getName() {
    return "Status";
  }

  public String getDescription() {
    return "Quote status";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null && tset.getQuote() != null ) {
      return tset.getQuote().getStatus();
    }
    return null;
  }

  /**
   * Unknown codes fall back to their decimal text, so a code of 7 with no matching status shows as
   * "7".
   */
  private String getStatusName(int code) throws Exception
  {
    CHSC_QUOTE_STATUS qs = CHSC_QUOTE_STATUS.getByCode(code);
    if ( qs != null ) {
      return qs.getName();
    }
    return String.valueOf(code);
  }

  public String formatValue(UserContext context, Object oValue) throws Exception
  {
    if ( oValue != null && oValue instanceof Integer )
      return getStatusName(((Integer)oValue).intValue());

    // Values that are not Integer, including null, go to the inherited short formatter.
    return formatShortValue(context, oValue);
  }

  public int getDefaultWidth()
  {
    return 35;
  }

  public Object getExampleValue()
  {
    return "Quoted";
  }

  /**
   * Get a filter panel containing the frontend components
   */
  public javax.swing.JPanel getFilterPanel(UserContext context, java.util.ArrayList al) throws Exception
  {
    JPanel pnl = new JPanel();
    pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
    MultiSelectorQuoteStatus qsSelector = new MultiSelectorQuoteStatus();
    qsSelector.setFont(new Font("SansSerif", Font.BOLD, 11));
    qsSelector.setCaption("Quote Status  ");

    if ( al != null && !al.isEmpty() )
    {
      for (int nIndex = 0; nIndex < al.size(); nIndex++) {
        // Each saved entry must be a String; any other type throws ClassCastException here.
        String strQS = (String) al.get(nIndex);
        qsSelector.addItem(strQS);
      }
    }
    pnl.add(qsSelector);
    return pnl;
  }

  public java.util.ArrayList getFilterList(UserContext context, javax.swing.JPanel pnl) throws Exception
  {
    java.util.ArrayList al = new java.util.ArrayList();
    MultiSelectorQuoteStatus qsSelector = (MultiSelectorQuoteStatus) pnl.getComponents()[0];
    CHSC_QUOTE_STATUS[] arrQuoteStatus = qsSelector.getSelectedStatusCodes();
    for (CHSC_QUOTE_STATUS qs : arrQuoteStatus) {
      al.add(formatSortValue(context, qs));
    }

    return al;
  }

  public String getVisualFilter(UserContext context, javax.swing.JPanel pnl) throws Exception
  {
    ArrayList<Object> al = getFilterList(context, pnl);
    // With nothing selected, the inherited text is used instead of an empty IN list.
    if ( al.isEmpty() ) return super.getVisualFilter(context, pnl);

    String str = "";
    for (int nIndex = 0; nIndex < al.size(); nIndex++) {
      // The separator is added only once str is non-blank, so picks A and B give Status IN ('A',
      // 'B').
      if ( !StringExtras.isBlankNULL(str) ) str += ", ";
      str += "'" + al.get(nIndex) + "'";

    }
    return getName() + " IN (" + str + ")";
  }
}
