/*
 * Lists the distinct months, as yyyy-MM, in which a transaction set's rows or a single row
 * shipped, and lets reports split and filter on those months. getValue clears the shared
 * alShippedDates list, then feeds each row to addLineShipments, which appends only months not yet
 * seen. getSplitList turns that joined text back into one split per month. getFilterPanel builds a
 * month range combo, getFilterList reads it back as from and to bounds, and isInFilter compares a
 * value against those stored bounds.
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
import ingen.oasis.controls.date.LabeledFTTimeframeComboMonth;
import ingen.oasis.controls.date.TimeframeCombo;
import norian.util.NString;

public class ShipMonth extends TextField {
	
	/**
	 * Formats ship dates as year and month, so every date in the same month yields the same key
	 * and the text order of keys follows the calendar.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
	
	/**
	 * Months already appended during the current getValue call; it lives on the instance, so
	 * addLineShipments only drops duplicates correctly after getValue has cleared it.
	 */
	ArrayList<String> alShippedDates = new ArrayList<String>();

  @Override
  public String getName()
  {
    return "ShipMonth";
  }
  
  @Override
  public String getDisplayName()
  {
    return "Ship Month";
  }
  
  @Override
  public String getColumnName()
  {
    return "Ship Month";
  }
  
  @Override
  public String getDescription()
  {
    return "Ship date by month for line";
  }

  @Override
  public Object getValue(UserContext context, Object o) throws Exception
  {
  	// Stays null when the object is neither a set nor a row, or when no row has a shipment line of
  	// date type 2 with a ship date.
  	String str = null;
    
    if(o instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) o;
      alShippedDates.clear();
      
      for (ITransactionSetRow row : tset.getRows())
      {
      	// The running text is passed along so months from later rows are appended after those of
      	// earlier rows, and a month already listed by an earlier row is skipped.
      	str = addLineShipments(context, str, row);
      }
    }
    else if(o instanceof ITransactionSetRow)
    {
    	alShippedDates.clear();
      ITransactionSetRow row = (ITransactionSetRow) o;
      str = addLineShipments(context, null, row);
    }    
    return str;
  }
  
  // Appends each distinct formatted ship date of date type 2 lines, separated by "; "
  String addLineShipments(UserContext context, String strIn,
    ITransactionSetRow row) throws Exception
  {
    String str = strIn;
    for(CHSC_SHIPMENTLINE sl : row.getShipments())
    {
      if(sl.getDateType() == 2)
      {
        Date shippedDate = sl.getDateShipped();
        
        if(shippedDate != null && shippedDate instanceof Date)
        {
        	String strShippedDate = dateFormat.format(shippedDate);
        	
        	if (!alShippedDates.contains(strShippedDate))
          {
            // The first month starts from an empty string with no separator, and later ones get ";
            // " first; for example, ship dates in April, April and May of 2012 give "2012-04;
            // 2012-05".
            if(str == null) str = "";
            else if(!StringExtras.isBlankNULL(str)) str += "; ";
            str += strShippedDate;
            alShippedDates.add(strShippedDate);
          }
        }
      }
    }
    return str;
  }
  
  public ISplit[] getSplitList(UserContext context, Object oTransaction)
    throws Exception
  {
    ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
    // Recomputes the joined month text, then each month becomes its own split at percentage 1.0,
    // so a transaction shipped in two months counts fully in both.
    String str = (String)getValue(context, oTransaction);
    if(!StringExtras.isBlankNULL(str))
    {
    	String[] arrValues = NString.tokenize(str, ";");
    	for(String strValue : arrValues)
    	{
    		PercentageSplit split = new PercentageSplit(this, strValue.trim());
    		split.setPercentage(1.0);
    		alISplits.add(split);
    	}    	
    }
    else
    {
    	// A transaction with no qualifying shipment still gets one split, with empty text.
    	PercentageSplit split = new PercentageSplit(this, "");
  		split.setPercentage(1.0);
  		alISplits.add(split);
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
  public Object getSplitValue(UserContext context, Object oTransaction,
    Object oValue, ISplit split) throws Exception
  {
    IField splitField = split.getField();
    // Only a split built by a field of this name replaces the value; splits from other fields
    // leave the incoming value unchanged.
    if(StringExtras.isEqualNULL(splitField.getName(), getName()))
    {
      return split.getValue();
    }
    return oValue;
  }
  
  @Override
  public Object getExampleValue()
  {
    return "2012-04";
  }
  
  @Override
	public JPanel getFilterPanel(UserContext context, ArrayList alFilterValues)
		throws Exception
	{
  	JPanel pnl = new JPanel();
  	
  	pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
  	  	
    LabeledFTTimeframeComboMonth cmbMonth = new LabeledFTTimeframeComboMonth();
    cmbMonth.setCaption("Ship Month ");
    
    // Entries 0 and 1 hold the stored from and to bounds; once quotes are removed each needs at
    // least six characters, the first four read as year and the next two as month, so 201204 shows
    // as 2012-04.
    if (alFilterValues != null && !alFilterValues.isEmpty())
    {
	    String strFrom = (String) alFilterValues.get(0);
	    String strTo = (String) alFilterValues.get(1);
	    
	    strFrom = TimeframeCombo.getVisual(strFrom, true);
	    strTo = TimeframeCombo.getVisual(strTo, true);
	    
	    strFrom = NString.removeChars(strFrom, "'");
	    strTo = NString.removeChars(strTo, "'");
	    
	    strFrom = strFrom.substring(0,4)  + "-" +  strFrom.substring(4,6);
	    strTo = strTo.substring(0,4)  + "-" +  strTo.substring(4,6);
	    
	    cmbMonth.setValue(strFrom, strTo);
    }
	
		pnl.add(cmbMonth);
		return pnl;
	}
  
  @Override
  public ArrayList getFilterList(UserContext context, JPanel pnl)
    throws Exception
  {
  	ArrayList<Object> al = new ArrayList<Object>();
  	
  	// Depends on getFilterPanel having added the month combo as the panel's first component.
  	LabeledFTTimeframeComboMonth cmbMonth = (LabeledFTTimeframeComboMonth) pnl.getComponents()[0];
  	
  	String strRet = cmbMonth.validateDateRange();
  	
		// An invalid range shows the message and leaves the list empty, so no bounds are returned.
		if (!NString.blank(strRet))
		{
			Message.msg(pnl, "Invalid Date Range", strRet);
		}
		else
		{
			String strFrom = formatSortValue(context, cmbMonth.getValueFrom());
			String strTo = formatSortValue(context, cmbMonth.getValueTo());
			
			// Bounds are stored only when both are present and neither is just the bare separator.
			if (!NString.blank(strFrom) && strFrom.compareTo("-") != 0 && !NString.blank(strTo) && strTo.compareTo("-") != 0)
			{
				al.add(formatSortValue(context, cmbMonth.getValueFrom()));
				al.add(formatSortValue(context, cmbMonth.getValueTo()));
			}
		}
	
		return al;
  }
  
  @Override
	public String getVisualFilter(UserContext context, JPanel pnl)
		throws Exception
	{
		ArrayList<Object> al = getFilterList(context, pnl);
		// With no usable range the parent's filter text is used instead of the From/to
		// description.
		if (al.isEmpty()) return super.getVisualFilter(context, pnl);
		return getName() + " From " + al.get(0) + " to "
				+ al.get(1);
	}
  
  @Override
  public boolean evaluatesFilter()
  {
    return true;
  }
  
  @Override
  public boolean isInFilter(UserContext context,
		  
    Object oValue, ArrayList alFilterValues)
  {
    String strValue = "";
    
    // A value that is not text is compared as an empty string.
    if(oValue instanceof String)
    {
      strValue = (String) oValue;
    }
        
    String strFrom = (String) alFilterValues.get(0);
    String strTo = (String) alFilterValues.get(1);
    
    strFrom = TimeframeCombo.getVisual(strFrom, true);
    strTo = TimeframeCombo.getVisual(strTo, true);
    
    strFrom = NString.removeChars(strFrom, "'");
    strTo = NString.removeChars(strTo, "'");
    
    strFrom = strFrom.substring(0,4)  + "-" +  strFrom.substring(4,6);
    strTo = strTo.substring(0,4)  + "-" +  strTo.substring(4,6);
    
    // When both bounds are blank or only "-", every value passes; otherwise both bounds are
    // inclusive and yyyy-MM text orders by year then month, so with 2012-03 to 2012-05 the value
    // 2012-04 passes and 2012-06 fails.
    if((NString.blank(strTo) || strTo.compareToIgnoreCase("-") == 0)
      && (NString.blank(strFrom) || strFrom.compareToIgnoreCase("-") == 0))
      return true;
    if(strValue.compareToIgnoreCase(strFrom) < 0) return false;
    if(strValue.compareToIgnoreCase(strTo) > 0) return false;
    return true;
  }
}
