package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

/**
 * Date field showing when the file code was entered.
 */
public class FiledOn extends DateField
{
  /**
   *  Returns the internal name of the object
   *  Used to determine if the sql exists based on the table definition
   */
  public String getName()
  {
   return("FiledOn");
  }
  /**
   * Returns the name of this field as shown to the user
   *
   * @return the display name of this field
   */
  public String getDisplayName()
  {
   return("Filed On");
  }

  public String getColumnName()
  {
   return("Filed On");
  }

  public String getDescription()
  {
   return("Date the file code was entered.  Presumably when the job was filed.");
  }

  /**
   * Null when the source has no transaction set or the set has no quote.
   */
  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    Date date = null;

    IQuoteTransactionSet tset = (IQuoteTransactionSet) super.getIQuoteTransactionSet(oSource);

    if (tset != null && tset.getQuote() != null)
    {
      date = tset.getQuote().getFiledOn();
    }

    return date;
  }

  /**
   * Returns the default justification of the column
   */
  public int getDefaultJustification()
  {
    return(0);
  }

  /**
   * Returns the width in characters of the default column
   */
  public int getDefaultWidth()
  {
   return(45);
  }


  /**
   *  Returns an example of the value for this field
   */
  public Object getExampleValue()
  {
   // Fixed sample text shown as the example, not a formatted Date.
   return "Apr 01, 2012";
  }


}
