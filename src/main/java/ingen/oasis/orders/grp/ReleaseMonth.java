/*
 * Reports the month or months in which purchase-order lines were released, as yyyy-MM text, and
 * lets a report split and filter by that month. For a transaction set it walks the referenced PO's
 * lines and keeps the first occurrence of each distinct month, in line order. For a single row it
 * formats only that row's customer PO line date. getSplitList builds one ReleaseMonthValueSplit
 * per month in that same order, and getSplitValue hands back the split's month. The filter panel,
 * getFilterList, getVisualFilter and isInFilter share a from/to month range that is compared as
 * text.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;

import norian.swing.Message;
import ingen.oasis.controls.date.LabeledFTTimeframeComboMonth;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

public class ReleaseMonth extends TextField {

	/**
	 * Zero-padded yyyy-MM strings sort in date order, which lets isInFilter compare months as
	 * plain strings.
	 */
	SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM");

	@Override
	public String getName() {
		return "ReleaseMonth";
	}

	@Override
	public String getDisplayName() {
		return "Release Month";
	}

	@Override
	public String getColumnName() {
		return "Release Month";
	}

	@Override
	public String getDescription() {
		return "Release date by month for line";
	}

	/**
	 * Returns null when the object is neither a set nor a row, the set has no referenced PO, or no
	 * line has a released date.
	 */
	@Override
	public Object getValue(UserContext context, Object oTransaction) throws Exception {
		String strResult = null;
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;

			ArrayList<String> alReleasedDates = new ArrayList<String>();

			if (tset.getReferencedPO() != null) {
				CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
				for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
					CHSC_POLINE poLine = po.getLine(nIndex);
					Date releasedDate = poLine.getReleasedDate();
					if (releasedDate != null && releasedDate instanceof Date) {
						String strReleasedDate = dateFormat.format(releasedDate);
						if (!alReleasedDates.contains(strReleasedDate)) {
							// strResult starts null, so a set with no dated lines returns null
							// rather than an empty string; the first month turns it into "" and
							// each later new month gets a "; " separator, e.g. lines released in
							// April, April and June give "2012-04; 2012-06".
							if (strResult == null) {
								strResult = "";
							}
							else if (!StringExtras.isBlankNULL(strResult)) {
								strResult += "; ";
							}
							strResult += strReleasedDate;
							alReleasedDates.add(strReleasedDate);
						}
					}
				}
			}
		}
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			// A row uses its own customer PO line rather than the referenced PO, and yields
			// exactly one month.
			Date releasedDate = row.getCustomerPOLine().getReleasedDate();
			if (releasedDate != null && releasedDate instanceof Date) {
				strResult = dateFormat.format(releasedDate);
			}

		}

		return strResult;
	}

	/**
	 * Only a ReleaseMonthValueSplit replaces the value with its stored month; any other split
	 * passes the incoming value through unchanged.
	 */
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (split instanceof ReleaseMonthValueSplit) {
			return split.getValue();
		}
		return oValue;
	}

	/**
	 * Repeats getValue's walk so each distinct month becomes one split holding its yyyy-MM string;
	 * with no released dates an empty array is returned.
	 */
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception {
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		if (oTransaction instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oTransaction;
			ArrayList<String> alReleasedDates = new ArrayList<String>();
			if (tset.getReferencedPO() != null) {
				CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
				for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
					CHSC_POLINE poLine = po.getLine(nIndex);
					Date releasedDate = poLine.getReleasedDate();
					if (releasedDate != null && releasedDate instanceof Date) {
						String strReleasedDate = dateFormat.format(releasedDate);
						if (!alReleasedDates.contains(strReleasedDate)) {
							ReleaseMonthValueSplit ReleaseMonthSplit = new ReleaseMonthValueSplit(this, strReleasedDate);
							alISplits.add(ReleaseMonthSplit);
							alReleasedDates.add(strReleasedDate);
						}
					}
				}
			}
		}
		else if (oTransaction instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) oTransaction;
			Date releasedDate = row.getCustomerPOLine().getReleasedDate();
			if (releasedDate != null && releasedDate instanceof Date) {
				String strReleasedDate = dateFormat.format(releasedDate);
				ReleaseMonthValueSplit ReleaseMonthSplit = new ReleaseMonthValueSplit(this, strReleasedDate);
				alISplits.add(ReleaseMonthSplit);
			}

		}

		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits) {
			arrISplits[nIndex] = split;
			nIndex++;
		}

		return arrISplits;
	}

	@Override
	public boolean canSplit() {
		return true;
	}

	@Override
	public Object getExampleValue() {
		return "2012-04";
	}

	/**
	 * Builds a single month-range combo; getFilterList reads it back as the panel's first
	 * component, so nothing may be added before it.
	 */
	@Override
	public JPanel getFilterPanel(UserContext context, ArrayList alFilterValues) throws Exception {
		javax.swing.JPanel pnl = new javax.swing.JPanel();
		pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

		LabeledFTTimeframeComboMonth cmbMonth = new LabeledFTTimeframeComboMonth();
		cmbMonth.setCaption("Release Month ");

		if (alFilterValues != null && !alFilterValues.isEmpty()) {
			// convert stored values to the yyyy-MM form, e.g. 2012-04
			String strFrom = (String) alFilterValues.get(0);
			// The stored list holds from at index 0 and to at index 1.
			String strTo = (String) alFilterValues.get(1);
			strFrom = TimeframeCombo.getVisual(strFrom, true);
			strTo = TimeframeCombo.getVisual(strTo, true);
			strFrom = NString.removeChars(strFrom, "'");
			strTo = NString.removeChars(strTo, "'");
			// After the quotes are removed from getVisual's result, characters 0-3 and 4-5 are
			// joined with a dash, e.g. 201911 becomes 2019-11.
			strFrom = strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
			strTo = strTo.substring(0, 4) + "-" + strTo.substring(4, 6);
			cmbMonth.setValue(strFrom, strTo);
		}

		pnl.add(cmbMonth);

		return pnl;
	}

	/**
	 * An invalid range shows a message and yields an empty list; otherwise from and to are added
	 * only when both are present.
	 */
	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = new ArrayList<Object>();
		LabeledFTTimeframeComboMonth cmbMonth = (LabeledFTTimeframeComboMonth) pnl.getComponents()[0];

		String strRet = cmbMonth.validateDateRange();
		if (!NString.blank(strRet)) {
			Message.msg(pnl, "Invalid Date Range", strRet);
		}
		else {
			String strFrom = formatSortValue(context, cmbMonth.getValueFrom());
			String strTo = formatSortValue(context, cmbMonth.getValueTo());
			// A value of "-" counts as unset, so a half-filled range adds no bounds at all.
			if (!NString.blank(strFrom) && strFrom.compareTo("-") != 0 && !NString.blank(strTo) && strTo.compareTo("-") != 0) {
				al.add(formatSortValue(context, cmbMonth.getValueFrom()));
				al.add(formatSortValue(context, cmbMonth.getValueTo()));
			}
		}
		return al;
	}

	/**
	 * Reads the panel again through getFilterList, so an invalid range shows its message here too;
	 * an empty list falls back to the inherited text.
	 */
	@Override
	public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
		ArrayList<Object> al = getFilterList(context, pnl);
		if (al.isEmpty()) {
			return super.getVisualFilter(context, pnl);
		}
		return getName() + " From " + al.get(0) + " to " + al.get(1);
	}

	/**
	 * A value that is not a String is compared as the empty string.
	 */
	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues) {
		String strValue = "";
		if (oValue instanceof String) {
			strValue = (String) oValue;
		}

		String strFrom = (String) alFilterValues.get(0);
		String strTo = (String) alFilterValues.get(1);
		strFrom = TimeframeCombo.getVisual(strFrom, true);
		strTo = TimeframeCombo.getVisual(strTo, true);
		strFrom = NString.removeChars(strFrom, "'");
		strTo = NString.removeChars(strTo, "'");
		strFrom = strFrom.substring(0, 4) + "-" + strFrom.substring(4, 6);
		strTo = strTo.substring(0, 4) + "-" + strTo.substring(4, 6);
		// Passes when both bounds are blank or "-", or when the value lies between from and to
		// inclusive by case-insensitive text order, e.g. 2012-05 is inside 2012-04..2012-06.
		if (((NString.blank(strTo) || strTo.compareToIgnoreCase("-") == 0) && (NString.blank(strFrom) || strFrom.compareToIgnoreCase("-") == 0))
			|| (strValue.compareToIgnoreCase(strFrom) >= 0 && 
					strValue.compareToIgnoreCase(strTo) <= 0)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean evaluatesFilter() {
		return true;
	}

	@Override
	public boolean evaluatesSplit() {
		return true;
	}
}
