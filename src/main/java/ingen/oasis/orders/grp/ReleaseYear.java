/*
 * Report field that shows the release year of purchase order lines as four-digit text, and lets
 * reports group and filter by that year. For a whole transaction set, getValue joins each distinct
 * year found on the referenced PO's lines with "; ". For a single row, it gives the year of that
 * row's customer PO line. getSplitList builds one ReleaseYearValueSplit per distinct year found
 * among the set's rows, and getSplitValue returns that split's year. The filter panel,
 * getFilterList and isInFilter pass a from/to pair of year strings between them, with the lower
 * bound at index 0 and the upper bound at index 1.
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
import ingen.oasis.controls.date.LabeledFTTimeframeComboYear;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

public class ReleaseYear extends TextField
{
	@Override
	public String getName()
	{
		return "ReleaseYear";
	}

	@Override
	public String getDisplayName()
	{
		return "Release Year";
	}

	@Override
	public String getColumnName()
	{
		return "Release Year";
	}

	@Override
	public String getDescription()
	{
		return "Release date by year for line";
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		// The "yyyy" pattern matches the one ReleaseYearValueSplit uses, so the years built here
		// compare equal to the years it formats when it sums per year.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		String str = null;
		if(o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			// Holds the years already appended so that each year appears once, in PO line order.
			// Lines dated 2012, 2011 and 2012 give "2012; 2011".
			ArrayList<String> alReleasedDates = new ArrayList<String>();
			if(tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				for(int nIndex = 0; nIndex < po.getRowCount(); nIndex++)
				{
					CHSC_POLINE poLine = po.getLine(nIndex);
					Date releasedDate = poLine.getReleasedDate();
					if(releasedDate != null && releasedDate instanceof Date)
					{
						String strReleasedDate = dateFormat.format(releasedDate);
						if(alReleasedDates.contains(strReleasedDate) == false)
						{
							// str stays null until the first dated line, so a PO with no released
							// dates yields null. The first year is appended to an empty string,
							// and each later year gets a "; " separator first.
							if(str == null)
							{
								str = "";
							}
							else
							{
								if(StringExtras.isBlankNULL(str) == false)
								{
									str = str + "; ";
								}
							}

							str = str + strReleasedDate;
							alReleasedDates.add(strReleasedDate);
						}	
					}
				}
			}
		}
		else if(o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			// The set branch reads the referenced PO's own lines, but a row reads its customer PO
			// line. A row with no released date returns null.
			Date releasedDate = row.getCustomerPOLine().getReleasedDate();
			if(releasedDate != null && releasedDate instanceof Date)
			{
				String strReleasedDate = dateFormat.format(releasedDate);
				str = strReleasedDate;
			}	
		}
		
		return str;
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// The split carries the year string it was built with, so the grouped value is that year
		// and not the incoming value.
		if(split instanceof ReleaseYearValueSplit)
			return split.getValue();

		return oValue;
	}	
	
	public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
	{
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		if(oTransaction instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oTransaction;
			// Rows without a released date get no split, and a repeated year is skipped, so each
			// year gets one split in the order the rows first show it.
			ArrayList<String> alReleasedDates = new ArrayList<String>();
			for(ITransactionSetRow row : tset.getRows())
			{
				CHSC_POLINE poLine = row.getCustomerPOLine();
				Date releasedDate = poLine.getReleasedDate();
				if(releasedDate != null && releasedDate instanceof Date)
				{
					String strReleasedDate = dateFormat.format(releasedDate);
					if(alReleasedDates.contains(strReleasedDate) == false)
					{
						ReleaseYearValueSplit ReleaseYearSplit = new ReleaseYearValueSplit(this, strReleasedDate);
						alISplits.add(ReleaseYearSplit);	
						alReleasedDates.add(strReleasedDate);
					}
				}
			}
		}
		else if(oTransaction instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oTransaction;
			Date releasedDate = row.getCustomerPOLine().getReleasedDate();
			if(releasedDate != null && releasedDate instanceof Date)
			{
				String strReleasedDate = dateFormat.format(releasedDate);
				ReleaseYearValueSplit ReleaseYearSplit = new ReleaseYearValueSplit(this, strReleasedDate);
				alISplits.add(ReleaseYearSplit);	
			}	
		}		

		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for(ISplit split : alISplits)
		{
			arrISplits[nIndex] = split;
			nIndex++;
		}

		return arrISplits;
	}	
	
	@Override
	public boolean canSplit()
	{
		return true;
	}

	@Override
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
		
		// The stored list must hold both bounds, from at index 0 and to at index 1. Each bound is
		// converted for display and stripped of single quotes before it is put into the combo.
		if(alFilterValues != null && alFilterValues.isEmpty() == false)
		{
			String strFrom = (String)alFilterValues.get(0);
			String strTo = (String)alFilterValues.get(1);

			strFrom = TimeframeCombo.getVisual(strFrom, true);
			strTo = TimeframeCombo.getVisual(strTo, true);				
			strFrom = NString.removeChars(strFrom, "'");
			strTo = NString.removeChars(strTo, "'");
				
			cmbYear.setValue(strFrom, strTo);
		}		
		// The combo must stay the panel's first component, because getFilterList reads it back
		// from index 0.
		pnl.add(cmbYear);
		
		return pnl;
	}

	@Override
	public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
	{
		ArrayList<Object> al = new ArrayList<Object>();
		LabeledFTTimeframeComboYear cmbYear = (LabeledFTTimeframeComboYear)pnl.getComponents()[0];
		String strRet = cmbYear.validateDateRange();
		// If validateDateRange returns a message, the message is shown and an empty list is
		// returned, so no filter is stored.
		if (NString.blank(strRet) == false)
		{
			Message.msg(pnl, "Invalid Date Range", strRet);
		}
		else
		{
			String strFrom = formatSortValue(context, cmbYear.getValueFrom());
			String strTo = formatSortValue(context, cmbYear.getValueTo());
			// The pair is stored only when both bounds are non-blank and not "-". Leaving either
			// bound open yields an empty list.
			if(NString.blank(strFrom) == false && strFrom.compareTo("-") != 0 && NString.blank(strTo) == false && strTo.compareTo("-") != 0)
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
		ArrayList<Object> al = getFilterList(context, pnl);
		// This calls getFilterList, so an invalid range can show its message here as well. An
		// empty list falls back to the base class description.
		if(al.isEmpty())
			return super.getVisualFilter(context, pnl);
		return getName() + " From " + al.get(0) + " to " + al.get(1);
	}		

	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues)
	{
		String strValue = "";
		if(oValue instanceof String)
			strValue = (String)oValue;
		
		String strFrom = (String)alFilterValues.get(0);
		String strTo = (String)alFilterValues.get(1);
			
		strFrom = TimeframeCombo.getVisual(strFrom, true);
		strTo = TimeframeCombo.getVisual(strTo, true);				
		strFrom = NString.removeChars(strFrom, "'");
		strTo = NString.removeChars(strTo, "'");
			
		// When both bounds are blank or "-", every value is accepted. Otherwise the value must lie
		// between the bounds inclusive, compared as case-insensitive text. With converted bounds
		// "2011" and "2013", "2012" passes and "2014" fails; four-digit years sort the same as
		// text and as numbers.
		if( (NString.blank(strTo) || strTo.compareToIgnoreCase("-") == 0) && (NString.blank(strFrom) || strFrom.compareToIgnoreCase("-") == 0) )
			return true;
		else if(strValue.compareToIgnoreCase(strFrom) >= 0 && strValue.compareToIgnoreCase(strTo) <= 0)
			return true;
		else 
			return false;			
		
	}	

	@Override
	public boolean evaluatesFilter()
	{
		return true;
	}
}
