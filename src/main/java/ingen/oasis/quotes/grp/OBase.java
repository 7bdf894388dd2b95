/*
 * Currency report field for OBase. For a whole quote or a customer split it takes the total sell
 * price from a recalculation, and for a single row it multiplies the row's OBase by its quantity.
 * A row counts only when isUsableLine accepts it. Any other source gives a Currency built from
 * null.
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

public class OBase extends CurrencyField
{
	@Override
	public String getName() { return "OBase"; }
	
	@Override
	public String getDescription()
	{
		return "Total for the Obase column on the quote";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		
		// A transaction set and both customer split types go through the same report Recalculate
		// wrapper to reach the quote recalculation. A quote recalculation passed in directly is
		// used as it is.
		if (oSource instanceof IQuoteTransactionSet)
		{
			Recalculate rptRecalc;
			ingen.oasis.quotes2.data.Recalculate recalc;
			
			rptRecalc = new Recalculate(oSource);
			recalc = rptRecalc.getQuoteRecalc();
			
			bd = recalc.getTotalSellPrice(-4);
		}
		else
		if (oSource instanceof QuoteCustomerSplit || oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate rptRecalc;
			ingen.oasis.quotes2.data.Recalculate recalc;
			
			rptRecalc = new Recalculate(oSource);
			recalc = rptRecalc.getQuoteRecalc();
			
			bd = recalc.getTotalSellPrice(-4);
		}
		else
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			bd = getRowOBaseValue(context, row);
		}
		else
		if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
		{
			ingen.oasis.quotes2.data.Recalculate recalc;

			recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			
			bd = recalc.getTotalSellPrice(-4);
		}
		
		return (new Currency(bd));
	}
	
	/**
	 * A usable row gives quantity times per-unit OBase, so 3 units at 20 give 60. An unusable row
	 * gives null, not zero.
	 */
	public BigDecimal getRowOBaseValue(UserContext context, IQuoteTransactionSetRow row) throws Exception
	{
		BigDecimal bd = null;
		
		// Only if a 'usable' line
		if (isUsableLine(row))
		{
			BigDecimal bdQty = getQuantity(row);

			bd = BDMath.multiply(bdQty, row.getOBase());
		}
		
		return bd;
	}
	
	/**
	 * See if this row contributes anything to the quote total or not
	 */
	public boolean isUsableLine(IQuoteTransactionSetRow row)
	{
		// Don't use it if it is not a part, lot or non courtesy line
		if ((!row.isAcc() &&
			!row.isKit() && !row.isKitComponentOrLamp(true) &&
			!row.isLamp() && !row.isLot() &&
			!row.isPart()) ||
			row.isCourtesyQuote())
		{
			// Courtesy quote rows are left out even when they are parts. Any other row must be an
			// accessory, kit, kit component or lamp, lamp, lot or part to count.
			return false;
		}

		return true;
	}

	@Override
	public boolean isTotalable() { return true; }
	
	public Object getExampleValue() { return new Currency(new BigDecimal(100)); }
	
}
