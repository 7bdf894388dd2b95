package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

/**
 * County of the sold-to address, taken from a PO or from the PO referenced by a transaction set or
 * by a row's set.
 */
public class SoldCounty extends TextField
{
	// A user friendly name that uniquely identifies this output
   	@Override
   	public String getName()
   	{
   		return "SoldCounty";
   	}

	@Override
	public String getDisplayName()
	{
		return "Sold County";
	}
	
	@Override
	public String getColumnName()
	{
		return "Sold County"; //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Sold to address county";
	}

	@Override
	public int getDefaultWidth()
	{
		return 60;
	}

	
	/**
	 * Null when no PO is referenced or the object is another type. For a row, its transaction set
	 * must be present.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		String str = null;
		if(o instanceof _CHSC_PO) {
			_CHSC_PO po = (_CHSC_PO) o;
			str = po.getSoldCounty();
			}

		// Test for TransactionSet
		else if(o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO() != null) {
				str = tset.getReferencedPO().getSoldCounty();
				}
			}

		// Test for TransactionSetRow
		else if(o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			if (row.getTransactionSet().getReferencedPO() != null) {
				CHSC_PO po = row.getTransactionSet().getReferencedPO(); 
				str = po.getSoldCounty();
				}
			}
		return str;
	}

	/**
	 * Use this method to provide a completely customized example value
	 * that will be used in a preview of the Report Column (field).
	 */

	public Object getExampleValue()
	{
		return "Faulkner";
	}
}
