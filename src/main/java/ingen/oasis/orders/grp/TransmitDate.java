/*
 * Reads the PO transmit date for a report date column. A set takes it from its referenced PO when
 * present; a row takes it from its set's customer PO. Any other source, or a set with no
 * referenced PO, gives null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class TransmitDate extends DateField 
{
	public String getName() {
		return "TransmitDate";
	}

	public String getColumnName() {
		return "Transmit Date";
	}

	public String getDisplayName() {
		return "Transmit Date";
	}

	public String getDescription() {
		return "Date the order was sent to factory";
	}

	public Object getValue( UserContext context, Object o ) throws Exception
	{
		Date date = null;
		if( o instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)o;
			if( tset.getReferencedPO() != null )
			{
				date = tset.getReferencedPO().getTransmitDate();
			}
		}
		else if( o instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			// The row branch reads getCustomerPO rather than getReferencedPO, so a row and its set
			// may show dates from different POs.
			date = row.getTransactionSet().getCustomerPO().getTransmitDate();
		}
		return date;
	}

	public Object getExampleValue()
	{
		return "May 15, 2020";
	}
}
