package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * Currency field for the unpaid balance of buy invoices.
 */
public class Payable extends CurrencyField
{
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

	/**
	 * Returns the unique name associated with this field.
	 * This name will serve as the code name.
	 */

	public String getName() {
		return "Payable";

	}

	/**
	 * Provides a general description of this field
	 *
	 */
	public String getDescription() {
		return "Invoice Payable Amount";
	}

	/**
	 * Gets the value associated with this field given the provided source object
	 * (cost minus paid amount for buy invoices, otherwise an empty Currency)
	 *
	 * @param context The context class for the application
	 * @param oSource The source to pull the values from
	 * @return The Currency value requested
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;

		if (oSource instanceof TransactionSet)
		{
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			// Only buy invoices have a payable amount. Other invoices and all rows give a Currency
			// built from null.
			if (invoice != null && invoice.isBuy()) {
				InvoiceCostAmount costField = new InvoiceCostAmount();
				Currency curCost = (Currency)costField.getValue(context, oSource);
				Currency curRetVal = curCost;
				Paid paidField = new Paid();
				Currency curPaid = (Currency)paidField.getValue(context, oSource);
				// curRetVal is the same object the cost field returned, so subtract changes that
				// object. For example, cost 120 and paid 70 give 50.
				curRetVal.subtract(curPaid);

				return curRetVal;
			}
		}
		else if (oSource instanceof TransactionSetRow)
		{

		}
		return new Currency( bd);
	}




	/**
	 * Determines if this field can be totaled or not
	 *
	 * @return True if this field can be totaled
	 */
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(50));
	}
}
