/*
 * Report date column for the manually keyed entry date of the PO referenced by a transaction set
 * or by a row's owning set, returning null when there is no PO. It also supplies a sort key that
 * rewrites the displayed date in year-month-day order.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.print.Styles;

import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.NString;

public class POEntryDate extends DateField
{

	public String getName()
	{
		return "POEntryDate";
	}
	
	public String getDisplayName()
	{
		return "PO Entry Date";
	}
	
	public String getColumnName()
	{
		return "PO Entry Date";
	}
	
	public String getDescription()
	{
		return "Order entry date - Manually Keyed Different than create date";
	}

	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		Date date = null;
		
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			_CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null )
			{
				date = po.getEntryDate();
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			_CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null )
			{
				date = po.getEntryDate();
			}
		}
		
		return date;
	}
	
	/**
	 * Round-trips through the display format: the formatted text is parsed back by Styles.DParse
	 * and rewritten as yyyy-MM-dd, so text sorting follows date order. Blank text, or text that
	 * DParse cannot turn into a date, is returned as displayed.
	 */
	public String formatSortValue( UserContext context, Object oValue ) throws Exception
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
		String strDate = formatValue( context, oValue );
		
		if ( !NString.blank( strDate ) )
		{
			Date date = Styles.getInstance().DParse(strDate);
		
			if ( date != null && date instanceof Date )
			{
				strDate = dateFormat.format(date);
			}			
		}
		
		return strDate;
	}
	
	public Object getExampleValue( )
	{
		return "Apr 01, 2012";
	}
}
