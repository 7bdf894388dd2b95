/*
 * Computes the per-unit commission of a quote row as a Currency, applying the same rule as
 * SellCommission to per-unit figures from SellPerUnit and OBasePerUnit. Any source that is not a
 * row yields a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

//=================================================================================================
/**
*	Commission attributed to a sale on a per-unit basis.
*/
//=================================================================================================
public class SellCommissionPerUnit extends CurrencyField
{
	public SellCommissionPerUnit()
	{
	}
	public String					getName()												{ return "SellCommissionPerUnit"; }
	public String					getDisplayName()										{ return "Per Unit Sell Commission"; }
	public String					getColumnName()											{ return "Sell Comm/Unit"; }
	public String					getDescription()										{ return "Per unit commission for the sell price"; }
	public Object					getValue(UserContext ctx, Object oSource) throws Exception
	{
		BigDecimal						bd = null;

		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow					row = (IQuoteTransactionSetRow) oSource;
			bd = getQuoteCommission(ctx, row);
			}
		return(new Currency(bd));
		}
		
	public BigDecimal				getQuoteCommission(UserContext ctx, IQuoteTransactionSetRow row) throws Exception
	{
		BigDecimal						bdComm = null;	

		SellPerUnit							sell = new SellPerUnit();
		Currency							curSell = (Currency) sell.getValue(ctx, row);
		BigDecimal							bdSell = curSell.get(Currency.getDefaultCurrency());

		// A sell price with no default-currency amount leaves the commission null.
		if (bdSell != null)
		{
			OBasePerUnit						oBase = new OBasePerUnit();
			Currency							curBase = (Currency) oBase.getValue(ctx, row);
			BigDecimal							bdBase = curBase.get(Currency.getDefaultCurrency());

			//
			//	Use the OBASE value, unless it isn't set or the sell price is smaller...
			//
			BigDecimal								bdCommAmt;
			BigDecimal								bdCommRate;

			// Per unit, sell 12 with base 10 takes the base and the row's OBase commission rate;
			// sell 8 with base 10, or a base that is not positive, takes the sell price and the
			// line's distributor commission rate.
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
				
			BigDecimal								bdCommissionPerc = BDMath.multiply(bdCommRate, Constants.bdP100);
			
			bdComm = BDMath.multiply(bdCommAmt, bdCommissionPerc);
			}
		return(bdComm);
		}
				
	/**
	 * Returns false, unlike SellCommission, so per-unit figures are not marked as totalable.
	 */
	public boolean					isTotalable()											{ return(false); }
	public int						getDefaultWidth()										{ return 48; }
	public Object					getExampleValue()										{ return(new Currency(new BigDecimal(1))); }
}
