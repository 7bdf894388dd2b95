/*
 * Reports landed cost as a currency value. Its description calls this the buy price after landing
 * and exchange rate. A transaction set is totalled by adding each row's landed cost, while a
 * single row reads the cost from its quote line.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class LandedCost extends CurrencyField {
	@Override
	public String getName() { return "LandedCost"; }
	@Override
	public String getColumnName() { return "Landed"; }
	@Override
	public String getDisplayName() { return "Landed Cost"; }
	@Override
	public String getDescription() { return "The total buy price after landing and exchange rate"; }
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency curVal = null;
		// Starts at zero, so a set with no rows, or only rows with a null cost, yields 0, and an
		// unmatched source type also returns 0.
		BigDecimal bd = new BigDecimal(BigInteger.ZERO);
		BigDecimal bdTemp = new BigDecimal(BigInteger.ZERO);
		
		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
			if (tset != null) {
				ArrayList<IQuoteTransactionSetRow> rows = new ArrayList<IQuoteTransactionSetRow>(tset.getRows());
				for (IQuoteTransactionSetRow row : rows) {
					bdTemp = row.getLandedCost();
					// Null row costs are skipped, so rows costing 40, null and 50 sum to 90.
					if (bdTemp != null) {
						bd = bd.add(bdTemp);
					}
				}
			}
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			QUOTELINE line = (QUOTELINE)(Object)row.getQuoteLine();
			bd = line.getLandedCost();
		}
		curVal = new Currency(bd);
		return curVal;
	}
	@Override
	public boolean isTotalable() { return true; }
	public Object getExampleValue() { return new Currency(new BigDecimal(90)); }
}
