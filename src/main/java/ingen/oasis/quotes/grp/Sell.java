/*
 * Computes the sell price of a report source as a Currency. getSellValue picks how by source type:
 * a transaction set, customer split or customer-customer split is wrapped in the report
 * Recalculate and priced from its quote recalculation, a row is priced from its quote line at the
 * row's quantity, and a quotes2 Recalculate is read directly. Any other source gives null, which
 * getValue still wraps in a Currency. SellCommission calls getValue on rows.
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

//=================================================================================================
/**
*	Sell price of a transaction set, customer split, row or recalculation.
*/
//=================================================================================================
public class Sell extends CurrencyField
{
	public Sell()
	{
	}
	
	public String					getName()												{ return "Sell"; }
	public String					getDescription()										{ return "Sell price column value"; }
	public Object					getValue(UserContext ctx, Object oSource) throws Exception
	{
		BigDecimal						bd = getSellValue(ctx, oSource);
		
		return(new Currency(bd));
	}
	
	public BigDecimal				getSellValue(UserContext ctx, Object oSource) throws Exception
	{
		BigDecimal						bd = null;

		//
		//	Get the total sell price for the kind of source we have...
		//
		if (oSource instanceof IQuoteTransactionSet)
		{
			// All three quote-level branches take the same path through the report Recalculate
			// wrapper and differ only in the source type matched.
			Recalculate						rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate				recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalSellPrice(0);
			}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			Recalculate						rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate				recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalSellPrice(0);
			}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate						rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate				recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalSellPrice(0);
			}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow					row = (IQuoteTransactionSetRow) oSource;
			QUOTELINE								line = (QUOTELINE) row.getQuoteLine();
			// The row's quantity, from the inherited getQuantity, is passed to the line's total
			// price, so a row's price follows its own quantity.
			BigDecimal								bdQty = getQuantity(row);

			bd = line.getTotalPrice(0, bdQty, null);
			}
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
		{
			ingen.oasis.quotes2.data.Recalculate				recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;

			bd = recalc.getTotalSellPrice(0);
			}
		return(bd);
	}	
	public boolean					isTotalable()											{ return(true); }
	public int						getDefaultWidth()										{ return 50; }
	public Object					getExampleValue()										{ return(new Currency(new BigDecimal(250))); }
}
