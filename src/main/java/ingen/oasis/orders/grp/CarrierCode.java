/*
 * Builds a text column listing the distinct carrier SCAC codes from the shipments of an order's
 * rows, joined with "; ". getValue resets the shared alCarrierCodes list and then passes each row
 * to addCodes, which extends the running string and records each code so it appears once per
 * result. The filter methods round-trip a comma-separated list: getFilterPanel shows it in a text
 * field, getFilterList reads it back, and getVisualFilter turns it into an IN clause.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.swing.LabeledField;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * Field to print order carrier codes
 * 
 */
public class CarrierCode extends TextField
{
	/**
	 * Codes already added to the current result are remembered on this instance so they are not
	 * repeated within that result.
	 */
	ArrayList<String> alCarrierCodes = new ArrayList<String>();
	
	@Override
	public String getName()
	{
		
		return "CarrierCode";
	}

	@Override
	public String getDisplayName()
	{
		
		return "Carrier Code";
	}

	@Override
	public String getColumnName()
	{
		
		return "Carrier Code";
	}

	@Override
	public String getDescription()
	{
		
		return "Order carrier code(s)";
	}
	
	@Override
	public int getDefaultJustification()
	{
		return 0;
	}
	
	@Override
	public int getDefaultWidth()
	{
		
		return 60;
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		
		String str = null;
		// Clearing first stops codes from an earlier call from being suppressed. Because the list
		// lives on the instance, calls on one instance must not overlap.
		alCarrierCodes.clear();
		
		//adds carrier codes from all TSRows
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			
			for (ITransactionSetRow row: tset.getRows())
			{
				// The running string is passed through each row, so a code seen on one row is
				// skipped on later rows: shipments UPS, FDX, UPS give "UPS; FDX".
				str = addCodes(context, str, row);
			}
		}
		//adds carrier codes from one TSRow
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			
			str = addCodes(context, null, row);
		}
		
		// The result is null when no row has a non-blank code, and for objects that are neither
		// sets nor rows.
		return str;
	}
	
	String addCodes (UserContext context, String strIn, ITransactionSetRow row) throws Exception
	{
		String str = strIn;
		
		for (CHSC_SHIPMENTLINE sl: row.getShipments())
		{
			String strCode = sl.getSCAC();
			
			//if code not empty and not already present, add it with a "; " separator
			if (!NString.blank(strCode) && !alCarrierCodes.contains(strCode))
			{
				// A null running string marks the first code, which gets no leading separator.
				if (str == null)
				{
					str = "";
				}
				else
				{
					str += "; ";
				}
				str += strCode;
				alCarrierCodes.add(strCode);
			}
		}
		
		return str;
	}
	
	@Override
	public Object getExampleValue()
	{
		return "UPS";
	}
	

	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		LabeledField txtField = new LabeledField();
		txtField.setFont(new java.awt.Font("SansSerif", 0, 10));
		txtField.setCaption("CarrierCode ");
		
		// Existing filter values are shown joined by ", ", matching the comma split in
		// getFilterList.
		if ((al != null) && (!al.isEmpty()))
		{
			String str = "";
			for (int nIndex=0; nIndex<al.size(); nIndex++)
			{
				//add separator
				if (!StringExtras.isBlankNULL(str))
				{
					str += ", ";
				}
				str += al.get(nIndex);
			}
			txtField.setValue(str);
		}
		// The text field must stay the panel's first component, because getFilterList reads
		// component 0.
		pnl.add(txtField);
		JLabel label = new JLabel("(separate multiple values with commas)");
		label.setFont(new java.awt.Font("SansSerif", 0, 10));
		pnl.add(label);
		
		return pnl;
	}

	@Override
	public java.util.ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		LabeledField txtField = (LabeledField) pnl.getComponents()[0]; //! needs work
		String strValue = txtField.getValue();
		
		// Each comma-separated piece is trimmed and passed through formatSortValue before it is
		// stored.
		for (String str: StringExtras.tokenize(strValue, ","))
		{
			al.add(formatSortValue(context, str.trim()));
		}
		
		return al;
	}

	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		
		if (al.isEmpty())
		{
			// With no values, the inherited filter text is used.
			return super.getVisualFilter(context, pnl);
		}
		
		String str = "";
		for (int nIndex=0; nIndex<al.size(); nIndex++)
		{
			if (!StringExtras.isBlankNULL(str))
			{
				str += ", ";
			}
			// Values UPS and FDX give CarrierCode IN ('UPS', 'FDX').
			str += "'" + al.get(nIndex) + "'";
		}
		
		return this.getName()+" IN (" + str + ")"; //"IN" allows multiple values to be applied for the filter
	}

}
