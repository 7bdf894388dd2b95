/*
 * Currency field for the per-unit OBase of a single quote row. It uses the same usable-line test
 * as OBase but does not multiply by quantity. Sources other than rows, and unusable rows, give a
 * Currency built from null, and the field is marked as not totalable.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class OBasePerUnit extends CurrencyField
{
	@Override
	public String getName() { return "OBasePerUnit"; }
	
	@Override
	public String getDisplayName() { return "Per Unit OBase"; }
	
	@Override
	public String getColumnName() { return "OBase/Unit"; }
	
	@Override
	public String getDescription()
	{
		return "Per unit value for the Obase column on the quote";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		
		if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			
			bd = getRowOBaseValue(context, row);
		}
		
		return (new Currency(bd));
	}

	/**
	 * Multiplying by one passes the row's OBase through BDMath, where OBase would multiply by the
	 * row quantity instead.
	 */
	public BigDecimal getRowOBaseValue(UserContext context, IQuoteTransactionSetRow row) throws Exception
	{
		BigDecimal bd = null;
		
		// Only if a 'usable' line
		if (isUsableLine(row))
		{
			bd = BDMath.multiply(BigDecimal.ONE, row.getOBase());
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
			return false;
		}

		return true;
	}

	@Override
	public boolean isTotalable() { return false; }
	
	public Object getExampleValue() { return new Currency(new BigDecimal(10)); }
	
}
