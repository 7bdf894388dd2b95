/*
 * Declares a totalable currency field for received material. getValue only sorts the source by
 * type into an order, transaction set, order line or row, and every path returns a Currency built
 * from a null amount. getFilter offers no filter by returning null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReceivedMaterial extends CurrencyField {

	public String getName() {
		return "ReceivedMaterial";
	}
	

	public String  getDescription()
	{
		return "Amount received - material only";
	}

	public Object getValue(UserContext context, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bd = null;
		
		// Order types are tested first, so a source matching more than one type takes the earliest
		// branch.
		if(o instanceof _CHSC_PO){
			CHSC_PO po = (CHSC_PO)o;
		}
		else if(o instanceof ITransactionSet){
			ITransactionSet 	set = (ITransactionSet)o;
		}
		else if(o instanceof CHSC_POLINE){
			CHSC_POLINE poline = (CHSC_POLINE)o;
		}
		else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow)
				o;
		}
		curVal = new Currency(bd);
		return curVal;
	}
	
	public boolean isTotalable()
	{
		return true;
	}
	
	public IFilter getFilter(UserContext context, ArrayList al)
		throws Exception {
		
		return null;
		
	}
}
