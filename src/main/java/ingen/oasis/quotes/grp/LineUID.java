package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Internal identifier of a quote line, returned as a number.
 */
public class LineUID extends TextField {
  /**
   * Gets the name
   * 
   * @return the name
   */
  public String getName() {
    return "LineUID";
  }

  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription() {
    return "Internal unique OASIS number identifying an individual quote line";
  }

  /**
   * Gets the value of this field
   * 
   * @param context
   *          the user context
   * @param oSource
   *          the source of the data (environment dependent)
   * @return the value
   * @throws Exception
   *           if any of the huge list of errors occurs
   */
  public Object getValue(UserContext context, Object oSource) throws Exception {
    BigDecimal bd = null;
    if (oSource instanceof IQuoteTransactionSetRow) {
      IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
      // The identifier is wrapped in a BigDecimal. Sources that are not rows give null.
      bd = new BigDecimal(row.getQuoteLine().getLineUID());
    }
    return bd;
  }

  /**
   * Gets default width
   * 
   * @return the width
   */
  public int getDefaultWidth() {
    return 30;
  }

  /**
   * Rows may be grouped by their identifier.
   */
  public boolean canGroup() {
    return true;
  }

  /**
   * Gets an example value
   * 
   * @return the example
   */
  public Object getExampleValue() {
    return "1";
  }

  /**
   * Gets filter panel
   * 
   * @param context
   *          the user context
   * @param al
   *          the list (unused)
   * @return an empty filter panel
   * @throws Exception
   *           if any of the huge list of errors occurs
   */
  public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
    // The filter panel is always empty and the list argument is ignored, so no filter options are
    // offered.
    return new JPanel();
  }

  /**
   * Identifiers are never summed.
   */
  @Override
  public boolean isTotalable() {
    return false;
  }

}
