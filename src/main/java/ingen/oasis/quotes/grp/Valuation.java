/*
 * Currency column holding the valuation stored on the quote's phase. The quote transaction set is
 * cast to the concrete QuoteTransactionSet to get the phase for the given context. The column
 * totals, and getSplitValue returns the value unchanged, so every split carries the full amount
 * rather than a share.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class Valuation extends CurrencyField {

  public String getName() {
    return "Valuation";
  }

  public String getDescription() {
    return "User estimated value of the job";
  }


  public Object getValue(UserContext context, Object oSource) throws Exception {
    // Zero is returned when there is no transaction set, phase set or phase, so totals still add
    // up.
    BigDecimal bd = BigDecimal.ZERO;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null ) {
      // The cast throws ClassCastException for any other IQuoteTransactionSet implementation.
      QuoteTransactionSet qts = (QuoteTransactionSet)tset;
      IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
      if ( phase != null && phase.getPhase() != null ) {
        bd = phase.getPhase().getValuation();
      }
    }
    return new Currency(bd);
  }

  public boolean isTotalable() {
    return true;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    return oValue;
  }

  public Object getExampleValue()
  {
    return "$1,000";
  }


}
