/*
 * Report text column giving the ship-to ZIP code of the purchase order behind a source object,
 * along with its names, default width and preview value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

public class ShipZIP extends TextField
{
	@Override
	public String getName()
	{
		return "ShipZIP"; //$NON-NLS-1$
	}

	@Override
	public String getDisplayName()
	{
		return "Ship ZIP code";
	}

	@Override
	public String getColumnName()
	{
		return "ZIP"; //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Shipping address ZIP code";
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		// The ZIP comes from a _CHSC_PO directly, or from the referenced PO of a transaction set
		// or of a row's set. Any other source, or a set with no referenced PO, yields null.
		String str = null;
		if(o instanceof _CHSC_PO) {
			_CHSC_PO po = (_CHSC_PO) o;
			str = po.getShipZip();
		}

		// Test for TransactionSet
		else if(o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO() != null) {
				str = tset.getReferencedPO().getShipZip();
			}
		}
		// Test for TransactionSetRow
		else if(o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			if (row.getTransactionSet().getReferencedPO() != null) {
				CHSC_PO po = row.getTransactionSet().getReferencedPO(); 
				str = po.getShipZip();
			}
		}
		return str;
	}

	@Override
	public int getDefaultWidth()
	{
		return 20;
	}

	@Override
	public Object getExampleValue()
	{
		return "72201"; //$NON-NLS-1$
	}
}
