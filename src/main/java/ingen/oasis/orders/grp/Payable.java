package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;

import java.util.ArrayList;

public class Payable extends CurrencyField {
	public String getName() {
		return "Payable";
	}
	public String getDescription() {
		return "Amount left to pay vendor";
	}

	/**
	 * Only a set whose referenced PO is a buy gets a value: the PO total price minus the amount
	 * already paid. For example, a total of 500 with 200 paid gives 300. Every other input returns
	 * null.
	 */
	public Object getValue(UserContext context, Object o) throws Exception {
        Currency curVal = null;
        if(o instanceof ITransactionSet) {
        	ITransactionSet tset = (ITransactionSet)o;

        	if(tset.getReferencedPO() != null) {
	        	CHSC_PO po = tset.getReferencedPO();

	        	if(po.isBuy()) {
	        		Paid paid = new Paid();
	        		// Paid is evaluated on the same set, so both amounts refer to the same PO.
	        		Currency curPaid = (Currency) paid.getValue(context, o);

		        	curVal = new Currency(po.getTotalPrice());
		        	curVal.subtract(curPaid);
	        	} //block for is buy
        	} //block for referenced PO != null

        } //instance
        return curVal;
    }


    /**
    * Returns true, this field can be totalled
    */
    public boolean isTotalable() {
        return true;
    }


    /**
    * This Field returns null as a value indicating that this filed
    * does not support filtering
    */
    public IFilter getFilter(UserContext context, ArrayList al) throws Exception {
        return null;
    }
}  //class Payable
