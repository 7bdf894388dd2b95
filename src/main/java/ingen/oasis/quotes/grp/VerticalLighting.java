/*
 * Currency column giving the lighting price per square foot for the quote's vertical market. The
 * market name comes from the phase transaction set when present, and otherwise from the quote. The
 * matching vertical record is then read through any connection of the context, and its lighting
 * price is returned. A missing set, phase, name or record leaves zero. The column totals, and
 * splits carry the full price.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.math.Currency;
import istad.util.StringExtras;

import java.math.BigDecimal;

/**
 * Vertical market lighting price per square foot
 */
public class VerticalLighting extends CurrencyField {

  public String getName() {
    return "VerticalLighting";
  }

  public String getColumnName()
  {
    return "Vert. Lighting";
  }

  public String getDisplayName()
  {
    return "Vertical Lighting (PSF)";
  }

  public String getDescription() {
    return "User estimated vertical lighting price (per square foot)";
  }

  public Object getValue(UserContext context, Object oSource) throws Exception {
    BigDecimal bd = BigDecimal.ZERO;
    String rtnStr = "";
    IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
    CHSC_PROJECTVERTICAL vertical = null;
    if ( tset != null ) {
      IPhaseTransactionSet phaseTSet = tset.getPhaseTransactionSet();
      // If the phase transaction set exists but has no phase, the quote's market is skipped and
      // zero is returned.
      if (phaseTSet != null) {
        CHSC_PROJECTBIDPACKAGE phase = phaseTSet.getPhase();
        if (phase != null) {
          rtnStr = phaseTSet.getVertical();
          if ( !StringExtras.isBlankNULL(rtnStr)) {
            // An unmatched name leaves bd at zero, so a market with no vertical record gives a
            // zero Currency.
            vertical = CHSC_PROJECTVERTICAL.getByName(context.getAnyConnection(), rtnStr);
            if ( vertical != null ) bd = vertical.getPricePerSquareFootLighting();
          }
        }
      }
      else {
        // Reached only when there is no phase transaction set.
        if (tset.getQuote() != null) {
          _CHSC_QUOTE quote = tset.getQuote();
          rtnStr = quote.getVerticalMarket();
          if ( !StringExtras.isBlankNULL(rtnStr)) {
            vertical = CHSC_PROJECTVERTICAL.getByName(context.getAnyConnection(), rtnStr);
            if ( vertical != null ) bd = vertical.getPricePerSquareFootLighting();
          }
        }
      }
    }
    return new Currency(bd);
  }

  public boolean isTotalable() {
    return true;
  }

  public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
    // Split rows receive the unsplit per-square-foot price.
    return oValue;
  }

  public Object getExampleValue()
  {
    return "$1,000";
  }
}
