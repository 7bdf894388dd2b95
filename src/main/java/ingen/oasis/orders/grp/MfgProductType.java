/*
 * Supplies a text report column holding manufacturer product types for a whole order or a single
 * order line, plus a filter that lets the user pick product types. getValue builds the value,
 * joining several manufacturers' types with ';', and formatValue and isInFilter split that joined
 * text apart again. getFilterPanel puts the product type selector first in the panel, and
 * getFilterList and getVisualFilter read it back by that position, so they need a panel built by
 * getFilterPanel. Saved filters are stored as product type codes and rebuilt through
 * getSavedFilterValue.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.grp.util.ManufacturerUtil;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;
import istad.chs.swing.MultiSelectorProductType;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class MfgProductType
	extends TextField
{

	public MfgProductType()
	{
		super();
	}

	public String getName()
	{
		return "MfgProductType";
	}

	public String getDisplayName()
	{
		return "Mfg Product Type";
	}

	public String getColumnName()
	{
		return "Mfg Product Type";
	}

	public String getDescription()
	{
		return "Product Type on the Manufacturer";
	}

	/**
	 * For a transaction set, each manufacturer ID found on the referenced PO is looked up, and the
	 * non-blank product types are joined with ';' in ID order. For example, types A, blank and B
	 * give 'A;B'. If no type is found the result stays null. For a line, the line's own
	 * manufacturer supplies the type directly.
	 */
	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
		String str = null;
		if (oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) oSource;
			if (tset != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				ArrayList<String> alMfgIDs = ManufacturerUtil.getMFGIDs(context, po);
				if (alMfgIDs != null && alMfgIDs.size() > 0)
				{
					for (String mfgID : alMfgIDs)
					{
						CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfgID);
						if (mfg != null && !NString.blank(mfg.getProductType()))
						{
							if (str == null)
							{
								str = mfg.getProductType();
							}
							else
							{
								str = str + ";" + mfg.getProductType();
							}
						}
					}
				}
			}
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			if (row != null && row.getManufacturer() != null)
			{
				str = row.getManufacturer().getProductType();
			}
		}
		return str;
	}

	/**
	 * Accepts either a product type object or the joined text from getValue. Any other object,
	 * null, or blank text yields 'None Selected'.
	 */
	public String formatValue(UserContext context, Object oValue)
		throws Exception
	{
		String str = null;
		if (oValue != null && oValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oValue;
			str = mfg.getProductType();
		}
		else if (oValue != null && oValue instanceof String)
		{
			String strID = (String) oValue;
			// Splitting and rejoining drops empty leading and trailing segments: ';A;B;' splits
			// into '', 'A' and 'B', and comes back as 'A;B'.
			if (strID.contains(";"))
			{
				String[] arrValues = strID.split(";");
				if (arrValues != null)
				{
					for (String s : arrValues)
					{
						if (str == null) str = "";
						if (!StringExtras.isBlankNULL(str)) str = str + ";";
						str = str + s;
					}
				}
			}
			else 
			{
				str = strID;
			}
		}
		if (StringExtras.isBlankNULL(str)) str = "None Selected";
		
		return str;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue,
		ISplit split)
		throws Exception
	{
		// Only a split on this same field replaces the value, and it uses the split's own text. A
		// blank split value becomes 'None Selected', matching formatValue. Splits on other fields
		// pass the incoming value through unchanged.
		if (NString.equals(split.getField().getName(), getName()))
		{
			String strMFGID = (String) split.getValue();
			if (!NString.blank(strMFGID))
			{
				return strMFGID;
			}
			else
			{
				return "None Selected";
			}
		}
		return oValue;
	}

	public JPanel getFilterPanel(UserContext context, ArrayList al)
		throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

		MultiSelectorProductType multiMFG = new MultiSelectorProductType();
		multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
		multiMFG.setCaption("Product Type  ");

		// Entries that are not product type objects are skipped, so they never reach the selector.
		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
				{
					CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) al.get(nIndex);
					multiMFG.addProductType(mfg.getProductType());
				}
			}
		}
		pnl.add(multiMFG);

		return pnl;
	}

	public ArrayList getFilterList(UserContext context, JPanel pnl)
		throws Exception
	{
		ArrayList al = new ArrayList();
		// Relies on the selector being the panel's first component, as getFilterPanel adds it.
		// Every selected item must be a product type object or the cast fails.
		MultiSelectorProductType multiMFG = (MultiSelectorProductType) pnl.getComponents()[0];
		Object[] oMFGs = multiMFG.getItems();

		for (int nIndex = 0; nIndex < oMFGs.length; nIndex++)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oMFGs[nIndex];
			al.add(mfg);
		}
		return al;
	}

	public String getVisualFilter(UserContext context, JPanel pnl)
		throws Exception
	{
		ArrayList al = getFilterList(context, pnl);
		// With nothing selected, the superclass text is used. Otherwise items X and Y give
		// "MfgProductType IN ('X', 'Y')", each item quoted through its string form.
		if (al.isEmpty()) return super.getVisualFilter(context, pnl);

		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++)
		{
			if (!StringExtras.isBlankNULL(str)) str = str + ", ";
			str = str + "'" + al.get(nIndex) + "'";
		}
		return getName() + " IN (" + str + ")";
	}

	/**
	 * Matches when the value, or any ';' segment of it, equals the product type of any filter
	 * entry. For example, 'Lighting;Controls' against a filter holding 'Controls' is true. A value
	 * of any other type is compared as empty text.
	 */
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex = 0;
		boolean bMatchFound = false;
		String strValue = "";
		String[] strValues = null;;
		
		if (oValue instanceof String)
		{
			strValue = (String)oValue;
		}
		else if (oValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oValue;
			strValue = mfg.getProductType();
		}
		
		if (strValue.contains(";"))
		{
			strValues = strValue.split(";");
		}
		
		// Stops at the first filter entry that matches. In the multi-segment case, the inner break
		// ends the segment scan as soon as one segment hits.
		while (!bMatchFound && nIndex < alValues.size())
		{
			if (strValues != null)
			{
				for (String val : strValues)
				{				
					String strFilterValue = "";
					Object oFilterValue = alValues.get(nIndex); 
					if (oFilterValue instanceof String)
					{
						strFilterValue = (String)alValues.get(nIndex);
					}
					else if (oFilterValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
					{
						CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oFilterValue;
						strFilterValue = mfg.getProductType();
					}
					bMatchFound = NString.equals(strFilterValue, val);
					if (bMatchFound) break;
				}
			}
			else
			{
				String strFilterValue = "";
				Object oFilterValue = alValues.get(nIndex); 
				if (oFilterValue instanceof String)
				{
					strFilterValue = (String)alValues.get(nIndex);
				}
				else if (oFilterValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
				{
					CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oFilterValue;
					strFilterValue = mfg.getProductType();
				}
				bMatchFound = NString.equals(strFilterValue, strValue);
			}
			nIndex++;
		}
		return bMatchFound;
	}

	public boolean evaluatesFilter()
	{
		return true;
	}

	/**
	 * Rebuilds a filter entry from its saved code; an unknown code gives null.
	 */
	public Object getSavedFilterValue(UserContext context, String strVal)
		throws Exception
	{
		CHSC_MANUFACTURER_PRODUCTTYPE mfg = CHSC_MANUFACTURER_PRODUCTTYPE.getByCode(strVal);
		if (mfg != null)
		{
			return mfg;
		}
		else
		{
			return null;
		}

	}

	/**
	 * Saves a filter entry as its product type code, the inverse of getSavedFilterValue. Any other
	 * object saves as empty text.
	 */
	public String setSavedFilterValue(UserContext context, Object oVal)
		throws Exception
	{
		if (oVal instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oVal;
			return mfg.getProductType();
		}
		else return "";
	}

	public int getDefaultWidth()
	{
		return 75;
	}

	public Object getExampleValue() {
		return "";
	}
}
