/*
 * Report text column listing the manufacturing warehouse locations that ship an order or a line.
 * getValue returns a raw collection, a String[] for a transaction set or an ArrayList for a row,
 * and formatValue turns either shape into one "; "-separated string for display.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.ArrayList;

import norian.util.NString;

public class ShippingLocation extends TextField
{
	// A user friendly name that uniquely identifies this output
	@Override
	public String getName()
	{
		return "ShippingLocation"; //$NON-NLS-1$
	}

	@Override
	public String getDisplayName()
	{
		return "Shipping Location"; //$NON-NLS-1$
	}

	@Override
	public String getColumnName()
	{
		return "Ship Locations";
	}
	
	@Override
	public String getDescription()
	{
		return "Shipping Locations on the order"; //$NON-NLS-1$
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		Object object = null;
		String str = ""; //$NON-NLS-1$
		if(o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)o;
			String[] arrLocations  = tset.getShipLocations("");
			object = arrLocations;
		} else if(o instanceof  ITransactionSetRow) {
			// Adds one entry per shipment line in order, keeping duplicates and null IDs, so
			// formatValue sees every line.
			ArrayList<String>alShipLocations = new ArrayList<String>();
			ITransactionSetRow row = (ITransactionSetRow) o;
			ArrayList<CHSC_SHIPMENTLINE> alShipLines = row.getShipments();
			for (CHSC_SHIPMENTLINE line : alShipLines) {
				alShipLocations.add(line.getMFGWHSEID());
			}
			object = alShipLocations;
		}
		return object;
	}

	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String str = ""; //$NON-NLS-1$
		
		// Blank entries after the first are written as the word null, so their positions stay
		// visible: ["A", "", "B"] gives "A; null; B".
		if(oValue instanceof String[]) {
			String[] Locations = (String[])oValue;
			for (String loc : Locations) {
				if (str.isEmpty())
					str = loc;
				else {
					if(NString.blank(loc))
						str += "; null"; //$NON-NLS-1$
					else
						str += "; " + loc; //$NON-NLS-1$
				}
			}
		} else if (oValue instanceof ArrayList) {
			ArrayList<String> alLocations = (ArrayList<String>)oValue;
			for (String loc : alLocations) {
				if (str.isEmpty())
					str = (loc == null) ? "" : loc; //$NON-NLS-1$
				else {
					if(NString.blank(loc))
						str += "; null"; //$NON-NLS-1$
					else
						str += "; " + loc; //$NON-NLS-1$
				}
			}
		}
		return str;
	}
	
	/**
	 * Tells whether this field may be used in grouping data
	 */
	public boolean canGroup()
	{
		return true;
	}

	@Override
	public boolean isTotalable()
	{
		return false;
	}
	
	public int getDefaultJustification()
	{
		return 2;
	}
}
