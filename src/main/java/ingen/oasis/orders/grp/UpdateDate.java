/*
 * Reads the last update date for a report date column. A set takes it from its referenced PO when
 * it has one; a row takes it from its set's customer PO. Other sources, or a set without a
 * referenced PO, give null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class UpdateDate extends DateField
{
	public String getName() {
		return "UpdateDate";
	}

	public String getDisplayName() {
		return "Update Date";
	}

	public String getColumnName() {
		return "Update Date";
	}

	public String getDescription() {
		return "Last date the order was updated";
	}

	public Object getValue( UserContext context, Object o ) throws Exception
	{
		Date date = null;
		if( o instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)o;
			if( tset.getReferencedPO() != null )
			{
				date = tset.getReferencedPO().getUpdateDate();
			}
		}
		else if( o instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			// Uses getCustomerPO, not getReferencedPO, as TransmitDate's row branch does.
			date = row.getTransactionSet().getCustomerPO().getUpdateDate();
		}
		return date;
	}

	public Object getExampleValue()
	{
		return "Apr 01, 2012";
	}
}
