/*
 * Report text column listing the distinct years in which a transaction's lines were shipped, and
 * letting reports split and filter on those years. getValue clears the shared alShippedDates list,
 * then passes each row to addLineShipments, which appends each new year to a "; "-joined string.
 * getSplitList tokenizes that string again into one split per year. getFilterPanel builds a panel
 * whose first component is a year range combo; getFilterList reads it back as a from/to pair,
 * which getVisualFilter and isInFilter then use.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

import norian.swing.Message;
import ingen.oasis.controls.date.LabeledFTTimeframeComboYear;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

public class ShipYear extends TextField
{
	// A user friendly name that uniquely identifies this output
	public String getName()
	{
		return "ShipYear";
	}

	/**
	 * A friendly name that can be user edited
	 */
	public String getDisplayName()
	{
		return "Ship Year";
	}

	/**
	 * What should this be called in the column header
	 */
	public String getColumnName()
	{
		return "Ship Year";
	}

	public String getDescription()
	{
		return "Ship date by year for line";
	}

	/**
	 * Reduces each ship date to its year alone, so shipments in the same year produce equal
	 * strings and can be matched against alShippedDates.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
	/**
	 * Holds the years already appended during the current getValue call. It is cleared at the
	 * start of each call, so duplicates are dropped across all rows of one transaction set but not
	 * between separate calls.
	 */
	ArrayList<String> alShippedDates = new ArrayList<String>();

	public Object getValue(UserContext context, Object o) throws Exception
	{
		String str = null;

		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet)o;
			// Cleared before the loop so that years from an earlier transaction do not suppress
			// years of this one.
			alShippedDates.clear();
			for (ITransactionSetRow row : tset.getRows()) {
				// str is threaded through every row so the years of all rows build up one string.
				str = addLineShipments(context, str, row);
			}
		} else if (o instanceof ITransactionSetRow) {
			alShippedDates.clear();
			ITransactionSetRow row = (ITransactionSetRow) o;
			str = addLineShipments(context, null, row);
		}
	return str;
	}

	/**
	 * Appends to strIn each shipment year of the row not yet in alShippedDates, so it relies on
	 * getValue having cleared that list first. Example: shipments dated 2011, 2012, 2011 with null
	 * input give "2011", then "2011; 2012", and the third is skipped as a duplicate. When no
	 * shipment qualifies, the input, which may be null, comes back unchanged.
	 */
	String addLineShipments(UserContext context, String strIn, ITransactionSetRow row) throws Exception
	{
		String str = strIn;
		String strShippedDate;
		for (CHSC_SHIPMENTLINE sl : row.getShipments()) {

			// Only shipment lines whose date type is 2 count; the others are ignored.
			if (sl.getDateType() == 2) {
				Date shippedDate = sl.getDateShipped();
				if (shippedDate != null && shippedDate instanceof Date) {
					strShippedDate = dateFormat.format(shippedDate);
					if (!alShippedDates.contains(strShippedDate)) {
						// A null start becomes "" so the first year gets no separator; a non-blank
						// string means a year is already present and needs "; " first.
						if (str == null)
							str = "";
						else if (!StringExtras.isBlankNULL(str))
							str += "; ";
						str += strShippedDate;
						alShippedDates.add(strShippedDate);
					}
				}
			}
		}
		return str;
	}

	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

		// The value is recomputed here, which also resets alShippedDates.
		String str = (String)getValue(context, oTransaction);
		// Each year becomes its own split with percentage 1. A transaction with no shipped year
		// still gets a single split with an empty value, so the returned array is never empty.
		if (!StringExtras.isBlankNULL(str)) {
			String[] arrValues = NString.tokenize(str, ";");
			for (String strValue : arrValues) {
				PercentageSplit split = new PercentageSplit(this, strValue.trim());
				split.setPercentage(1);
				alISplits.add(split);
			}
		} else {
			PercentageSplit split = new PercentageSplit(this, "");
			split.setPercentage(1);
			alISplits.add(split);
		}

		// Copy the splits into an array
		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			nIndex++;
		}
		return arrISplits;
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();
		// Only a split made by a field of this name replaces the value; splits from other fields
		// leave oValue as it was passed in.
		if (StringExtras.isEqualNULL(splitField.getName(), this.getName()))
			return split.getValue();
		else
			return oValue;
	}

	@Override
	public boolean evaluatesFilter()
	{
		return true;
	}

	/**
	 * Use this method to provide a completely customized example value
	 * that will be used in a preview of the Report Column (field).
	 */
	public Object getExampleValue()
	{
		return "2012";
	}

   @Override
   public JPanel getFilterPanel(UserContext context, ArrayList alFilterValues) throws Exception
   {
	   JPanel pnl = new JPanel();
	   pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
	   LabeledFTTimeframeComboYear cmbYear = new LabeledFTTimeframeComboYear();
	   cmbYear.setCaption("Release Year ");
       // Saved bounds are read as [from, to], converted and stripped of quotes before they seed
       // the combo.
       if (alFilterValues!=null && !alFilterValues.isEmpty())
       {
    	   String strFrom = (String)alFilterValues.get(0);
    	   String strTo = (String)alFilterValues.get(1);
           strFrom = TimeframeCombo.getVisual(strFrom, true);
           strTo = TimeframeCombo.getVisual(strTo, true);
    	   strFrom = NString.removeChars(strFrom, "'"); //$NON-NLS-1$
           strTo = NString.removeChars(strTo, "'"); //$NON-NLS-1$
           cmbYear.setValue(strFrom, strTo);
       }
       pnl.add(cmbYear);
	   return pnl;
   }

	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al = new ArrayList();
        // Relies on the panel built by getFilterPanel, where the year combo is the first
        // component.
        LabeledFTTimeframeComboYear cmbYear = (LabeledFTTimeframeComboYear)pnl.getComponents()[0];

		// An invalid range shows a message and yields an empty list. A blank or "-" bound, meaning
		// no range was chosen, also leaves the list empty.
		String strRet = cmbYear.validateDateRange();
		if (!NString.blank(strRet))
			Message.msg(pnl, "Invalid Date Range", strRet);
		else
		{
			String strFrom = formatSortValue(context, cmbYear.getValueFrom());
			String strTo = formatSortValue(context, cmbYear.getValueTo());
			if (!NString.blank(strFrom) && strFrom.compareTo("-")!=0 && !NString.blank(strTo) && strTo.compareTo("-")!=0)
			{
				al.add(formatSortValue(context, cmbYear.getValueFrom()));
				al.add(formatSortValue(context, cmbYear.getValueTo()));
			}
		}
		return al;
	}

	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList al = getFilterList(context, pnl);
		// An empty list means there is no usable range, so the parent's filter text is used
		// instead.
		if (al.isEmpty())
			return super.getVisualFilter(context, pnl);
		else
			return getName() + " From " + al.get(0) + " to " + al.get(1); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues)
	{
		// Any value that is not a String is compared as "".
		String strValue = "";
		if (oValue instanceof String)
			strValue = (String)oValue;
		
		String strFrom = (String)alFilterValues.get(0);
		String strTo = (String)alFilterValues.get(1);
		strFrom = TimeframeCombo.getVisual(strFrom, true);
		strTo = TimeframeCombo.getVisual(strTo, true);
		strFrom = NString.removeChars(strFrom, "'"); //$NON-NLS-1$
		strTo = NString.removeChars(strTo, "'"); //$NON-NLS-1$

		// Both bounds blank or "-" means no range is set, so every value passes.
		if ((NString.blank(strTo) || strTo.compareToIgnoreCase("-")==0) && (NString.blank(strFrom) || strFrom.compareToIgnoreCase("-")==0)) //$NON-NLS-1$ //$NON-NLS-2$
			return true;


		// The comparison is textual and ignores case: "2012" with bounds "2010" and "2013" passes,
		// while a multi-year value such as "2011; 2012" is compared as one string.
		if ((strValue.compareToIgnoreCase(strFrom)>=0 && strValue.compareToIgnoreCase(strTo)<=0)) 
			return true;
		else
			return false;
	}
}
