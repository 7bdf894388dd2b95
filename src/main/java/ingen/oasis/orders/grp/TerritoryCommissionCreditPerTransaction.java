/*
 * Order-header field for the territory commission credit on its own. A whole transaction set is
 * passed to a new TerritoryCommissionCredit, and any other source gets a Currency wrapping null.
 * Every split returns the value it is given, so splits repeat the order figure. The "Header"
 * section type keeps the field with order-level data.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryCommissionCreditPerTransaction 
extends CurrencyField {
	
	public String getName(){
		return "TerritoryCommissionCreditPerTransaction";
	}
	
	public String getDisplayName(){
		return "Order Total Territory Comm Credit";
	}
	
	public String getColumnName(){
		return "Comm Credit";
	}
	public String getDescription(){
		return "Commission Credit + Overage Credit on the order";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{

		if (oSource instanceof ITransactionSet){
			TerritoryCommissionCredit TerritoryCommissionCredit1 = new TerritoryCommissionCredit();
			return TerritoryCommissionCredit1.getValue(context, oSource);
		}
		else{
			// No per-row figure is produced here: rows get a Currency built from null, not zero.
			BigDecimal bd = null;
			return new Currency(bd);
		}
		
	}
	
	/**
	 * The split is ignored and the incoming value is returned as it is.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
		return oValue;
    }

	public boolean isTotalable(){
		return true;
	}
	
	public Object getExampleValue(){
		return new Currency(new BigDecimal(8));
	}
	
	public String getReportSectionType()
    {
        return "Header";
    }
}
