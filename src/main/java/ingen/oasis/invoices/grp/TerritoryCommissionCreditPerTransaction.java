package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Agency's share summed up for all transactions in the invoice
 */
public class TerritoryCommissionCreditPerTransaction extends CurrencyField
{   		
	/**
	 * Whole-invoice commission credit, delegating to TerritoryCommissionCredit and shown once in
	 * the Header section.
	 */
	public TerritoryCommissionCreditPerTransaction()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryCommissionCreditPerTransaction";
	}
	
	public String getDisplayName()
	{
		return "Invoice Total Territory Comm Credit";
	}
	
	public String getColumnName()
	{
		return "Inv Trty Comm Credit";
	}
	
	public String getDescription()
	{
		return "Commission Credit + Overage Credit on the invoice";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		// Only a TransactionSet gets the commission credit. A row or anything else gets a Currency
		// with a null amount, so the header figure is not repeated per line.
		if (oSource instanceof TransactionSet)
		{
			TerritoryCommissionCredit TerritoryCommissionCredit = new TerritoryCommissionCredit();
			return TerritoryCommissionCredit.getValue(context, oSource);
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
		return new Currency(new BigDecimal(8));
	}
	
	/**
	 * Returns the section type this field should be shown in
	 */
	public String getReportSectionType()
	{
		return "Header";
	} 
}
