/*
 * Returns a transaction set's or row's material sell amount only when its due date falls in the
 * newest aging band: not before the cutoff 30 days back from now, which includes future due dates.
 * The due date comes from DueDate and is compared against cutoffs 30, 60 and 90 days back; the
 * amount itself comes from MaterialSell. A set without a referenced invoice, a source with no due
 * date, or a date in an older band gives an empty Currency.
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

public class MaterialSell30 extends CurrencyField
{

	public MaterialSell30()
	{

	}

	public String getName()
	{
		return "MaterialSell30";
	}

	public String getDisplayName()
	{
		return "Material Sell &lt;30";
	}

	public String getColumnName()
	{
		return ("Mat under 30");
	}

	public String getDescription()
	{
		return "Sell price of material due under 30 days";
	}

	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		Currency curRetVal = new Currency();

		// Cutoffs are taken from the current clock on each call, time of day included. Example: on
		// day 100 of the year cal30 is day 70, and a due date on day 75 is not before it, so the
		// date lands in this band.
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
						return curRetVal;
					} else if (cal.before(cal30)) {
						return curRetVal;
					} else {
						MaterialSell materialSell = new MaterialSell();
						Currency curMaterial = (Currency) materialSell.getValue(context, oSource);
						curRetVal = curMaterial;
					}
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;

			// Unlike the set branch, this one makes no referenced-invoice check of its own and
			// leaves invoice rules to MaterialSell.
			DueDate dueDate = new DueDate();
			if (dueDate.getValue(context, oSource) != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date) dueDate.getValue(context, oSource));
				if (cal.before(cal90)) {
					return curRetVal;
				} else if (cal.before(cal60)) {
					return curRetVal;
				} else if (cal.before(cal30)) {
					return curRetVal;
				} else {
					MaterialSell materialSell = new MaterialSell();
					Currency curMaterial = (Currency) materialSell.getValue(context, oSource);
					curRetVal = curMaterial;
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
		return new Currency(new BigDecimal(150));
	}
}
