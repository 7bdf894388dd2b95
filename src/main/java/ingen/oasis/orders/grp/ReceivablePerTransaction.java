/*
 * Report column that shows the whole order's receivable in the header section. For a transaction
 * set it returns the Receivable field's value, and for any other source a Currency built from a
 * null amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class ReceivablePerTransaction extends CurrencyField {

	public ReceivablePerTransaction() 
	{
		super();
	}
	
	public String getName() 
	{
		return "ReceivablePerTransaction";
	}
	
	public String getDisplayName() 
	{		
		return "Order Total Receivable";
	}
	
	public String getColumnName() 
	{		
		return "Receivable";
	}
	
	public String getDescription() 
	{
		return "Total earnings less any received on the order";
	}
	

	public Object getValue(UserContext context,Object oSource) throws Exception 
	{
		if (oSource instanceof ITransactionSet)
		{
			Receivable receivable = new Receivable();
			return  receivable.getValue(context, oSource);
		}
		else
		{
			BigDecimal bd		= null;
			return new Currency(bd);
		}
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
	
		// Splits pass the order total through unchanged instead of apportioning it, so every split
		// row shows the same header figure.
		return oValue;
	}
	
	
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(200));
	}	
		
	/**
	 * Places the column in the report header rather than on line rows.
	 */
	public String getReportSectionType()
	{
		return "Header";
	}
}
