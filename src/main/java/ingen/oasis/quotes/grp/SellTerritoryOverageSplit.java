/*
 * Report currency column giving the rep's share of territory overage, either totalled over a
 * quote, customer split or quote recalculation, or computed for a single row. Totals come from the
 * quote recalculation's territory overage split, and a row asks its own quote line, scaled by the
 * row's quantity. Unmatched sources yield a Currency built from null.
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

public class SellTerritoryOverageSplit extends CurrencyField
{
	public String getName()
	{
		return "SellTerritoryOverageSplit";
	}
	public String getDisplayName()
	{
		return "Sell TerritoryOverageSplit";
	}
	public String getColumnName()
	{
		return "TerritoryOverSplit";
	}
	public String getDescription()
	{
		return "Rep take of the Territory overage on the order";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
	 
		if (oSource instanceof IQuoteTransactionSet)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalTerritoryOverageSplit(0);

		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalTerritoryOverageSplit(0);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalTerritoryOverageSplit(0);
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			// The row's quote line must be a QUOTELINE or this cast throws ClassCastException. The
			// quantity from the inherited getQuantity is passed, with 0 and null, to the line's
			// overage split total.
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			BigDecimal bdQty = getQuantity(row);
			bd = line.getTotalOverageSplit(0, bdQty, null);
		}
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
		{
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalTerritoryOverageSplit(0);
		}
		return new Currency(bd);
	}
	 
	public boolean isTotalable()
	{
		return true;
	}
	 
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(7.5));    
	}

}
