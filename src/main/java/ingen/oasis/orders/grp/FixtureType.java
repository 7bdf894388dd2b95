/*
 * Text field for item fixture types. A row gives its own type, and a transaction set lists the
 * distinct fixture types of its referenced PO's lines in line order, joined with "; ".
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.util.StringExtras;

import java.util.ArrayList;

public class FixtureType extends TextField
{
	
	public String getName()
	{
		return "FixtureType";
	}
	
	public String getColumnName()
	{
		return "Fixture Type";
	}
	
	public String getDescription()
	{
		return "Item fixture type";
	}
	
	public int getDefaultJustification()
	{
		return 2;
	}
	
	public int getDefaultWidth()
	{
		return 48;
	}
	
	public Object getValue(UserContext context, Object o) throws Exception
	{
		String str = null;
		
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			
			// Records the types already written so each appears once, in first-seen order; lines
			// A1, B2, A1 give "A1; B2".
			ArrayList<String> alFixtureTypes = new ArrayList<String>();
			
			// Without a referenced PO the set's value stays null.
			if (tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				
				for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++)
				{
					CHSC_POLINE line = po.getLine(nIndex);
					
					String strFixtureType = line.getFixtureType();
					
					if (!alFixtureTypes.contains(strFixtureType))
					{
						// The first type starts the text with no separator; later ones get "; "
						// only once the text is non-blank.
						if (str == null)
							str = "";
						else if (!StringExtras.isBlankNULL(str))
							str = str + "; ";
						
						str = str + strFixtureType;
						
						alFixtureTypes.add(strFixtureType);
					}
				}
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			
			str = row.getType();
		}
		
		return str;
	}
	
	public Object getExampleValue()
	{
		return "A1";
	}
}
