/*
 * Report currency column giving the sell net amount for a quote, a customer split, a single row or
 * a ready quote recalculation. Aggregate sources are wrapped in the report Recalculate and use the
 * quote recalculation's territory net total. A single row computes its own net from the Sell and
 * OBase columns. Any other source yields a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class SellTerritoryNet extends CurrencyField
{
	public String getName()
	{
		return "SellTerritoryNet";
	}
	public String getDisplayName()
	{
		return "Sell TerritoryNet";
	}
	public String getColumnName()
	{
		return "Sell Net";
	}
	public String getDescription()
	{
		return "Net for the sell price - territory take";
	}

	/**
	 * Each aggregate branch builds a fresh Recalculate from the source, so nothing is kept between
	 * calls. An already built quote recalculation is used directly.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
	 
		if (oSource instanceof IQuoteTransactionSet)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalTerritoryNet(0);

		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalTerritoryNet(0);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalTerritoryNet(0);
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			bd = getQuoteNet(context, row);
		}
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
		{
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalTerritoryNet(0);
		}

		return new Currency(bd);
	}

	/**
	 * Both amounts are read in the default currency. The base replaces the sell amount only when
	 * the base is positive and the sell amount is not less than or equal to it: sell 120 and base
	 * 100 give 100, sell 80 and base 100 give 80, and a base of 0 gives the sell amount. A null
	 * sell amount gives null without reading the base.
	 */
	public BigDecimal getQuoteNet(UserContext context, IQuoteTransactionSetRow row) throws Exception
	{
		BigDecimal bdNetAmt = null;

		Sell sell = new Sell();
		Currency curSell = (Currency)sell.getValue(context, row);
		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

		if (bdSell != null)
		{
			OBase oBase = new OBase();
			Currency curBase = (Currency)oBase.getValue(context, row);
			BigDecimal bdBase = curBase.get(Currency.getDefaultCurrency());

			if (BDMath.isPositive(bdBase) && !BDMath.lessThanEqual(bdSell, bdBase))
			{
				bdNetAmt = bdBase;
			}
			else
			{
				bdNetAmt = bdSell;
			}
		}
	
		return bdNetAmt;

	}
	
	
	public boolean isTotalable()
	{
		return true;
	}

	public int getDefaultWidth()
	{
		// 85-37 evaluates to a default width of 48.
		return 85-37;
	}
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(10));    
	}

}
