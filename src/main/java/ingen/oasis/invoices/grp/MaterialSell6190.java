/*
 * Returns a transaction set's or row's material sell amount only when its due date is before the
 * cutoff 60 days back from now but not before the cutoff 90 days back. The due date comes from
 * DueDate and is compared against cutoffs 30, 60 and 90 days back; MaterialSell supplies the
 * amount. A set without a referenced invoice, a missing due date, or a date outside this band
 * gives an empty Currency.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * @exclude
 */

public class MaterialSell6190 extends CurrencyField
{

	public MaterialSell6190()
	{

	}

	public String getName()
	{
		return "MaterialSell6190";
	}

	public String getDisplayName()
	{
		return "Material Sell 61 to 90";
	}

	public String getColumnName()
	{
		return ("Mat 61-90");
	}

	public String getDescription()
	{
		return "Sell price of material due between 61 and 90 days";
	}

	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		Currency curRetVal = new Currency();

		Calendar cal30 = Calendar.getInstance();
		cal30.add(Calendar.DAY_OF_YEAR, -30);

		Calendar cal60 = Calendar.getInstance();
		cal60.add(Calendar.DAY_OF_YEAR, -60);

		Calendar cal90 = Calendar.getInstance();
		cal90.add(Calendar.DAY_OF_YEAR, -90);

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;
			if (tset.getReferencedInvoice() != null) {
				DueDate dueDate = new DueDate();
				if (dueDate.getValue(context, oSource) != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTime((Date) dueDate.getValue(context, oSource));
					if (cal.before(cal90)) {
						return curRetVal;
					} else if (cal.before(cal60)) {
						// Example: on day 100, cal60 is day 40 and cal90 is day 10, so a due date
						// on day 20 reaches this branch and is priced.
						MaterialSell materialSell = new MaterialSell();
						Currency curMaterial = (Currency) materialSell.getValue(context, oSource);
						curRetVal = curMaterial;
					} if (cal.before(cal30)) {
						return curRetVal;
					} else {
						return curRetVal;
					}
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;

			DueDate dueDate = new DueDate();
			// The row branch makes no referenced-invoice check; MaterialSell applies its own
			// invoice rules.
			if (dueDate.getValue(context, oSource) != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date) dueDate.getValue(context, oSource));
				if (cal.before(cal90)) {
					return curRetVal;
				} else if (cal.before(cal60)) {
					MaterialSell materialSell = new MaterialSell();
					Currency curMaterial = (Currency) materialSell.getValue(context, oSource);
					curRetVal = curMaterial;
				} if (cal.before(cal30)) {
					return curRetVal;
				} else {
					return curRetVal;
				}
			}
		}

		return curRetVal;
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(15));
	}
}
