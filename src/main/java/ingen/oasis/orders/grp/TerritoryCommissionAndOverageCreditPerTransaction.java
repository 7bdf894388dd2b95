/*
 * Order-header version of the commission-plus-overage credit. For a whole transaction set it
 * delegates to a new TerritoryCommissionAndOverageCredit; for any other source it returns a
 * Currency built from a null amount. Splits return the incoming value unchanged, so every split of
 * an order shows the order's full figure.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryCommissionAndOverageCreditPerTransaction 
extends CurrencyField {
	
	public String getName(){
		return "TerritoryCommissionAndOverageCreditPerTransaction";
	}
	
	public String getDisplayName(){
		return "Order Total Comm+Over Credit";
	}
	
	public String getColumnName(){
		return "Comm+Over Credit";
	}
	public String getDescription(){
		return "Commission Credit + Overage Credit on the order";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{

		if (oSource instanceof ITransactionSet){
			TerritoryCommissionAndOverageCredit TerritoryCommissionAndOverageCredit1 = new TerritoryCommissionAndOverageCredit();
			return TerritoryCommissionAndOverageCredit1.getValue(context, oSource);
		}
		else{
			// Rows and other sources get a Currency wrapping null, not zero.
			BigDecimal bd = null;
			return new Currency(bd);
		}
		
	}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
		return oValue;
    }

	public boolean isTotalable(){
		return true;
	}
	
	public Object getExampleValue(){
		return new Currency(new BigDecimal(50));
	}
	
	/**
	 * "Header" places this field with the order-level data, which matches its whole-order value.
	 */
	public String getReportSectionType()
    {
        return "Header";
    }
}
