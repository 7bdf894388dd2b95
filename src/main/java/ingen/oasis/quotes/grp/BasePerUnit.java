/*
 * Shows the per-unit base price of a single quote row. The row's base is not multiplied by
 * quantity, and the row must pass the same type filter that Base uses. Any other source yields a
 * Currency wrapping null, and the column is marked not totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class BasePerUnit extends CurrencyField {

	@Override
	public String getName() { return "BasePerUnit"; }

	@Override
	public String getDisplayName() { return "Per Unit Base"; }

	@Override
	public String getColumnName() { return "Base/Unit"; }

	@Override
	public String getDescription() { return "Per unit base column on the quote"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;

	    if( oSource instanceof IQuoteTransactionSetRow ) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
		    bd = getRowBaseValue( context, row );
	    }

		return new Currency(bd);
	}

	/**
	 * Returns the raw base; a row with a base of 25 and a quantity of 4 gives 25 here, where Base
	 * gives 100.
	 */
	public BigDecimal getRowBaseValue(UserContext context, IQuoteTransactionSetRow row) throws Exception {
		BigDecimal bd = null;

		if( isUsableLine( row ) ) {
			bd = row.getBase();
		}

		return bd;
	}

	/**
	 * Same filter as Base.isUsableLine; the two must be changed together or the per-unit and total
	 * columns will cover different rows.
	 */
	public boolean isUsableLine( IQuoteTransactionSetRow row ) {
		if( (row.isAcc() || row.isKit() || row.isKitComponentOrLamp(true) || row.isLamp() || row.isLot() || row.isPart() ) && (!row.isCourtesyQuote()) )
			return true;
		else
			return false;
	}

	@Override
	public boolean isTotalable() { return false; }

	public Object getExampleValue() { return new Currency(new BigDecimal(10)); }
}
