/*
 * Computes the commission on a report source as a Currency. Transaction sets, customer splits and
 * recalculations take the total commission from the quote recalculation. A row gets its commission
 * from getQuoteCommission, which runs Sell and OBase on the same row to choose the amount the rate
 * applies to. Other sources yield a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

//=================================================================================================
/**
*	Commission attributed to a sale
*/
//=================================================================================================
public class SellCommission extends CurrencyField
{
	public SellCommission()
	{
	}
	public String					getName()												{ return "SellCommission"; }
	public String					getDisplayName()										{ return "Sell Commission"; }
	public String					getColumnName()											{ return "Sell Comm"; }
	public String					getDescription()										{ return "Commission for the sell price"; }
	public Object					getValue(UserContext ctx, Object oSource) throws Exception
	{
		BigDecimal						bd = null;

		//
		//	Get the total commission for the kind of source we have...
		//
		if (oSource instanceof IQuoteTransactionSet)
		{
			Recalculate						rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate				recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalCommission(0);
			}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			Recalculate						rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate				recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalCommission(0);
			}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate						rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate				recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalCommission(0);
			}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow					row = (IQuoteTransactionSetRow) oSource;

			bd = getQuoteCommission(ctx, row);
			}
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate)
		{
			ingen.oasis.quotes2.data.Recalculate				recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;

			bd = recalc.getTotalCommission(0);
			}
			
		return(new Currency(bd));
		}
		
	/**
	 * Returns null when the sell price has no amount in the default currency; otherwise the
	 * commission is the chosen amount times the chosen rate scaled by Constants.bdP100.
	 */
	public BigDecimal				getQuoteCommission(UserContext ctx, IQuoteTransactionSetRow row) throws Exception
	{
		BigDecimal						bdComm = null;	

		Sell								sell = new Sell();
		Currency							curSell = (Currency) sell.getValue(ctx, row);
		BigDecimal							bdSell = curSell.get(Currency.getDefaultCurrency());

		if (bdSell != null)
		{
			OBase								oBase = new OBase();
			Currency							curBase = (Currency) oBase.getValue(ctx, row);
			BigDecimal							bdBase = curBase.get(Currency.getDefaultCurrency());

			//
			//	Use the OBASE value, unless it isn't set or the sell price is smaller...
			//
			BigDecimal								bdCommAmt;
			BigDecimal								bdCommRate;

			// The OBase amount and the row's OBase commission rate are used only when the base is
			// positive and the sell price is above it: sell 120 with base 100 uses 100, while sell
			// 80 with base 100, or a base of zero, uses the sell price and the line's distributor
			// commission rate.
			if (BDMath.isPositive(bdBase) && BDMath.lessThanEqual(bdSell, bdBase) == false)
			{
				bdCommAmt = bdBase;
				bdCommRate = row.getOBaseCommissionRate();
				}
			else
			{
				bdCommAmt = bdSell;
				bdCommRate = row.getQuoteLine().getDistributorCommission();
				}
				
			// The rate is scaled first and then applied to the amount, so both choices above go
			// through the same two multiplications.
			BigDecimal								bdCommissionPerc = BDMath.multiply(bdCommRate, Constants.bdP100);
			
			bdComm = BDMath.multiply(bdCommAmt, bdCommissionPerc);
			}
		return(bdComm);
		}
				
	public boolean					isTotalable()											{ return(true); }
	public int						getDefaultWidth()										{ return 48; }
	public Object					getExampleValue()										{ return(new Currency(new BigDecimal(10))); }
}
