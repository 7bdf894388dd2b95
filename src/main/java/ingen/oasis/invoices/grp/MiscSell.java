/*
 * Reports the miscellaneous sell amount when the referenced invoice is a sell or commissioned
 * invoice. For a transaction set, it sums the invoice sell price of the set's misc rows; for a
 * single misc row, it takes that row's own invoice sell price. A missing invoice, any other
 * invoice kind or a non-misc row leaves the amount null, giving a Currency built from null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

import norian.math.BDMath;

/**
 * @exclude
 */

public class MiscSell extends CurrencyField
{

	public MiscSell()
	{

	}

	public String getName()
	{
		return "MiscSell";
	}
	public String getDisplayName()
	{
		return "Misc Sell";
	}
	public String getColumnName()
	{
		return "Misc Sell";
	}
	public String getDescription()
	{
		return "Miscellaneous sell price";
	}
	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		BigDecimal bd = null;

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				for (ITransactionSetRow Irow : tset.getRows()) {
					if (Irow != null) {
						TransactionSetRow row = (TransactionSetRow)Irow;
						// The invoice test does not depend on the row, so for other invoice kinds
						// the loop runs through every row but adds nothing.
						if (row.isMisc() && (invoice.isSell() || invoice.isCommissioned())) {
						      bd = BDMath.add(bd, row.getInvoiceSellPrice());
						}
					}
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;
			if (row.isMisc()) {
				TransactionSet tset = (TransactionSet)row.getTransactionSet();

				CHSC_INVOICE invoice = tset.getReferencedInvoice();
				if (invoice != null) {
					if (invoice.isSell() || invoice.isCommissioned()) {
					      bd = row.getInvoiceSellPrice();
					}
				}
			}
		}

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
