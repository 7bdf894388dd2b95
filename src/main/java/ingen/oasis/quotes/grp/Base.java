/*
 * Supplies the base amount of a quote as a currency report field. For a whole quote, whether given
 * as a transaction set or as a quotes2 Recalculate, it returns the recalculation's total sell
 * price for argument -3. Customer split sources give no amount, and a single row gives its
 * quantity times its base price when the row type is usable. The result is always wrapped in a
 * Currency, even when the amount is null.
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

public class Base extends CurrencyField {

	@Override
	public String getName() { return "Base"; }

	@Override
	public String getDescription() { return "Total for the base column on the quote"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;

		if( oSource instanceof IQuoteTransactionSet ) {
			// Wraps the transaction set in the report Recalculate and takes the quotes2
			// recalculation from it, so it gives the same total as the direct Recalculate branch.
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc
					.getQuoteRecalc();		
			bd = recalc.getTotalSellPrice(-3);
		} else if( (oSource instanceof QuoteCustomerSplit) || (oSource instanceof QuoteCustomerCustomerSplit) ) {
			bd = null;
		} else if( oSource instanceof IQuoteTransactionSetRow ) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			bd = getRowBaseValue( context, row );
		} else if( oSource instanceof ingen.oasis.quotes2.data.Recalculate ) {
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalSellPrice(-3);
		}

		return new Currency(bd);
	}

	/**
	 * Multiplies the inherited getQuantity result by the row's base through BDMath.multiply; for
	 * example, a quantity of 4 and a base of 25 gives 100. Returns null for unusable rows.
	 */
	public BigDecimal getRowBaseValue(UserContext context, IQuoteTransactionSetRow row) throws Exception {
		BigDecimal bd = null;

		if( isUsableLine( row ) ) {
			BigDecimal bdQty = getQuantity( row );
				bd = BDMath.multiply(bdQty, row.getBase() );
		}

		return bd;
	}

	/**
	 * True for accessory, kit, kit component or lamp, lamp, lot and part rows, and false for any
	 * of these on a courtesy quote.
	 */
	public boolean isUsableLine( IQuoteTransactionSetRow row ) {
		if( (row.isAcc() || row.isKit() || row.isKitComponentOrLamp(true) || row.isLamp() || row.isLot() || row.isPart() ) && (!row.isCourtesyQuote()) )
			return true;
		else
			return false;
	}

	@Override
	public boolean isTotalable() { return true; }

	@Override
	public int getDefaultJustification() { return 2; }

	public Object getExampleValue() { return new Currency(new BigDecimal(100)); }
}
