package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Agent's share of the commission
 */
public class TerritoryCommissionCredit extends CurrencyField
{   		
	public TerritoryCommissionCredit()
	{
		super();
	}
	
	public String getName()
	{
		return "TerritoryCommissionCredit";
	}
	public String getDisplayName()
	{
		return "Territory Commission Credit";
	}
	
	public String getColumnName()
	{
		return "Trty Comm Credit";
	}
	
	public String getDescription()
	{
		return "Invoice territory commission credit";
	}
	
	public Object getValue(UserContext context, Object oSource)
		throws Exception	
	{	
		
		Currency curRetVal = null;
		BigDecimal bdCommissionCredit = null;

		TransactionSet tset = null;
		// A row is accepted by looking up its owning set, but tset only decides whether to
		// compute. Commission still receives the original source.
		if (oSource instanceof TransactionSet)
		{
			tset = (TransactionSet)oSource;
		}
		else if (oSource instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow)oSource;
			tset = (TransactionSet)row.getTransactionSet();
		}
		
		// Any other source returns null, not an empty Currency. The commission is read in the
		// default currency and scaled by the territory commission percentage, so the result holds
		// that currency only.
		if (tset != null)
		{	        
           Commission Commission = new Commission();
           Currency curCommission = (Currency)Commission.getValue(context, oSource);
           BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
           TerritoryCommissionPercentage AgencyCommissionPercentage = new TerritoryCommissionPercentage();
           bdCommissionCredit = BDMath.multiply(bdCommission, (BigDecimal)AgencyCommissionPercentage.getValue(context, oSource));
           curRetVal = new Currency(bdCommissionCredit);
		}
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
		return new Currency(new BigDecimal(75));
	}
}
