/*
 * Header-section column for the order's total received. A transaction set is handed to a new
 * Received field, any other source yields a Currency with a null amount, and split rows repeat the
 * total unchanged.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class ReceivedPerTransaction extends CurrencyField {
	
	public ReceivedPerTransaction() {	
		super();
	}
	
	public String getName() {
		return "ReceivedPerTransaction";
	}
	
	public String getDisplayName() {
		return "Order Total Received";
	}

	public String getColumnName() {
		return "Received";
	}
	
	public String  getDescription()
	{
		return "Total received on the order";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		
		if (oSource instanceof ITransactionSet) {
			
			Received received = new Received();
			return received.getValue(context, oSource);
			
		}
		else{
			BigDecimal bd		= null;
			return new Currency(bd);
		}
			
	}

	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// Returning the value untouched keeps the order total on every split row rather than
		// dividing it among them.
		return oValue;
	}
	
	
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}	
		
	/**
	 * Marks the column as belonging to the report header.
	 */
	public String getReportSectionType()
	{
		return "Header";
	}
}
