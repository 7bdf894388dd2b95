package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Combined Commission + Overage for the entire invoice
 */
public class TerritoryCommissionAndOverageCreditPerTransaction extends CurrencyField
{   		
	/**
	 * Field for the whole-invoice commission plus overage credit, delegating to
	 * TerritoryCommissionAndOverageCredit and shown once in the Header section.
	 */
	public TerritoryCommissionAndOverageCreditPerTransaction()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryCommissionAndOverageCreditPerTransaction";
	}
	
	public String getDisplayName()
	{
		return "Invoice Total Territory Comm+Over Credit";
	}
	
	public String getColumnName()
	{
		return "Trty Comm+Over Credit";
	}
	
	public String getDescription()
	{
		return "Commission Credit + Overage Credit on the invoice";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		// Only a TransactionSet gets a value. A row or any other source gets a Currency holding a
		// null amount, so the invoice total is not repeated on each line.
		if (oSource instanceof TransactionSet)
		{
			TerritoryCommissionAndOverageCredit TerritoryCommissionAndOverageCredit = new TerritoryCommissionAndOverageCredit();
			return TerritoryCommissionAndOverageCredit.getValue(context, oSource);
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
		// Passes the whole-invoice value through unchanged, so a split shows the full total and
		// not a share of it.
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
		return new Currency(new BigDecimal(50));
	}
	
	/**
	 * Returns the section type this field should be shown in
	 */
	public String getReportSectionType()
	{
		return "Header";
	} 
}
