/*
 * Report field that exposes the lot price order flag of the purchase order behind a transaction
 * set or one of its rows, shows a missing flag as "N", and offers a Y/N checkbox filter.
 * getFilterPanel builds the checkboxes, getFilterList reads back the checked ones in panel order,
 * and getVisualFilter turns that list into a readable filter expression.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LotPriceOrder extends TextField {

	public LotPriceOrder() {
	}
	
	

public String getName() { 
	return "LotPriceOrder"; 
}

public String getDisplayName() { 
	return "Lot Price Order"; 
}

public String getDescription() { 
	return "Order with \"Lot Net Billing\" checked"; 
}

/**
 * Both branches read the same purchase order flag; a row goes through its owning transaction set.
 * Returns null when there is no referenced purchase order or the object is of neither type.
 */
public Object getValue(UserContext context, Object o)
	throws Exception
	{
				String str = null;
				if (o instanceof ITransactionSet)
				{
					ITransactionSet tset = (ITransactionSet) o;
					if (tset.getReferencedPO() != null)
						str = tset.getReferencedPO().getLotPriceOrder();
				}
				else
					if (o instanceof ITransactionSetRow)
					{
						ITransactionSetRow row = (ITransactionSetRow) o;
						ITransactionSet tset = row.getTransactionSet();
						if (tset.getReferencedPO() != null) 
							str = tset.getReferencedPO().getLotPriceOrder();
					}
				return str;
	}
	
public String formatValue(UserContext context, Object oValue) throws Exception{
	// A null or blank value counts as "N", so orders with no flag or no purchase order display as
	// not lot priced.
	String strValue = (String) oValue;
	if (StringExtras.isBlankNULL(strValue))
		return "N";
	else
		return String.valueOf(oValue);
}

public String formatShortValue(UserContext context, Object oValue) throws Exception{
	String strValue = (String) oValue;
	if (StringExtras.isBlankNULL(strValue))
		return "N";
	else
	return String.valueOf(oValue);
}

public Object getExampleValue()
{
	return "Y";
}

/**
 * Any list entry other than "Y" or "N" is ignored, and a null list leaves both boxes unchecked.
 */
public JPanel getFilterPanel(UserContext context, ArrayList al)
throws Exception
{
	JPanel pnl = new JPanel();
	pnl.setLayout( new java.awt.FlowLayout( java.awt.FlowLayout.LEFT));
	
	JLabel label = new JLabel();
	label.setFont( new java.awt.Font("SansSerif", Font.BOLD, 11));
	label.setText("LotPriceOrder  ");
	pnl.add(label);

	JCheckBox cbxY = new JCheckBox();
	cbxY.setFont( new java.awt.Font("SansSerif", Font.BOLD, 11)); 
	cbxY.setText("Y");
	if (al != null && al.contains("Y"))
		cbxY.setSelected(true);
	pnl.add(cbxY);
	
	JCheckBox cbxN = new JCheckBox();
	cbxN.setFont( new java.awt.Font("SansSerif", Font.BOLD, 11)); 
	cbxN.setText("N");
	if (al != null && al.contains("N"))
		cbxN.setSelected(true);
	pnl.add(cbxN);
	
	return pnl;
}
public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
{
	ArrayList al = new ArrayList();
	// Components come back in the order getFilterPanel added them (label, Y, N), so a Y selection
	// precedes N in the list; the label is skipped by the type check.
	for(Component cmp : pnl.getComponents()) 
	{
		if (cmp instanceof JCheckBox)
		{
			JCheckBox cbx = (JCheckBox) cmp;
			if (cbx.isSelected())
			{ 
				if (cbx.getText().equalsIgnoreCase("Y"))
					al.add("Y");
		  		if ((cbx.getText()).equalsIgnoreCase("N"))
					al.add("N");
			}
		}
	}
	return al;
}

public String getVisualFilter(UserContext context, JPanel pnl)
		throws Exception
		{
		  ArrayList  al = getFilterList(context, pnl);
		  if (al.isEmpty())      
		  	return super.getVisualFilter(context, pnl); 	      
		  else //else -- Create filter from selected values 
		  {
			  // With both boxes checked the list is ["Y", "N"] and the result is LotPriceOrder  =
			  // 'Y' OR 'N'; with no box checked the base class text is used instead.
			  String str = getName() + "  = '"+ al.get(0) + "'";
			  if (al.size() == 2)
			  {
				  str = str + " OR '" + al.get(1) + "'";
			  }
			  return str;  	    
		   }
		}
}
