/*
 * Aging report currency field that reports an invoice's earnings only when its due date falls
 * between 60 and 30 days before now, and an empty Currency otherwise. The due date comes from the
 * DueDate field and is tested against cutoffs 30, 60 and 90 days before the current moment. The
 * amount comes from the Earnings field, and sets and rows follow identical logic.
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
public class Earnings3060 extends CurrencyField 
{
	////////
	//	Methods
	/////
	public String	getName() 			{return "Earnings3060";}
	public String	getDisplayName() 	{return "Earnings 30 to 60";}
	public String	getColumnName() 	{return "Earn 30-60";}
	public String	getDescription() 	{return "Invoice earnings due between 30 and 60 days";}
	
	
	public Object	getValue(UserContext context, Object oSource) throws Exception
	{
		//	try and get the row from the source
		BigDecimal bd = null;
		
		// Cutoffs keep the current time of day, so each boundary shifts with the hour of the call.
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
				// A missing due date, a missing invoice or an unknown source type yields an empty
				// Currency.
				if(dueDate.getValue(context, oSource) != null)
				{
					//	get the date and compare
					Calendar c = Calendar.getInstance();
					c.setTime((Date)dueDate.getValue(context, oSource));
					
					// Tests run from the oldest cutoff, so a date before c60 is settled before the
					// c30 test can claim it.
					if(c.before(c90))
						return new Currency(bd);
					
					if(c.before(c60))
						return new Currency(bd);
					
					// Reached only when the date is on or after c60. Example: due 45 days ago
					// gives Earnings, while due 20 or 70 days ago gives empty.
					if(c.before(c30))
					{
						Earnings earnings = new Earnings();
						return earnings.getValue(context, oSource);
					}
					
					return new Currency(bd);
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
				// DueDate reaches the invoice through the row's parent set, so a row is aged
				// exactly like its set.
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
					{
						Earnings earnings = new Earnings();
						return earnings.getValue(context, oSource);
					}
					
					return new Currency(bd);
				}
			}
		}
		
	    return new Currency(bd);
	}
	public boolean	isTotalable()		{return true;}
    public Object	getExampleValue()	{return new Currency(new BigDecimal(10));}
}
