/*
 * Computes the territory's share of the net price. It takes the NetPrice field's amount in the
 * default currency and multiplies it by the TerritoryNetPricePercentage value, and both fields are
 * given the original set or row. For any other source no multiplication happens, and a Currency
 * built from a null amount is returned rather than null itself.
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
 * Territory's share of the net price
 */
public class TerritoryNetPriceCredit extends CurrencyField
{   		
	public TerritoryNetPriceCredit()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryNetPriceCredit";
	}
	public String getDisplayName()
	{
		return "Territory NetPrice Credit";
	}
	
	public String getColumnName()
	{
		return "Trty NetPrice Credit";
	}
	
	public String getDescription()
	{
		return "Invoice territory NetPrice credit including split";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		Currency curRetVal = null;
		BigDecimal bdNetPriceCredit = null;
		
		if (( oSource instanceof TransactionSet) || 
		    (oSource instanceof TransactionSetRow))
		{
           NetPrice NetPrice = new NetPrice();
           Currency curNetPrice = (Currency)NetPrice.getValue(context, oSource);                      
           // Only the default-currency amount is kept, so the credit holds that currency alone.
           BigDecimal bdNetPrice = curNetPrice.get(Currency.getDefaultCurrency());


           TerritoryNetPricePercentage AgencyNetPricePercentage = new TerritoryNetPricePercentage();
           BigDecimal bdNetPriceCreditPercentage = (BigDecimal)AgencyNetPricePercentage.getValue(context, oSource);
           // The percentage is used exactly as TerritoryNetPricePercentage returns it, after its
           // multiplication by Constants.bdP100, and it is null when the set references no PO.
           bdNetPriceCredit = BDMath.multiply(bdNetPrice, bdNetPriceCreditPercentage);           
		}
	    
		// This Currency is built outside the branch, so unsupported sources still receive a
		// Currency object.
		curRetVal = new Currency(bdNetPriceCredit);
		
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
		return new Currency(new BigDecimal(5));
	}
	
}
