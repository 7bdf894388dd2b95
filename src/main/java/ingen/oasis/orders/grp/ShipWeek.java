/*
 * Lists the distinct ship weeks of a transaction set's rows, or of one row, as two-digit
 * week-of-year numbers, and lets reports split on them. getValue clears the shared alShippedDates
 * list and feeds each row to addLineShipments, which appends unseen weeks; getSplitList splits
 * that text back into one entry per week.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

public class ShipWeek extends TextField {
	
	/**
	 * Gives only the week of the year, so the same week number in different years produces the
	 * same key and is listed once.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("ww");
	
	/**
	 * Weeks already appended during the current getValue call; getValue clears it first so
	 * addLineShipments drops duplicates within one call only.
	 */
	ArrayList<String> alShippedDates = new ArrayList<String>();

  @Override
  public String getName()
  {
    return "ShipWeek";
  }
  
  @Override
  public String getDisplayName()
  {
    return "Ship Week";
  }
  
  @Override
  public String getColumnName()
  {
    return "Ship Week";
  }
  
  @Override
  public String getDescription()
  {
    return "Ship date by week for line";
  }

  @Override
  public Object getValue(UserContext context, Object o) throws Exception
  {
  	// Stays null when the object is neither a set nor a row, or no shipment line of date type 2
  	// has a ship date.
  	String str = null;
    
    if(o instanceof ITransactionSet)
    {
      ITransactionSet tset = (ITransactionSet) o;
      alShippedDates.clear();
      
      for (ITransactionSetRow row : tset.getRows())
      {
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
  
  // Appends each distinct formatted ship week of date type 2 lines, separated by "; "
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
            // The first week starts from an empty string with no separator and later ones get "; "
            // first; shipments in weeks 14, 14 and 15 give "14; 15".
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
    String str = (String)getValue(context, oTransaction);
    // Each week becomes its own split at percentage 1.0, so a transaction shipped in two weeks
    // counts fully in both; with no weeks a single empty split is returned.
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
    // Only a split built by a field of this name replaces the value; other splits leave it
    // unchanged.
    if(StringExtras.isEqualNULL(splitField.getName(), getName()))
    {
      return split.getValue();
    }
    return oValue;
  }
  
  @Override
  public Object getExampleValue()
  {
    return "01";
  }
  
  @Override
  public boolean evaluatesFilter()
  {
    return false;
  }
}
