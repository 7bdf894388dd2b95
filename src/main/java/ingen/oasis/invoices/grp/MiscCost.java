/*
 * Reports the miscellaneous cost on buy invoices. For a transaction set, it sums the invoice net
 * price of the set's misc rows; for a single misc row, it takes that row's invoice net price. A
 * missing referenced invoice, a non-buy invoice or a non-misc row leaves the amount null, giving a
 * Currency built from null.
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

public class MiscCost extends CurrencyField
{

	public MiscCost()
	{

	}

	public String getName()
	{
		return "MiscCost";
	}
	public String getDisplayName()
	{
		return "Misc Cost";
	}
	public String getColumnName()
	{
		return "Misc Cost";
	}
	public String getDescription()
	{
		return "Miscellaneous cost";
	}
	public Object getValue(UserContext context, Object oSource)
	throws Exception
	{
		BigDecimal bd = null;

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet)oSource;

			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				if (invoice.isBuy()) {
					// Null entries in the row list are skipped before the cast, and each misc
					// row's net price is added to the running total.
					for (ITransactionSetRow Irow : tset.getRows()) {
    					if (Irow != null) {
		    				TransactionSetRow row = (TransactionSetRow)Irow;
							if (row.isMisc()) {
                                   bd = BDMath.add(bd, row.getInvoiceNetPrice());
							}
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
					if (invoice.isBuy()) {
                           // A single row takes its own price directly; there is nothing to sum.
                           bd = row.getInvoiceNetPrice();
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
