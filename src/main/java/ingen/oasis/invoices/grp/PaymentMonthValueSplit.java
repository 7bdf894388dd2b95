/*
 * A split tied to one payment month, created by PaymentMonth.getSplitList with a yyyy-MM string or
 * null, that passes currency and percentage values through unchanged so each month split carries
 * the whole value.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.math.Currency;

/** value split on the payment month
 * 
 */
public class PaymentMonthValueSplit extends ValueSplit
{
	public PaymentMonthValueSplit(IField field, Object oValue)
	{
		super(field, oValue);
	}
	
	@Override
	public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		if ( fld instanceof CurrencyField )
		{
			if ( oValue == null ) return oValue;
			// The cast throws ClassCastException if a CurrencyField supplies anything but a
			// Currency.
			return (Currency) oValue;
		}
		else if ( fld instanceof PercentageField)
		{
			return oValue;
		}
		else
		{
			// Any field type other than currency or percentage is rejected here.
			throw new UnsupportedOperationException("Requested value to split not supported");
		}
	}
}
