package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Territory's Sales Credit share summed up for all transactions in the invoice
 */
public class TerritorySalesCreditPerTransaction extends CurrencyField
{   		
	/**
	 * Whole-invoice sales credit, delegating to TerritorySalesCredit and shown once in the Header
	 * section.
	 */
	public TerritorySalesCreditPerTransaction()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritorySalesCreditPerTransaction";
	}
	
	public String getDisplayName()
	{
		return "Invoice Total Territory Sales Credit";
	}
	
	public String getColumnName()
	{
		return "Trty Sales Credit Per";
	}
	
	public String getDescription()
	{
		return "Total territory sales credit on the invoice";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		// Only a TransactionSet gets the sales credit. A row or anything else gets a Currency with
		// a null amount, so the header value appears once.
		if (oSource instanceof TransactionSet)
		{
			TerritorySalesCredit TerritorySalesCredit = new TerritorySalesCredit();
			return TerritorySalesCredit.getValue(context, oSource);
		}
		else
		{
			BigDecimal bd = null;
			return new Currency(bd);
		}
	}
	
	/**
	 * Override the is splittable method for this field
	 */	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
		throws Exception 
	{
		// The invoice-level value is returned unsplit, so splits never scale it.
		return oValue;
	}
	
	/**
	 * Override the is totalable indicate this field should be totaled
	 */
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(5));
	}
	
	/**
	 * Returns the section type this field should be shown in
	 */
	public String getReportSectionType()
	{
		return "Header";
	} 
}
