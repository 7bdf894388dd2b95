package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.ArrayList;

import norian.util.DateUtil;

/**
 * One text line per shipment of a row, separated by newlines. It cannot group.
 */
public class ShippingLine extends TextField
{
	// A user friendly name that uniquely identifies this output
	@Override
	public String getName()
	{
		return "ShippingLine"; //$NON-NLS-1$
	}
	
	@Override
	public String getColumnName()
	{
		return "Ship Line"; //$NON-NLS-1$
	}

	@Override
	public String getDisplayName()
	{
		return "Shipping Line"; //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Shipping information for the line"; //$NON-NLS-1$
	}

	/**
	 * Only rows produce text; any other object gives "".
	 */
	@Override
	public String getValue(UserContext uc, Object o) throws Exception
	{
		String str = ""; //$NON-NLS-1$
		if(o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ArrayList<CHSC_SHIPMENTLINE> alShipLines = row.getShipments();
			o = alShipLines;
			
			for (CHSC_SHIPMENTLINE sl : alShipLines)
			{
				if (!str.isEmpty())
					str += "\n"; //$NON-NLS-1$
				str += writeShipLine(sl);
			}
		}

		return str;
	}
	
  	/**
  	 * The status is chosen in order. No date gives Acknowledged. A date with a non-empty pro
  	 * number gives Actual, showing SCAC and tracking. Otherwise it is Scheduled, showing the
  	 * warehouse location. A null or blank line gives "".
  	 */
  	public String writeShipLine(CHSC_SHIPMENTLINE shipLine)
  	{
		String str = ""; //$NON-NLS-1$

		if (shipLine != null && !shipLine.isBlank()) {
			String qty = Integer.toString(shipLine.getQuantityShipped());
			String so = shipLine.getMFGOrder();
			String loc = shipLine.getMFGWHSEID();
			String date = DateUtil.getFormatted(shipLine.getDateShipped());
			String scac = shipLine.getSCAC();
			String track = shipLine.getProNumber();

			if (date == null)
				str = "Acknowledged" + "    Qty: " + qty + "    SO: " + so; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			else if (date != null && track != null && !track.isEmpty())
				str = "Actual" + "    Qty: " + qty + "    SO: " + so + "    SCAC: " + scac + "    Track: " + track + "    Date: " + date; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			else if ((date != null && track == null) || track.isEmpty())
				str = "Scheduled" + "    Qty: " + qty + "    SO: " + so + "    Loc: " + loc + "    Date: " + date; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		}

		return str;
  	}
  	
	/**
	 * Tells whether this field may be used in grouping data
	 */
	public boolean canGroup()
	{
		return false;
	}

}
