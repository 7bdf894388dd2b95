/*
 * Labels an order, transaction set, order line or set row as "Canceled", "Has Canceled" or "Not
 * Canceled", and offers that label as a report field you can split and filter on. getValue
 * produces the label, and getSplitList wraps it in one CanceledValueSplit so each object is
 * grouped under its own label. getFilterPanel adds a label and three check boxes in a fixed order.
 * getFilterList reads them back by position, and isInFilter and getVisualFilter use the resulting
 * list of labels.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.core.find.LabeledCheckBox;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;
import istad.util.StringExtras;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

/**
 * Indicates whether a transaction is partially canceled or fully canceled.
 */
public class Canceled extends TextField {
/**
 * Gets the field name.
 * @return String field name
 */
public String getName() {
	return "Canceled";
	}
public String getDescription() {
	return "Is the entire order canceled; have cancelled lines; or is the line cancelled";
	}
/**
 * Gets the value as a string
 */
public Object getValue(UserContext context, Object o) throws Exception {
	String str = null;
	if(o instanceof _CHSC_PO) {
		CHSC_PO po = (CHSC_PO)o;
		if (po.isCanceledOrder()) {
			str = "Canceled";
			}
		else if (hasCanceledLines(po)) {
			str = "Has Canceled";
		} else {
			str = "Not Canceled";
		}
	}
	else if(o instanceof ingen.oasis.interapp.orders.ITransactionSet) {
		ingen.oasis.interapp.orders.ITransactionSet tset = (ingen.oasis.interapp.orders.ITransactionSet)o;
		if (tset.getReferencedPO() != null) {
			CHSC_PO po = tset.getReferencedPO();
			if (po.isCanceledOrder()) {
				str = "Canceled";
				}
			else if (hasCanceledLines(po)) {
				str = "Has Canceled";
			} else {
				str = "Not Canceled";
			}
		}
	}
	// This is a separate if, not part of the chain above, so it is still tested after an order
	// branch has set str, and its assignment would be the one returned.
	if (o instanceof istad.chs.orders.CHSC_POLINE) {
		istad.chs.orders.CHSC_POLINE line = (istad.chs.orders.CHSC_POLINE)o;
		if(line.isCancelled()) {
			str = "Canceled";
			}
		else {
				str = "Not Canceled";
		}
	}
	else if(o instanceof ingen.oasis.interapp.orders.ITransactionSetRow) {
		ingen.oasis.interapp.orders.ITransactionSetRow row = (ingen.oasis.interapp.orders.ITransactionSetRow)o;
		if (row.isCancelled()) {
			str = "Canceled";
			}
		else {
			str = "Not Canceled";
			}				
	}
	return str;
	}

/**
 * Walks the lines in row order and returns true once one is cancelled; an order with no rows
 * returns false.
 */
public boolean hasCanceledLines(CHSC_PO po) {
	boolean bRet = false;
	for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) { 
		istad.chs.orders.CHSC_POLINE poLine = po.getLine(nIndex);
			if (poLine.isCancelled()) {
				bRet = true;
				// Pushing the index to the row count ends the loop at the first cancelled line,
				// since later lines cannot change the result.
				nIndex = po.getRowCount(); // exit loop
			}
	}
	return bRet;
	}
/**
 * If split value, then return the value of the value split, otherwise
 * return for this value.
 */
public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
	// Only a CanceledValueSplit carries a label to report; any other split leaves the value
	// already computed unchanged.
	if(split instanceof CanceledValueSplit)
		return split.getValue();
	else
		return oValue;
	}
/**
 * Gets the splits list for this field.
 *  
 */
public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
	// Returns at most one split, holding the object's own label. When getValue returns null for an
	// object it does not recognise, the array is empty and the object joins no group.
	ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

	String strValue = (String)getValue(context, oTransaction);

	if (strValue != null && (strValue.equalsIgnoreCase("Canceled") || strValue.equalsIgnoreCase("Has Canceled") ||  strValue.equalsIgnoreCase("Not Canceled"))) {
		CanceledValueSplit split = new CanceledValueSplit(this, strValue);
		alISplits.add(split);
		}

	ISplit[] arrISplits = new ISplit[alISplits.size()];
	int nIndex = 0;
	for(ISplit split : alISplits) {
		arrISplits[nIndex] = split;
		nIndex++;
		}
	return arrISplits;
	}

/**
 * returns true always.
 */
public boolean canSplit() {
	return true;
	}
/**
* Gets the preferred width
*/
public int getDefaultWidth() {return 55;}

/**
* Gets an example value to display
*/
public Object getExampleValue() {
	return "Not Canceled";
	}
	
/**
 * Gets the filter panel for this field.
 */
