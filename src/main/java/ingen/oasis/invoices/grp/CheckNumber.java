/*
 * Provides a report column listing the check numbers of the payments on the invoice a
 * TransactionSet refers to, and lets a report split a transaction into one group per check.
 * getValue joins the non-blank check numbers with "; ". getSplitList re-parses that same text on
 * ";" to build the splits, so the two separators must stay in step. getSplitValue then returns
 * each split's own check number for this field.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.NString;

public class CheckNumber extends TextField
{
	public CheckNumber()
	{
	}

	public String getName()
	{
		return "CheckNumber";
	}

	public String getDisplayName()
	{
		return "Check Number";
	}

	public String getColumnName()
	{
		return "Check Number";
	}

	public String getDescription()
	{
		return "Check Number (list) - Checks for this invoice";
	}

	public int getDefaultWidth()
	{
		return 75;
	}

	public Object getValue(UserContext uc, Object oSource) throws Exception
	{
		String strCheckNumbers = null;

		if( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet)oSource;

			if (tset.getReferencedInvoice() != null)
			{
				CHSC_INVOICE invoice = tset.getReferencedInvoice();
				CHSC_PAYMENT[] payments = invoice.getPayments(uc);
				
				if((payments != null) && (payments.length > 0))
				{
					for(int i = 0; i < payments.length; i++)
					{
						CHSC_PAYMENT payment = payments[i];
						if(!NString.blank(payment.getCheckNumber()))
						{
							// The first non-blank check number starts the text, and each later one
							// gets "; " before it, so payments "101", blank and "205" give "101;
							// 205". With no invoice, or no non-blank check numbers, the result
							// stays null.
							if(strCheckNumbers == null)
							{
								strCheckNumbers = "";
							}
							else
							{
								if(!StringExtras.isBlankNULL(strCheckNumbers))
									strCheckNumbers += "; ";
							}
							strCheckNumbers += payment.getCheckNumber();
						}
					}
				}
			}
		}
		return strCheckNumbers;
	}
	
	public ISplit[] getSplitList(UserContext uc, Object oTransaction) throws Exception
	{	
		ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
	
		String str = (String)getValue(uc, oTransaction);
		
		if(!StringExtras.isBlankNULL(str))
		{			
			String[] arrValues = NString.tokenize( str, ";");
			// Each check gets a split at percentage 1.0, so every group carries the transaction's
			// full value rather than a share of it; a transaction with no checks gets one split
			// with an empty value.
			for(String strValue : arrValues)
			{
				PercentageSplit split = new PercentageSplit(this, strValue.trim());
				split.setPercentage(1.0);
				alISplits.add(split);
			}
		}
		else
		{
			PercentageSplit split = new PercentageSplit(this,"");
			split.setPercentage(1.0);
			alISplits.add(split);
		}

		ISplit[] arrISplits = new ISplit[alISplits.size()];
		int nIndex = 0;
		for (ISplit split : alISplits)
		{
			arrISplits[nIndex] = alISplits.get(nIndex);
			nIndex++;
		}
		
		return arrISplits;
	}

	public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		IField splitField = split.getField();
		// Splits made by another field leave the value unchanged.
		if(StringExtras.isEqualNULL(splitField.getName(), getName()))
			return split.getValue();
		return oValue;
	}

	public Object getExampleValue()
	{
		return "1234";
	}
}
