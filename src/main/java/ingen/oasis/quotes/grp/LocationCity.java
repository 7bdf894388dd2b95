package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * City of the project location, taken from the quote.
 */
public class LocationCity extends TextField
{
  

  /**
   * Gets the name
   * 
   * @return the name
   */
  public String getName()
  {
    return "LocationCity";
  }
  
  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName()
  {
    return "Location City";
  }
  
  /**
   * Gets the value of attribute ColumnName
   * 
   * @return the value
   */
  public String getColumnName()
  {
    return "Location City";
  }
  
  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription()
  {
    return "City where project is located";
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
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    // The base class resolves the transaction set from the source. Null is returned when the set
    // or its quote is missing.
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    String str = null;
    if (tset != null && tset.getQuote() != null)
      str = tset.getQuote().getLocation();
    return str;
  }
  
  /**
   * Sample value shown in place of real data.
   */
  public Object getExampleValue()
  {
    return "Cabot";
  }
  

}
