/*
 * Per-unit overage column that supplies names, a description and an example, but whose getValue
 * builds a Currency from a null amount for every source and which is marked not totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedOveragePerUnit extends CurrencyField
{
	public String getName() { return "CustomerAssignedOveragePerUnit"; }

	public String getDisplayName() { return "Per Unit Customer Assigned Overage"; }

	public String getColumnName() { return "Cust Ov/Unit"; }

	public String getDescription()
	{
		return "Based on customer assignment: Overage per unit for the sell price";
	}

	/*
	 * Always returns an empty value.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		BigDecimal bd = null;

		// Transaction set rows fall into this empty branch, so they too get the null-based
		// Currency, the same as any other source.
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			//this is used by the full grid, which has its own columns
		}

		return new Currency(bd);
	}
	public boolean isTotalable() { return false; }

	public Object getExampleValue(){ return new Currency(new BigDecimal(75.0d)); }
}
