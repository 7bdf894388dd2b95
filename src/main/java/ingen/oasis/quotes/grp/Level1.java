/*
 * Computes the level 1 customer sell price for a report source and returns it as a currency value.
 * getValue wraps the BigDecimal from getSellValue, which is public for callers that want the raw
 * number. Whole-quote sources (a transaction set, either customer split type or a quote-data
 * Recalculate) use the Recalculate total. A transaction row asks its quote line for the price at
 * the row quantity.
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
 * Calculates the sell price totals at business level 1
 */
public class Level1 extends CurrencyField {
	@Override
	public String getName() { return "Level1"; }
	@Override
	public String getDisplayName() { return "Level 1"; }
	@Override
	public String getColumnName() { return "L1"; }
	@Override
	public String getDescription() { return "Customer sell price - Level 1"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = getSellValue(context, oSource);
		return new Currency(bd);
	}
	
	public BigDecimal getSellValue(UserContext context, Object oSource) throws Exception {
		// Left null for any unhandled source type, so getSellValue can return null.
		BigDecimal bd = null;
		// The set check precedes the row check, so an object implementing both is priced as a
		// whole set.
		if (oSource instanceof IQuoteTransactionSet) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice(1);
		} else if (oSource instanceof QuoteCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice(1);
		} else if (oSource instanceof QuoteCustomerCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalSellPrice(1);
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			QUOTELINE line = (QUOTELINE)(Object)row.getQuoteLine();
			BigDecimal bdQty = getQuantity(row);
			// Rows use getTotalPrice on the line rather than a sell-price total, with the quantity
			// from the inherited getQuantity.
			bd = line.getTotalPrice(1, bdQty, null);
		} else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalSellPrice(1);
		}
		return bd;
	}
	
	@Override
	public boolean isTotalable() { return true; }
	public Object getExampleValue() { return new Currency(new BigDecimal(200)); }
}
