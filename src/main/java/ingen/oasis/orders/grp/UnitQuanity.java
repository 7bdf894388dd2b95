/*
 * Produces a text column of unit quantities. For a transaction set it joins the non-blank unit
 * quantity of each line of the referenced PO, each followed by "; ". Lines "2 EA", blank and "5
 * BX" give "2 EA; 5 BX; ". A row returns its own unit quantity as is, and any other source returns
 * the empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

import norian.util.NString;

public class UnitQuanity extends TextField
{

	public UnitQuanity()
	{
        
	}

    public String getName() {
        return "UnitQuanity";
    }
    
	public String getDescription() 
	{
		return "Unit Quantity";
	}

	public Object getValue( UserContext uc, Object o ) throws Exception
	{
		String str = "";
		if( o instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet)o;
			if( tset.getReferencedPO() != null )
			{
				CHSC_PO po = (CHSC_PO)(tset.getReferencedPO());
				for( int nIndex=0; nIndex < po.getRowCount(); ++nIndex )
				{
					CHSC_POLINE line = (CHSC_POLINE)po.getLine( nIndex );
					String lineStr = line.getUnitQuantity();
                    // Blank quantities are skipped, so they add neither text nor a separator.
                    if(!NString.blank(lineStr)) {
					    str += lineStr + "; ";
                    }
				}
			}
		}
		else if( o instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			str = row.getUnitQuantity();
		}
		return str;
	}

}
