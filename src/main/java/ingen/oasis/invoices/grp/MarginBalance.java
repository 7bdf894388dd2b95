/*
 * Computes, for sell invoices, the profit still unbalanced by payments received. It combines three
 * other fields: the margin fraction from MarginPercentage, the profit from Profit, and the amount
 * received from Received. The result is profit minus margin times received. It is zero when the
 * amount received equals the invoice total, and equals the full profit when the received amount is
 * null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * Currency field reporting the margin balance for a sell invoice transaction set
 */
public class MarginBalance extends CurrencyField
{

	public String getName()
	{
		return "MarginBalance";
	}

	public String getDisplayName()
	{
		return "Margin Balance";
	}

	public String getColumnName()
	{
		return "MgnBal";
	}

	public String getDescription()
	{
		return "Margin Balance on the Invoice";
	}

	public Object getValue(UserContext context, Object oSource)
			throws Exception
	{
		BigDecimal bd = null;
		BigDecimal bdMarg = null;
		BigDecimal bdProf = null;
		BigDecimal bdRece = null;
		
		if (oSource instanceof TransactionSet) 
		{
			TransactionSet tset = (TransactionSet)oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if((invoice != null) && (invoice.isSell()))
			{
				
				//Get the margin of the total set
				MarginPercentage marginPct = new MarginPercentage();
				PercentTotaller pct = (PercentTotaller)marginPct.getValue(context, oSource);
				bdMarg = pct.getPercent();
				// Converts the percentage to a fraction. Division by 100 always terminates, so
				// BigDecimal.divide without a scale cannot throw here.
				bdMarg = bdMarg.divide(new BigDecimal(100));
				
				//Get the profit amount
				Profit Profit1 = new Profit();
				Currency currProf= (Currency) Profit1.getValue(context, oSource);
				bdProf = currProf.get(Currency.getDefaultCurrency());
				
				//Get the total amount received
				Received Received1 = new Received();
				Currency currReceived = (Currency) Received1.getValue(context, oSource);
				bdRece = currReceived.get(Currency.getDefaultCurrency());
				
				if((bdRece != null) && bdRece.equals(invoice.getTotalPrice()))
				{
					bd = new BigDecimal(0);
				}
				else
				{
					if(bdRece != null)
					{
						// For example, a margin of 25% (0.25), profit 100 and received 200 give
						// 100 - 0.25 * 200 = 50.
						bd=  bdMarg.multiply(bdRece);
						bd = bdProf.subtract(bd);
								
					}
					else
					{
						bd = bdProf;
					}
				}	
				
			}
		} 
		else if (oSource instanceof TransactionSetRow) // total to summarize does not make sense
		{
			
		}
		// For rows, buy invoices or a missing invoice, bd stays null and the Currency is built
		// from null.
		return new Currency(bd);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(10));
	}
	}
