/*
 * Reports an order's type and offers a multi-select filter over order types. getValue returns the
 * referenced PO's raw order type, and formatValue turns an integer code into its description.
 * getFilterPanel places a MultiPOType selector first in the panel, and getFilterList and
 * getVisualFilter read it back from that position.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_TYPE;
import istad.chs.orders.MultiPOType;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

public class OrderType
	extends TextField
{

	public OrderType()
	{
		super();
	}

	public String getName()
	{
		return "OrderType";
	}

	public String getColumnName()
	{
		return "Order Type";
	}

	public String getDisplayName()
	{
		return "Order Type";
	}

	public String getDescription()
	{
		return "OASIS order type";
	}

	public int getDefaultWidth()
	{
		return 50;
	}

	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
		// Stays null when there is no PO or when the source is neither a transaction set nor a
		// line.
		String str = null;
		if (oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) oSource;
			if (tset.getReferencedPO() != null)
			{
				return tset.getReferencedPO().getOrderType();
			}
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			ITransactionSet tset = row.getTransactionSet();
			if (tset.getReferencedPO() != null)
			{
				return tset.getReferencedPO().getOrderType();
			}
		}
		return str;
	}

	/**
	 * Looks up the type's description by its code through the context's connection. An unknown
	 * code falls back to the number itself, so code 7 with no match shows '7'.
	 */
	public String getType(UserContext context, int n)
	{
		CHSC_PO_TYPE orderType = CHSC_PO_TYPE.getByCode(context.getAnyConnection(), n);
		if (orderType != null)
		{
			return orderType.getDescription();
		}

		return String.valueOf(n);
	}

	public String formatValue(UserContext context, Object o)
		throws Exception
	{
		// Null formats as empty text. Any value other than an Integer is handed to
		// formatShortValue.
		if (o == null) return "";
		if (o instanceof Integer)
		{
			int n = ((Integer) o).intValue();
			return getType(context, n);
		}
		else
		{
			return formatShortValue(context, o);
		}
	}

	public JPanel getFilterPanel(UserContext context, ArrayList al)
		throws Exception
		{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
	
		
		MultiPOType otSelector = new MultiPOType();
		otSelector.setFont(new Font("SansSerif",Font.BOLD,11));
		otSelector.setCaption("Order Type  ");
		
		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				// Each entry must be a String or the cast fails.
				otSelector.addItem((String) al.get(nIndex));
			}
		} 
		pnl.add(otSelector);
		
		return pnl;
		}

		public ArrayList getFilterList(UserContext context, JPanel pnl)
		throws Exception
		{
		ArrayList al = new ArrayList();
		// Each selected type is converted with formatSortValue, so the list holds sort values
		// rather than type objects.
		MultiPOType otSelector = (MultiPOType) pnl.getComponents()[0];
		CHSC_PO_TYPE[] arrPOType = otSelector.getSelectedOrderTypes();
		
		for (CHSC_PO_TYPE type : arrPOType)
		{
			al.add(formatSortValue(context, type));
		}
		
		return al;
		}

		public String getVisualFilter(UserContext context, JPanel pnl)
		throws Exception
		{
		ArrayList al = getFilterList(context, pnl);
		// With nothing selected, the superclass text is used. Otherwise two selected types A and B
		// give "OrderType IN ('A', 'B')".
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
	
		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
				{
				if (!StringExtras.isBlankNULL(str))
					str += ", ";
				str += "'" + al.get(nIndex) + "'";
				}
			return getName() + " IN (" + str + ")";
		}
	
	
	public Object getExampleValue() {
		return "Project";
	}
}
