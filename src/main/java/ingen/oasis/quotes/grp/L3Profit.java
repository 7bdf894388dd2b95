/*
 * Reports level 3 sell profit, obtained from the getTotalMarkup methods, as a currency value.
 * Whole-quote sources (a transaction set, either customer split type or a quote-data Recalculate)
 * take the total from a Recalculate. A transaction row asks its quote line for the markup at the
 * row's quantity. L3ProfitPerTransaction delegates its getValue here.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Calculates the profit totals at business level 3
 */
public class L3Profit extends CurrencyField {
	@Override
	public String getName() { return "L3Profit"; }
	@Override
	public String getDisplayName() { return "Level 3 Sell Profit"; }
	@Override
	public String getColumnName() { return "L3 Profit"; }
	@Override
	public String getDescription() { return "Profit for the sell price - Level 3"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Remains null if oSource is none of the handled types; the null is passed straight to the
		// Currency constructor.
		BigDecimal bd = null;
		// Because the set check precedes the row check, an object implementing both is treated as
		// a whole set.
		if (oSource instanceof IQuoteTransactionSet) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalMarkup(3);
		} else if (oSource instanceof QuoteCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalMarkup(3);
		} else if (oSource instanceof QuoteCustomerCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalMarkup(3);
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			QUOTELINE line = (QUOTELINE)(Object)row.getQuoteLine();
			// The inherited getQuantity supplies the row quantity; L3ProfitPerUnit passes
			// BigDecimal.ONE to the same line method instead.
			BigDecimal bdQty = getQuantity(row);
			bd = line.getTotalMarkup(3, bdQty, null);
		} else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalMarkup(3);
		}
		return new Currency(bd);
	}
	@Override
	public boolean isTotalable() { return true; }
	public Object getExampleValue() { return new Currency(new BigDecimal(50)); }
}
