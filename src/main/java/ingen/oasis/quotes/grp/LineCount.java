package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * Counts the line items on the quote that the source resolves to.
 */
public class LineCount extends TextField {
  /**
   * Gets the name
   * 
   * @return the name
   */
  public String getName() {
    return "LineCount";
  }
  
  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName() {
    return "Line Count";
  }
  
  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription() {
    return "Number of line items on the quote";
  }
  
  /**
   * Gets the value of attribute ColumnName
   * 
   * @return the value
   */
  public String getColumnName() {
    return "Lines";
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
   * Gets the value of this field
   * 
   * @param uc
   *          the user context
   * @param o
   *          the source of the data (environment dependent)
   * @return the value
   * @throws Exception
   *           if any of the huge list of errors occurs
   */
  public Object getValue(UserContext uc, Object o) throws Exception {
    int total = 0;
    // The base class resolves the transaction set. Zero is returned when no transaction set or
    // quote is found.
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(o);
    if (tset != null && tset.getQuote() != null) {
      ArrayList<IQuoteTransactionSetRow> rows = tset.getRows();
      for (IQuoteTransactionSetRow row : rows) {
        // Only parts, accessories and kit components or lamps are counted; other row kinds are
        // skipped. For example, two parts and one accessory give 3.
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true))
          total++;
      }
    }
    return total;
  }
  
  public int getDefaultJustification()
  {
    return 2;
  }
  
  /**
   * This field is never offered for grouping.
   */
  public boolean canGroup() {
    return false;
  }
  

}
