/*
 * Shows when the shipping information of a purchase order was last changed, as a date and a time
 * joined by " - ". The order is reached directly, through a transaction set's referenced order, or
 * through a row's owning transaction set.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

import norian.util.DateUtil;

public class ShipUpdatedTime extends TextField
{
	@Override
	public String getName()
	{
		return "ShipUpdatedTime";
	}

	@Override
	public String getDisplayName()
	{
		return "Ship Updated Time";
	}

	@Override
	public String getColumnName()
	{
		return "Ship Updated Time";
	}

	@Override
	public String getDescription()
	{
		return "Shipping last updated time";
	}
	
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		// Stays null when the object matches none of the three types or no referenced purchase
		// order exists.
		String str = null;
		if (o instanceof _CHSC_PO)
		{
			_CHSC_PO po = (_CHSC_PO) o;
			// Date and time are rendered by two separate helpers from the same update date and
			// then joined, giving text of the form date - time.
			String date = new DateUtil().getHumanReadable(po.getUpdateDate()).toString();
			String time = DateUtil.getHumanReadableTime(po.getUpdateDate()).toString();
			str = date + " - " + time;
		}
		else if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
			{				
				String date = new DateUtil().getHumanReadable(tset.getReferencedPO().getUpdateDate()).toString();
				String time = DateUtil.getHumanReadableTime(tset.getReferencedPO().getUpdateDate()).toString();
				str = date + " - " + time;
			}
		}
		else if(o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;
			// A row has no order of its own, so the update date comes from the order behind the
			// row's transaction set.
			if(row.getTransactionSet().getReferencedPO() != null)
			{
				 CHSC_PO po = row.getTransactionSet().getReferencedPO();
				 String date = new DateUtil().getHumanReadable(po.getUpdateDate()).toString();
				 String time = DateUtil.getHumanReadableTime(po.getUpdateDate()).toString();
				 str = date + " - " + time;
			}
		}
		return str;
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 40;
	}
	
	@Override
	public Object getExampleValue()
	{
		return "10/15/2019";
	}
	
}
