/*
 * Currency column holding the lighting valuation stored on the quote's phase. The phase is fetched
 * through the concrete QuoteTransactionSet for the given context. The column totals, and
 * getSplitValue returns the value unchanged, so each split carries the full amount.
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

/**
 * User estimated lighting value of the job
 */
public class ValuationLighting extends CurrencyField {

  public String getName() {
    return "ValuationLighting";
  }

  public String getColumnName()
  {
    return "Val. Lighting";
  }

  public String getDisplayName()
  {
    return "Valuation Lighting";
  }

  public String getDescription() {
    return "User estimated lighting value of the job";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception {
    // Stays zero when the transaction set, phase set or phase is missing, so the column still
    // sums.
    BigDecimal bd = BigDecimal.ZERO;
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    if ( tset != null ) {
      // Any IQuoteTransactionSet that is not a QuoteTransactionSet throws ClassCastException here.
      QuoteTransactionSet qts = (QuoteTransactionSet)tset;
      IPhaseTransactionSet phase = qts.getPhaseTransactionSet(context);
      if ( phase != null && phase.getPhase() != null ) {
        bd = phase.getPhase().getValuationLighting();
      }
    }
    return new Currency(bd);
  }

  public boolean isTotalable() {
    return true;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    // The unsplit amount is passed through, so summing split rows can exceed the quote's
    // valuation.
    return oValue;
  }

  public Object getExampleValue()
  {
    return "$1,000";
  }
}
