package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * Field showing the user who locked the project
 */
public class LockedBy extends TextField {

  /**
   * Gets the name
   * 
   * @return the name
   */
  public String getName() {
    return "LockedBy";
  }

  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName() {
    return "Locked By";
  }

  /**
   * Gets the value of attribute ColumnName
   * 
   * @return the value
   */
  public String getColumnName() {
    return "Locked By";
  }

  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription() {
    return "User who clicked on the \"Locked\" check box preventing nonadmin users from viewing or changing the project. ";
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
    String str = null;
    // The base class resolves the transaction set from the source. Null is returned when the set
    // or its quote is missing.
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if (tset != null && tset.getQuote() != null)
      str = tset.getQuote().getLockedBy();
    return str;
  }

  /**
   * Gets an example value
   * 
   * @return the example
   */
  public Object getExampleValue() {
    // Sample value shown in place of real data.
    return "Sam";
  }

}
