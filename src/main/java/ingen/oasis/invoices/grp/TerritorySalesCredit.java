/*
 * Computes the territory's share of the invoice's sell total: the InvoiceSellAmount field's
 * default-currency amount multiplied by the TerritorySalesPercentage value, with both evaluated on
 * the same set or row. A source of any other type skips the calculation but still gets a Currency,
 * built from a null amount.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Agent's share of the total sell
 */
public class TerritorySalesCredit extends CurrencyField
{   		
	public TerritorySalesCredit()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritorySalesCredit";
	}
	
	public String getDisplayName()
	{
		return "Territory Sales Credit";
	}
	
	public String getColumnName()
	{
		return "Trty Sales Credit";
	}
	
	public String getDescription()
	{
		return "Invoice territory sales credit";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		Currency curRetVal = null;
		BigDecimal bdSalesCredit = null;
		
		if (( oSource instanceof TransactionSet) || 
		    (oSource instanceof TransactionSetRow))
		{
           InvoiceSellAmount InvoiceSellAmount = new InvoiceSellAmount();
           Currency curInvoiceSellAmount = (Currency)InvoiceSellAmount.getValue(context, oSource);                      
           // Only the default currency's amount is used, so other currencies in the sell amount
           // never reach the credit.
           BigDecimal bdTotalSell = curInvoiceSellAmount.get(Currency.getDefaultCurrency());

           TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
           BigDecimal bdSalesCreditPercentage = (BigDecimal)AgencySalesPercentage.getValue(context, oSource);
           // The percentage is used as TerritorySalesPercentage returns it, after its
           // multiplication by Constants.bdP100, and it is null when the set references no PO.
           bdSalesCredit = BDMath.multiply(bdTotalSell, bdSalesCreditPercentage);           
		}
	    
		// This Currency is built outside the branch, so unsupported sources still receive a
		// Currency object.
		curRetVal = new Currency(bdSalesCredit);
		
		return curRetVal;
	}
	
	/**
	 * Return true indicating this field totalable
	 */
	public boolean isTotalable()
	{
		return true;
	}
	
	
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(100));
	}
	
}
