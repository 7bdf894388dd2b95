/*
 * Gives a quantity column: for a single row it is that row's inherited getQuantity, for a whole
 * transaction set it is the sum over all its rows, and a zero result is shown as blank.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.NumberField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class Quantity extends NumberField 
{

	public String getName() {
		return "Quantity";
	}
	
	public String getColumnName() {
		return "Qty";
	}
	
	public String getDescription() {
		return "Quantity quoted";
	}
	

	public Object getValue(UserContext context, Object oSource) throws Exception {
		
		BigDecimal bd = new BigDecimal(BigInteger.ZERO);
		if(oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;
			bd = getQuantity(row);
		} else if(oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;
				
			ArrayList<IQuoteTransactionSetRow> rows = new ArrayList<>(tset.getRows());
			// Rows whose quantity is null are skipped, so rows of 3, null and 7 sum to 10.
			for(IQuoteTransactionSetRow row : rows) {
				if(getQuantity(row) != null)
					bd = bd.add(getQuantity(row));
			}
		}
		
		// BigDecimal.equals also compares scale, so this nulls the unchanged scale-0 starting
		// value or a sum such as 2 + -2.
		if(bd != null && bd.equals(BigDecimal.ZERO))
			bd = null;
		
		return bd;
	}

	public boolean isTotalable() {
		return false;
	}
	
	public int getDefaultWidth() {
		return 50;
	}

	public Object getExampleValue() {
		return "10";
	}	

}
