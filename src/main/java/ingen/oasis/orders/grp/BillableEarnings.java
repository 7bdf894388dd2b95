package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

/**
 * This class represents the earnings that are not invoiced yet. The amount is
 * calculated by subtracting the earnings of the customer invoices from earnings on hold and released earnings.
 */
public class BillableEarnings extends CurrencyField
{
    @Override
    public String getName() { return "BillableEarnings"; }

    @Override
    public String getDescription() { return "Amount of earnings on hold and earnings not invoiced"; }

    @Override
    public boolean isTotalable() { return true; }

    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Currency billableEarnings = new Currency();
        if (oSource instanceof ITransactionSet) {
            billableEarnings.add(handleHeaderLevel(context, oSource));
        }
        else if (oSource instanceof ITransactionSetRow) {
            billableEarnings.add(handleLineLevel(context, oSource));
        } 
		return billableEarnings;
    }

    /**
     * Calculates earnings on hold and released earnings. Then, the invoiced earnings are calculated and subtracted
     * from earnings on hold and released earnings
     */
    private Currency handleHeaderLevel(UserContext context, Object oSource) throws Exception
    {
    	// Example: 100 on hold plus 50 released, with invoices carrying 30 in earnings, gives 120.
    	// With no referenced PO the result is empty.
    	Currency value = new Currency();
        // Requires the concrete TransactionSet; any other ITransactionSet implementation fails
        // this cast.
        TransactionSet tset = (TransactionSet)oSource;
        CHSC_PO po =  tset.getReferencedPO();
        if(po != null) {
			// earnings on hold plus released earnings, less the earnings already invoiced
			Currency holdEarnings = (Currency)new HoldEarnings().getValue(context, oSource);
			value.add(holdEarnings);
			
			Currency releasedEarninings = (Currency)new ReleasedEarnings().getValue(context, oSource);
			value.add(releasedEarninings);
			
			Currency totalInvoicedEarnings = new Currency();
			// A null invoice list leaves the sum unreduced; an empty list subtracts zero.
			if(tset.getCustomerInvoices() != null) {
				for(CHSC_INVOICE invoice : tset.getCustomerInvoices()) {
					ingen.oasis.invoices.grp.Earnings invoiceEarnings = new ingen.oasis.invoices.grp.Earnings();
				    // Each customer invoice is rebuilt as an invoice transaction set so that the
				    // invoice Earnings field can be applied to it.
				    ingen.oasis.invoices.TransactionSet invoiceTransacionSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
					totalInvoicedEarnings.add((Currency)invoiceEarnings.getValue(context, invoiceTransacionSet));
				}
				value.subtract(totalInvoicedEarnings);
			}
        }
    	return value;
    }

    /**
	 * Returns the header level value of the transaction set the line belongs to
	 */
	private Currency handleLineLevel(UserContext context, Object oSource) throws Exception
	{
		ITransactionSetRow tset = (ITransactionSetRow)oSource;
		// Every row reports the whole order's amount, not a share of it.
		return handleHeaderLevel(context, tset.getTransactionSet());
	}
}
