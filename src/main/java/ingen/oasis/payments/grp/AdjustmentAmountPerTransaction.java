/*
 * Report field for a payment's total deduction, negated so that deductions show as negative
 * amounts. Only CHSC_PAYMENT sources are read; any other source, payment links included, yields a
 * Currency holding null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.math.Currency;

import java.math.BigDecimal;

public class AdjustmentAmountPerTransaction extends CurrencyField
{
	public AdjustmentAmountPerTransaction()
	{
	}

	public String getName()
	{
		return "AdjustmentAmountPerTransaction";
	}

	public String getDisplayName()
	{
		return "Payment Total Adjustment Amount";
	}

	public String getColumnName()
	{
		return "Adjustment Amount";
	}

	public String getDescription()
	{
		return "Total adjustment amount in the payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;

		if(oSource instanceof CHSC_PAYMENT)
		{
		CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
		bd = payment.getTotalDeduction(context.getAnyConnection());
			if(bd != null)	//Negate the value for reporting
			{
				bd = bd.negate();
			}
		}

		return new Currency(bd);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Split rows receive the unsplit value, so each split carries the full payment adjustment.
		return oValue;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(10));
	}

	public String getReportSectionType()
	{
		// Placed in the report's Header section, as AdjustmentAmount is.
		return "Header";
	}
}
