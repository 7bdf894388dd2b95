package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP;
import istad.util.Debug;

/**
 * Comma-separated representative IDs for the row's manufacturer within the territory where the
 * quote was created.
 */
public class LocalRep extends TextField {
  
  /**
   * Gets the name
   * 
   * @return the name
   */
  public String getName() {
    return "LocalRep";
  }

  
  /**
   * Gets the value of attribute DisplayName
   * 
   * @return the value
   */
  public String getDisplayName()
  {
    return "Local Rep";
  }
  
  /**
   * Gets the value of attribute ColumnName
   * 
   * @return the value
   */
  public String getColumnName()
  {
    return "Local Rep";
  }

  /**
   * Gets the value of attribute Description
   * 
   * @return the value
   */
  public String getDescription()
  {
    return "Local representatives";
  }

  /**
   * Gets default width
   * 
   * @return the width
   */
  public int getDefaultWidth()
  {
    return 100;
  }

  
  
  /*
   * Gets the value of this field
   * 
   * @param context the user context
   * 
   * @param oSource the source of the data (environment dependent)
   * 
   * @return the value
   * 
   * @throws Exception if any of the huge list of errors occurs
   */
  public Object getValue(UserContext context, Object oSource)
      throws Exception {

 

    Object o = null;
    String retString = null;
    // Matches only the concrete QuoteTransactionSetRow class. Any other source gives null.
    if (oSource instanceof QuoteTransactionSetRow) {
      QuoteTransactionSetRow ts = (QuoteTransactionSetRow) oSource;
      try
      {
        
         // The lookup uses the transaction set's connection, the row's manufacturer and the
         // quote's creation territory.
         CHSC_REPRESENTATIVEWORKGROUP reps[] = CHSC_REPRESENTATIVEWORKGROUP.getForManufacturerWorkgroup(ts.getTransactionSet().getConnection(), ts.getManufacturerID(), ts.getTransactionSet().getQuote().getCreateTerritoryID());
         
         for(int i=0;i < reps.length;i++)
         {
           // The first ID gets no leading separator, so IDs A and B give "A, B". With no
           // representatives the result stays null.
           if(retString == null)
             retString = "";
           else
             retString = retString + ", ";
           retString = retString + reps[i].getRepresentativeID();
           ts.getTransactionSet().getQuote().getQuoteID();
         }
      }
      catch(Exception ex)
      {
        // Lookup failures are logged and swallowed. Any IDs joined before the failure are still
        // returned.
        Debug.log(ex);
      }
       o = retString;
    }
    return o;
  }

}
