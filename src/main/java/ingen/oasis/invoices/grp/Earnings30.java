/*
 * Aging report currency field that reports an invoice's earnings only when its due date is no more
 * than 30 days past, including any future due date, and an empty Currency otherwise. It reads the
 * due date through the DueDate field, compares it with cutoffs 30, 60 and 90 days before the
 * current moment, and takes the amount from the Earnings field. Sets and rows follow identical
 * logic.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/////
//	This takes the TransactionSet row, and computes the earnings for that row
///
public class Earnings30 extends CurrencyField 
{
	////////
	//	Methods
	/////
	public String	getName() 			{return "Earnings30";}
	/**
	 * The label uses the HTML entity for a less-than sign, unlike the raw character in Earnings90.
	 */
	public String	getDisplayName() 	{return "Earnings &lt;30";}
	public String	getColumnName() 	{return "Earn under 30";}
	public String	getDescription() 	{return "Invoice earnings due under 30 days";}
	
	
	public Object	getValue(UserContext context, Object oSource) throws Exception
	{
		//	try and get the row from the source
		BigDecimal bd = null;
		
		// Cutoffs keep the current time of day, so a due date stored at midnight 30 days back is
		// already before c30.
		Calendar c30 = Calendar.getInstance();
		c30.add(Calendar.DAY_OF_YEAR, -30);
		
		Calendar c60 = Calendar.getInstance();
		c60.add(Calendar.DAY_OF_YEAR, -60);
		
		Calendar c90 = Calendar.getInstance();
		c90.add(Calendar.DAY_OF_YEAR, -90);
		
		if(oSource instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null)
			{
				DueDate dueDate = new DueDate();
				// A missing due date, like a missing invoice or an unknown source type, yields an
				// empty Currency.
				if(dueDate.getValue(context, oSource) != null)
				{
					//	get the date and compare
					Calendar c = Calendar.getInstance();
					c.setTime((Date)dueDate.getValue(context, oSource));
					
					// Any due date before c30 returns empty, and the c90 and c60 tests give that
					// same result. Example: due 10 days ago or next week reaches Earnings; due 45
					// days ago does not.
					if(c.before(c90))
						return new Currency(bd);
					
					if(c.before(c60))
						return new Currency(bd);
					
					if(c.before(c30))
						return new Currency(bd);
					
					Earnings earnings = new Earnings();
					return earnings.getValue(context, oSource);
				}
			}
		}
		else if(oSource instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow)oSource;	
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null)
			{
				DueDate dueDate = new DueDate();
				if(dueDate.getValue(context, oSource) != null)
				{
					//	get the date and compare
					Calendar c = Calendar.getInstance();
					c.setTime((Date)dueDate.getValue(context, oSource));
					
					if(c.before(c90))
						return new Currency(bd);
					
					if(c.before(c60))
						return new Currency(bd);
					
					if(c.before(c30))
						return new Currency(bd);
					
					Earnings earnings = new Earnings();
					return earnings.getValue(context, oSource);
				}
			}
		}
		
	    return new Currency(bd);
	}
	public boolean	isTotalable()		{return true;}
    public Object	getExampleValue()	{return new Currency(new BigDecimal(10));}
}
