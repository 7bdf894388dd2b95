/*
 * Counts winning quotes as a totalable currency column. Each quote whose status is flagged to
 * calculate as a win contributes 1.00, and any other quote contributes 0, so summing the column
 * gives the number of wins. The source may be a customer split, a Recalculate or a quote
 * transaction set.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.math.Currency;

import java.math.BigDecimal;

public class WinCount extends CurrencyField {

  public String getName() {
    return "WinCount";
  }

  public String getDescription() {
    return "Winning Quote count";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception
  {
    Object oRet = null;
    _CHSC_QUOTE quote  = null;
    if (  oSource instanceof QuoteCustomerSplit ) {
      QuoteCustomerSplit sp = (QuoteCustomerSplit) oSource;
      // A split is unwrapped first so the checks below see its transaction set.
      oSource = sp.getQuoteTransactionSet();
    }
    if ( oSource instanceof Recalculate ) {
      Recalculate r = (Recalculate) oSource;
      quote = r.getQuote();
    }
    if ( oSource instanceof IQuoteTransactionSet ) {
      IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
      quote = tset.getQuote();
    }

    // A source of any other type leaves quote null, so the result is null rather than zero.
    if ( quote != null )
    {

      CHSC_QUOTE_STATUS status =  CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
      // A status code with no matching status record counts as not won.
      if ( status != null && status.isCalculateAsWin() )
        oRet = new Currency( BigDecimal.ONE.setScale(2));
      else
        oRet = new Currency( BigDecimal.ZERO);
    }
    return oRet;
  }

  public boolean isTotalable() {
    return true;
  }

  public int getDefaultWidth()
  {
    return 50;
  }

  public Object getExampleValue()
  {
    return new Currency(new BigDecimal(250));
  }
}
