/*
 * Describes a totalable column for invoice amounts receivable within 30 days. It supplies names, a
 * description and a sample value, while getValue returns null for every source.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class Recievable30 extends CurrencyField
{
	public String getName() 
	{
		return "Receivable30";
	}
	
	public String getDisplayName() 
	{		
		// "&lt;" is the HTML entity for "<", so an HTML-rendered label reads "Receivable <30".
		return "Receivable &lt;30";
	}

	public String getColumnName() 
	{
		return "Rcvble under 30";
	}

	public String  getDescription()
	{
		return "Invoice amount left to be received due under 30 days.";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception 
	{
		// No amount is computed here, so report code receives null for this column on every row.
		return null;
	}
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() 
	{
		return new Currency(new BigDecimal(200));
	}	
}
