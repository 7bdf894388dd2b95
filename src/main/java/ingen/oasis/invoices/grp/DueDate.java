/*
 * Report date field that resolves an invoice transaction set, or one of its rows through the row's
 * parent set, to the due date of the invoice it references, and turns that date into a sortable
 * text key. The Earnings aging fields read getValue here to place earnings into day buckets.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.print.Styles;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.NString;

public class DueDate extends DateField 
{
	////////
	//	Methods
	/////
	public String	getName() 			{return "DueDate";}
	public String	getDisplayName() 	{return "Due Date";}
	public String	getColumnName() 	{return "Due Date";}
	public String	getDescription() 	{return "Date invoice is due";}
	
	
	/**
	 * Any other source type, or a set with no referenced invoice, yields null.
	 */
	public Object	getValue(UserContext context, Object oSource) throws Exception
	{
		Date d = null;
		
		if(oSource instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet)oSource;
			if(tset.getReferencedInvoice() != null)
				d = tset.getReferencedInvoice().getDueDate();
		}
		else if(oSource instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow)oSource;
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			if(tset.getReferencedInvoice() != null)
				d = tset.getReferencedInvoice().getDueDate();
		}

		return d;
	}
	

	/**
	 * Rewrites the display text as yyyy-MM-dd so that text order equals date order, e.g. "Apr 01,
	 * 2012" becomes "2012-04-01" when Styles parses it; blank or unparsed text is returned
	 * unchanged.
	 */
	public String formatSortValue(UserContext context, Object oValue) throws Exception
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = formatValue(context, oValue);
		
		if(!NString.blank(strDate))
		{
			Date d = Styles.getInstance().DParse(strDate);
			if(d != null && d instanceof Date)
				strDate = dateFormat.format(d);
		}
		return strDate;
	}
	public Object	getExampleValue()	{return "Apr 01, 2012";}    
}