public javax.swing.JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
	javax.swing.JPanel pnl = new javax.swing.JPanel();

	pnl.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

	javax.swing.JLabel label = new javax.swing.JLabel();
	label.setText("Canceled  ");

	LabeledCheckBox cbxCanceled = new LabeledCheckBox();
	cbxCanceled.setFont(new java.awt.Font("SansSerif",Font.BOLD,11));
	cbxCanceled.setCaption("Canceled  ");
	cbxCanceled.setSelected(false);

	LabeledCheckBox cbxHasCanceled = new LabeledCheckBox();
	cbxHasCanceled.setFont(new java.awt.Font("SansSerif",Font.BOLD,11));
	cbxHasCanceled.setCaption("Has Canceled  ");
	cbxHasCanceled.setSelected(false);

	LabeledCheckBox cbxNotCanceled = new LabeledCheckBox();
	cbxNotCanceled.setFont(new java.awt.Font("SansSerif",Font.BOLD,11));
	cbxNotCanceled.setCaption("Not Canceled  ");
	cbxNotCanceled.setSelected(false);

	// Each stored option ticks its matching box, so a list saved from getFilterList restores the
	// same boxes. Unknown strings are ignored, and a null or empty list leaves every box clear.
	if(al != null && !al.isEmpty()) {
		for(int nIndex = 0; nIndex < al.size(); nIndex++) {
			String strOption = (String)al.get(nIndex);
			if(NString.equals(strOption, "Canceled")) {
				cbxCanceled.setSelected(true);
				}
			else if(NString.equals(strOption, "Has Canceled")) {
				cbxHasCanceled.setSelected(true);
				}
			else if(NString.equals(strOption, "Not Canceled")) {
				cbxNotCanceled.setSelected(true);
			}
			}
		}

	pnl.add(label);
	pnl.add(cbxCanceled);
	pnl.add(cbxHasCanceled);
	pnl.add(cbxNotCanceled);

	return pnl;
	}

/** 
 * Get the ArrayList of selected values to use as a filter
 */
public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
	ArrayList<Object> al = new ArrayList<Object>();
	// Positions 1 to 3 depend on getFilterPanel adding the label first and then the three boxes in
	// this order; changing that order there would cast the wrong component or read the wrong box.
	LabeledCheckBox cbxCanceled = (LabeledCheckBox)pnl.getComponents()[1];
	LabeledCheckBox cbxHasCanceled = (LabeledCheckBox)pnl.getComponents()[2];
	LabeledCheckBox cbxNotCanceled = (LabeledCheckBox)pnl.getComponents()[3];
	if(cbxCanceled.isSelected()) {
		al.add("Canceled");
		}
	if(cbxHasCanceled.isSelected()) {
		al.add("Has Canceled");
		}
	if(cbxNotCanceled.isSelected()) {
		al.add("Not Canceled");
	}
	return al;
	}
/** 
 * Get the Visual filter of selected values 
 */
public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
	java.util.ArrayList<Object> al = getFilterList(context, pnl);
	// With no box ticked the superclass text is used. Otherwise the labels are quoted and joined
	// with commas, so ticking Canceled and Not Canceled gives Canceled IN ('Canceled', 'Not
	// Canceled').
	if (al.isEmpty()) {
		return super.getVisualFilter(context, pnl);
	} else {
		String str = "";
		for (int nIndex = 0; nIndex < al.size(); nIndex++) {
			// The comma is added only once str already holds a label, so the first entry has none
			// before it.
			if (!StringExtras.isBlankNULL(str)) { 
				str = str + ", ";
			}
			str = str + "'" + al.get(nIndex) + "'";
		}
		return getName() + " IN (" + str + ")";
	}
}

/**
 * Does the value pass the filter?
 * @return boolean
 * @param context istad.chs.UserContext
 * @param oValue Value
 * @param alFilterValues ArrayList list of values
 */
public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {
	// A non-String value stays as the empty string, which matches none of the three labels, so it
	// passes only when no filter values are set.
	String strValue = "";
	if(oValue instanceof String) {
		strValue = (String)oValue;
		}
	if(alFilterValues == null || alFilterValues.isEmpty()) {
		return true;
		}
	else {
		for(int nIndex = 0; nIndex < alFilterValues.size(); nIndex++) {
			String strOption = (String)alFilterValues.get(nIndex);
			if(NString.equals(strValue, strOption)) {
				return true;
				}
				
			}
		return false;
	}
}
/**
 * Do we evaluate the split?
 * @return boolean
 */
public boolean evaluatesSplit() {
	return true;
	}
/**
 * Do we evaluate the filter?
 * @return boolean
 */
public boolean evaluatesFilter() {
	return true;
	}
}
