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

/**
 * Ageing bucket that holds the payable amount only when the due date is no more than 30 days past,
 * or still in the future.
 */
public class Payable30 extends CurrencyField
{
	/**
	 * Returns the unique name associated with this field.
	 * This name will serve as the code name.
	 */

	public String getName() {
		return "Payable30";

	}

	public String getDisplayName() {
		return "Payable &lt;30";
	}

	public String getColumnName() {
		return("Pay under 30");
	}

	/**
	 * Provides a general description of this field
	 *
	 */
	public String getDescription() {
		return "Invoice payable due under 30 days";
	}

	/**
	 * Gets the value associated with this field given the provided source object
	 * (the payable amount when the due date is within the last 30 days or later,
	 * otherwise an empty Currency)
	 *
	 * @param context The context class for the application
	 * @param oSource The source to pull the values from
	 * @return The Currency value requested
	 */
	public Object getValue( UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;

		// The cutoffs come from the current time on every call, so the same invoice can move
		// buckets depending on when the report runs.
		Calendar cal30 = Calendar.getInstance();
		cal30.add( Calendar.DAY_OF_YEAR, -30);
		Calendar cal60 = Calendar.getInstance();
		cal60.add( Calendar.DAY_OF_YEAR, -60);
		Calendar cal90 = Calendar.getInstance();
		cal90.add( Calendar.DAY_OF_YEAR, -90);

		if (oSource instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
					DueDate dueDate = new DueDate();
					// A missing due date gives a Currency built from null.
					if (dueDate.getValue(context, oSource) != null) {
						  Calendar cal = Calendar.getInstance();
						  cal.setTime((Date) dueDate.getValue( context, oSource));
						  // The cutoffs are checked oldest first, and every date before cal30
						  // gives a Currency built from null. For example, a date due 45 days ago
						  // is before cal30 and gives the empty amount.
						  if (cal.before( cal90)) {
						    return new Currency( bd);
						  } else if (cal.before( cal60)) {
							return new Currency( bd);
						  } else if (cal.before( cal30)) {
							return new Currency( bd);
						  } else {
							Payable payable = new Payable();
							return payable.getValue( context, oSource);
						  }
					}
			}
		}
		else if (oSource instanceof TransactionSetRow)
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			// A row needs its set's invoice for the invoice check.
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
					DueDate dueDate = new DueDate();
					if (dueDate.getValue(context, oSource) != null) {
						  Calendar cal = Calendar.getInstance();
						  cal.setTime((Date) dueDate.getValue( context, oSource));
						  if (cal.before( cal90)) {
							return new Currency( bd);
						  } else if (cal.before( cal60)) {
							return new Currency( bd);
						  } else if (cal.before( cal30)) {
							return new Currency( bd);
						  } else {
							// The row itself is passed to Payable, which gives a Currency built
							// from null for any row.
							Payable payable = new Payable();
							return payable.getValue( context, oSource);
						  }
					}
			}
		}
		return new Currency( bd);
	}

	/**
	 * Determines if this field can be totaled or not
	 *
	 * @return True if this field can be totaled
	 */
	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency( new BigDecimal( 10));
	}
}
