/*
 * Computes the territory's share of the overage by multiplying the OverageSplit field's
 * default-currency amount by the TerritoryOveragePercentage value for the same set or row. Unlike
 * the net price and sales credits, any other source gets null rather than a Currency, because the
 * result is only built inside the branch. TerritoryEarningsCredit adds this credit to the
 * commission credit on buy and commissioned invoices.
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
 * Agent's portion of the overage split
 */
public class TerritoryOverageCredit extends CurrencyField
{   		
	public TerritoryOverageCredit()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryOverageCredit";
	}
	public String getDisplayName()
	{
		return "Territory Overage Credit";
	}
	
	public String getColumnName()
	{
		return "Trty Over Credit";
	}
	
	public String getDescription()
	{
		return "Invoice territory overage credit including split";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		Currency curRetVal = null;
		BigDecimal bdOverageCredit = null;
		
		if (( oSource instanceof TransactionSet) || 
		    (oSource instanceof TransactionSetRow))
		{
           OverageSplit OverageSplit = new OverageSplit();
           Currency curOverageSplit = (Currency)OverageSplit.getValue(context, oSource);                      
           // The overage split is read in the default currency and scaled by the territory
           // overage percentage.
           BigDecimal bdOverageSplit = curOverageSplit.get(Currency.getDefaultCurrency());		
           TerritoryOveragePercentage AgencyOveragePercentage = new TerritoryOveragePercentage();
           // The percentage is used exactly as TerritoryOveragePercentage returns it, including
           // its multiplication by Constants.bdP100, and it is null when no PO is referenced.
           bdOverageCredit = BDMath.multiply(bdOverageSplit, (BigDecimal)AgencyOveragePercentage.getValue(context, oSource));
           curRetVal = new Currency(bdOverageCredit);
		}
		
		// Sources other than a set or a row return null here.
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
