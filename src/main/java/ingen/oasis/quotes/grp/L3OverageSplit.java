/*
 * Reports the level 3 overage split as a currency value for whichever quote object the report
 * passes in. Whole-quote sources (a transaction set, either customer split type, or a quote-data
 * Recalculate) read the total from a Recalculate. A single transaction row reads it from its quote
 * line at the row quantity. L3OverageSplitPerTransaction reuses getValue as it is.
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

public class L3OverageSplit extends CurrencyField {
	@Override
	public String getName() { return "L3OverageSplit"; }
	@Override
	public String getDisplayName() { return "Level 3 OverageSplit"; }
	@Override
	public String getColumnName() { return "L3 OSplit"; }
	@Override
	public String getDescription() { return "Rep take of the overage on the order - Level 3"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Stays null when oSource matches no branch, and that null is what gets wrapped in the
		// returned Currency.
		BigDecimal bd = null;
		// The set check comes first, so an object that is both a set and a row is totalled as a
		// whole set.
		if (oSource instanceof IQuoteTransactionSet) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalOverageSplit(3);
		} else if (oSource instanceof QuoteCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalOverageSplit(3);
		} else if (oSource instanceof QuoteCustomerCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalOverageSplit(3);
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			QUOTELINE line = (QUOTELINE)(Object)row.getQuoteLine();
			// The row's quantity from the inherited getQuantity is passed to the line;
			// L3OverageSplitPerUnit passes BigDecimal.ONE to the same method instead.
			BigDecimal bdQty = getQuantity(row);
			bd = line.getTotalOverageSplit(3, bdQty, null);
		} else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalOverageSplit(3);
		}
		return new Currency(bd);
	}
	@Override
	public boolean isTotalable() { return true; }
	
	public Object getExampleValue() { return new Currency(new BigDecimal(7.5)); }
}
