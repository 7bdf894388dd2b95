/*
 * Produces the level 1 commission as a Currency for several report sources. Transaction sets and
 * both customer split types are wrapped in the report Recalculate, and the total comes from its
 * quote recalculation; a quote row asks its QUOTELINE using the row's quantity, and a quote
 * Recalculate is asked directly. An unmatched source yields a Currency built from null.
 * getQuoteCommission is a separate helper that chooses between the OBase and the Level 1 sell
 * price for one row, and getValue does not call it.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

/**Calculates the Level 1 commission for the sell price*/
public class L1Commission extends CurrencyField
{	
	@Override
	public String getName()
	{
		return "L1Commission";
	}

	@Override
	public String getDisplayName()
	{
		return "Level 1 Commission";
	}

	@Override
	public String getColumnName()
	{
		return "L1 Comm";
	}

	@Override
	public String getDescription()
	{
		return "Commission for the sell price - Level 1";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		if (oSource instanceof IQuoteTransactionSet)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalCommission(1);
		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalCommission(1);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalCommission(1);
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			// The cast goes through Object so the returned line can be used as the concrete
			// QUOTELINE; a row holding another line type throws ClassCastException here.
			QUOTELINE line = (QUOTELINE) (Object) row.getQuoteLine();
			// The row quantity is passed where L1CommissionPerUnit passes one, so this gives the
			// line's commission rather than a single unit's.
			BigDecimal bdQty = getQuantity(row);
			bd = line.getTotalCommission(1, bdQty, null);
		} 
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate )
		{
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalCommission(1);
		}
		return new Currency(bd);
	}
	
	public BigDecimal getQuoteCommission(UserContext context, IQuoteTransactionSetRow row) throws Exception
	{
		BigDecimal bdComm = null;

		// get Level1 Sell Price
		Level1 sell = new Level1();
		Currency curSell = (Currency) sell.getValue(context, row);
		BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

		// Returns null when the Level 1 sell price has no amount in the default currency.
		if (bdSell != null)
		{
			// Get OBase
			OBase base = new OBase();
			Currency curBase = (Currency) base.getValue(context, row);
			BigDecimal bdBase = curBase.get(Currency.getDefaultCurrency());

			BigDecimal bdCommAmt;
			BigDecimal bdCommRate;
			// If the OBase is populated and the sell price is greater than the OBase,
			// then the commission is based on the OBase
			// and we use the OBase commission rate.
			// Else the commission is calculated from the Level1 sell price
			// and we use the Level1 commission rate (from the Quote line)
			if (BDMath.isPositive(bdBase) && !BDMath.lessThanEqual(bdSell, bdBase) )
			{
				bdCommAmt = bdBase;
				bdCommRate = row.getOBaseCommissionRate();
			}
			else
			{
				bdCommAmt = bdSell;
				bdCommRate = row.getQuoteLine().getLevel1Commission();
			}
			BigDecimal bdCommissionPerc = BDMath.multiply(bdCommRate, Constants.bdP100);
			bdComm = BDMath.multiply(bdCommAmt, bdCommissionPerc);
		}
		return bdComm;
	}

	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(10));
	}
}
