/*
 * Date field exposing the estimated shipment date of a transaction row.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;

import java.util.Date;

public class EstimatedDate extends DateField
{
	
	public String getName()
	{
		return "EstimatedDate";
	}
	
	public String getDisplayName()
	{
		return "Estimated Date";
	}
	
	public String getColumnName()
	{
		return "Estimated Date";
	}
	
	public String getDescription()
	{
		return "Estimated Date of Shipment";
	}
	
	/**
	 * Only the concrete TransactionSetRow class carries an estimated date; sets and any other
	 * object give null, so the field is empty at order level.
	 */
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Date dateEst = null;
		
		if (o instanceof TransactionSetRow)
		{
			TransactionSetRow tsetRow = (TransactionSetRow)o;
			
			if (tsetRow != null)
				dateEst = tsetRow.getEstimatedDate();
		}
		
		return dateEst;
	}

	public Object getExampleValue()
	{
		return "Sep 8, 2020";
	}

}
