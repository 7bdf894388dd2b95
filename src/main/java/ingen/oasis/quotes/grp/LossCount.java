/*
 * Counts a quote as 1 if its status is flagged to count as a loss and 0 otherwise, so summing rows
 * gives the number of lost quotes.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

public class LossCount extends NumberField
{

  public LossCount()
  {

  }

  public String getName()
  {
    return "LossCount";
  }

  public String getDescription()
  {
    return "Lost Quote count";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    int nRet = 0;
    // A customer split is unwrapped to its transaction set so both source kinds share the check
    // below.
    if (oSource instanceof QuoteCustomerSplit)
    {
      QuoteCustomerSplit sp = (QuoteCustomerSplit) oSource;
      oSource = sp.getQuoteTransactionSet();
    }
    if (oSource instanceof IQuoteTransactionSet)
    {
      IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
      // A missing quote or unknown status code leaves status null, giving 0.
      CHSC_QUOTE_STATUS status = tset.getQuote() == null ? null : CHSC_QUOTE_STATUS.getByCode(tset.getQuote().getStatus());
      if (status != null && status.isCalculateAsLoss())
        nRet = 1;
    }
    return nRet;
  }

  public boolean isTotalable()
  {
    return true;
  }

  public int getDefaultWidth()
  {
    return 50;
  }


  public Object getExampleValue()
  {
    return 250;
  }
}
