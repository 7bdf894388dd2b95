/*
 * Report text field that exposes manufacturers' product types for quotes so reports can show,
 * split and filter on them. getValue gives one product type for a row, or a ';' joined list for a
 * whole transaction set, and formatValue, isInFilter and getSplitValue all read that same form.
 * The filter methods work as a pair: getFilterPanel builds a panel whose first component is a
 * MultiSelectorProductType, and getFilterList, and through it getVisualFilter, read the chosen
 * items back from that panel. Saved filters store each product type as its code string.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PRODUCTTYPE;
import istad.chs.swing.MultiSelectorProductType;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class MfgProductType extends TextField
{
	@Override
	public String getName() { return "MfgProductType"; }
	
	@Override
	public String getDisplayName() { return "Mfg Product Type"; }
	
	@Override
	public String getColumnName() { return "Mfg Product Type"; }
	
	@Override
	public String getDescription() { return "Product Type on the Manufacturer"; }

	/**
	 * For a transaction set, joins each manufacturer's non-blank product type with ';' in list
	 * order and keeps duplicates, so types A and B give "A;B". Blank or missing ones are skipped,
	 * and if none remain the result is null. A row gives its own manufacturer's product type,
	 * which may be null, and any other source gives null.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		
		if (oSource instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			
			if (tset != null)
			{
				ArrayList<IQuoteManufacturer> mfgs = tset.getManufacturerList();
				
				if (mfgs != null && mfgs.size() > 0)
				{
					for (IQuoteManufacturer mfg : mfgs)
					{
						if (mfg.getManufacturer() != null && !NString.blank(mfg.getManufacturer().getProductType()))
						{
							if (str == null)
								str = mfg.getManufacturer().getProductType();
							else
								str = str + ";" + mfg.getManufacturer().getProductType();
						}
					}
				}
			}
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			
			if (row != null && row.getManufacturer() != null)
			{
				str = row.getManufacturer().getProductType();
			}
		}
		
		return str;
	}
	
	/**
	 * A product type object is shown by its product type. A string is split on ';' and joined
	 * again, which drops empty pieces at the start and end, so ";A;B;" becomes "A;B". Anything
	 * else, or a blank result, is shown as "None Selected".
	 */
	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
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
		
			if (strID.contains(";"))
			{
				String[] arrValues = strID.split(";");
				
				if (arrValues != null)
				{
					for (String s : arrValues)
					{
						if (str == null)
							str = "";
		
						// A ';' is added only once str holds text, which is why leading empty
						// pieces disappear.
						if (!StringExtras.isBlankNULL(str))
							str = str + ";";
		
						str = str + s;
					}
				}
			}
			else
				str = strID;
		}
		
		// If is blank, just say none selected
		if (StringExtras.isBlankNULL(str))
			str = "None Selected";

		return str;
	}

	/**
	 * Only product type objects in al are preselected, by their product type, and other entries
	 * are ignored. The selector must stay the panel's first component because getFilterList reads
	 * it by index.
	 */
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		MultiSelectorProductType multiMFG = new MultiSelectorProductType();
		multiMFG.setFont(new Font("SansSerif", Font.BOLD, 11));
		
		multiMFG.setCaption("Product Type  ");

		if (al != null && !al.isEmpty())
		{
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (al.get(nIndex) instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
				{
					CHSC_MANUFACTURER_PRODUCTTYPE mfg;

					mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) al.get(nIndex);
					
					multiMFG.addProductType(mfg.getProductType());
				}
			}
		}

		// Add this to our panel
		pnl.add(multiMFG);
		
		// Return the panel
		return pnl;
	}
	
	/**
	 * Reads the selector from component 0 of a panel built by getFilterPanel and casts every item
	 * to a product type object, so the panel layout and item type must match what getFilterPanel
	 * produces.
	 */
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		
		MultiSelectorProductType multiMFG;
		
		multiMFG = (MultiSelectorProductType) pnl.getComponents()[0];
		
		Object[] oMFGs = multiMFG.getItems();
		
		for (int nIndex = 0; nIndex < oMFGs.length; nIndex++)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE)oMFGs[nIndex];
			
			al.add(mfg);
		}
		
		return al;
	}
	
	/**
	 * With nothing selected this defers to the base class. Otherwise it builds a readable
	 * expression from each item's string form, so two selections give MfgProductType IN ('x',
	 * 'y').
	 */
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		String str;
		ArrayList al;
		
		al = getFilterList(context, pnl);
		
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
		else
		{
			str = "";

			// Add the values to IN() statement
			for (int nIndex = 0; nIndex < al.size(); nIndex++)
			{
				if (!StringExtras.isBlankNULL(str))
					str = str + ", ";

				String strInsert = "'" + al.get(nIndex) + "'";

				str = str + strInsert;
			}
			
			// Append field name
			str = getName() + " IN (" + str + ")";
			
			return str;
		}
	}

	/**
	 * Turns the value into a string, which is empty when the value is neither a string nor a
	 * product type. It then compares that string with each filter entry in order until one
	 * matches. A value containing ';' is split first and matches when any piece equals the entry,
	 * so "A;B" matches a filter holding B. An empty filter list gives false.
	 */
	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		int nIndex;
		boolean bMatchFound;
		String strValue, strFilterValue;
		String[] strValues = null;

		nIndex = 0;
		bMatchFound = false;
		strValue = "";
		strFilterValue = "";
		
		// This will be one value even with multiple compares
		if (oValue instanceof String)
			strValue = (String) oValue;
		else
		if (oValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oValue;
			
			strValue = mfg.getProductType();
		}
		
		// If we have the ; then we have more than one Product Type value in it and compare accordingly
		if (strValue.contains(";"))
			strValues = strValue.split(";");

		while (bMatchFound == false && nIndex < alValues.size())
		{
			if (strValues != null)
			{
				for (String val : strValues)
				{
					strFilterValue = "";
					
					Object oFilterValue = alValues.get(nIndex);
				
					if (oFilterValue instanceof String)
						strFilterValue = (String) alValues.get(nIndex); 
					else
					if (oFilterValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
					{
						CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oFilterValue;
						
						strFilterValue = mfg.getProductType();
					}
					
					// see if we match
					bMatchFound = NString.equals(strFilterValue, val);
			
					// The break leaves the inner loop with bMatchFound true, and that also ends
					// the outer while.
					if (bMatchFound)
						break;
				}
			}
			else
			{
				strFilterValue = "";
				
				Object oFilterValue = alValues.get(nIndex);

				if (oFilterValue instanceof String)
					strFilterValue = (String) alValues.get(nIndex); 
				else
				if (oFilterValue instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
				{
					CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oFilterValue;
					
					strFilterValue = mfg.getProductType();
				}

				// see if we match
				bMatchFound = NString.equals(strFilterValue, strValue);
			}

			nIndex++;
		}

		return bMatchFound;
	}
	
	/**
	 * Only a split on this field replaces the value: the split's value is cast to a String, and a
	 * blank one becomes "None Selected".
	 */
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Split is on this field
		if (NString.equals(split.getField().getName(), getName()))
		{
			String strMFGID = (String) split.getValue();
			if (!NString.blank(strMFGID))
			{	
				return strMFGID;
			}
			else
				return "None Selected";
		}
		// No change to values otherwise
		else
			return oValue;
	}
	
	@Override
	public boolean evaluatesFilter() { return true; }
	
	/**
	 * getByCode turns a stored code back into a product type object, or null when nothing matches.
	 * setSavedFilterValue does the reverse, storing the product type string, or an empty string
	 * for any other object.
	 */
	@Override
	public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
	{
		CHSC_MANUFACTURER_PRODUCTTYPE mfg = CHSC_MANUFACTURER_PRODUCTTYPE.getByCode(strVal);

		// Return the product type as the proper object
		if (mfg != null)
			return mfg;
		else
			return null;
	}

	@Override
	public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
	{
		if (oVal instanceof CHSC_MANUFACTURER_PRODUCTTYPE)
		{
			CHSC_MANUFACTURER_PRODUCTTYPE mfg = (CHSC_MANUFACTURER_PRODUCTTYPE) oVal;

			return mfg.getProductType();
		}
		else
			return "";
	}

	@Override
	public int getDefaultWidth() { return 75; }
	@Override
	public Object getExampleValue() { return ""; }
}
