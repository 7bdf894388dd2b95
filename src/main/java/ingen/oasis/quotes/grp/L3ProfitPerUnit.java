/*
 * Gives level 3 sell profit for a single unit of a transaction row's quote line, by requesting the
 * line's markup at a quantity of one.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3ProfitPerUnit extends CurrencyField {
	@Override
	public String getName() { return "L3ProfitPerUnit"; }
	@Override
	public String getDisplayName() { return "Per Unit Level 3 Sell Profit"; }
	@Override
	public String getColumnName() { return "L3 Profit/Unit"; }
	@Override
	public String getDescription() { return "Per Unit Profit for the sell price - Level 3"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Any source other than a transaction row leaves bd null, which is then wrapped in the
		// Currency returned.
		BigDecimal bd = null;
		if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			QUOTELINE line = (QUOTELINE)(Object)row.getQuoteLine();
			bd = line.getTotalMarkup(3, BigDecimal.ONE, null);
		}
		return new Currency(bd);
	}
	
	@Override
	public boolean isTotalable() { return false; }
	public Object getExampleValue() { return new Currency(new BigDecimal(5)); }
}
