/*
 * Sums, in currency, what Payable90 returns for each distinct invoice linked to a transaction set
 * or to a single row. getValue goes through each row's invoice lines and turns each line's invoice
 * into a DBID:InvoiceID key. Keys already seen in the same call are ignored. For each new invoice,
 * TransactionSet_Factory provides its transaction set, which Payable90 evaluates before the result
 * goes to curRetVal.add.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Payable90;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public class InvoicePayable90 extends CurrencyField {

	@Override
	public String getName() {
		return "InvoicePayable90";
	}

	@Override
	public String getDisplayName() {
		return "Invoice Payable >90";
	}

	@Override
	public String getColumnName() {
		return "Invoice Payable over 90";
	}

	@Override
	public String getDescription() {
		return "Invoice payable due over 90 days";
	}

	/**
	 * Only ITransactionSet and ITransactionSetRow are evaluated. For any other object, null
	 * included, the no-argument Currency comes back untouched.
	 */
	@Override
	public Object getValue(UserContext context, Object o) throws Exception {
		Currency curRetVal = new Currency();
		ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<CHSC_INVOICELINE>(); 
		ArrayList<String> usedInvoices = new ArrayList<String>();
		if(o instanceof ITransactionSet){
			ITransactionSet tset = (ITransactionSet) o;
			ArrayList<ITransactionSetRow> rows = tset.getRows();
			for(ITransactionSetRow row : rows){
				invoices = row.getInvoices();
				for(CHSC_INVOICELINE line : invoices) {
					CHSC_INVOICE invoice = line.getInvoice();
					// One key per invoice, whatever its line count. For example, lines of "7:21"
					// and "7:21" yield one lookup, while "7:22" yields another.
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					if(!usedInvoices.contains(strInvoice)){
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
						if(tsetInvoice != null){
							Payable90 payable = new Payable90();
							curRetVal.add((Currency)payable.getValue(context, tsetInvoice));
							// Adding the key only after a non-null result means a failed lookup is
							// retried on the invoice's next line.
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}else if(o instanceof ITransactionSetRow)	{	
			ITransactionSetRow row=(ITransactionSetRow) o;
			if(row != null){
				invoices = row.getInvoices();
				for(CHSC_INVOICELINE line : invoices) {
					CHSC_INVOICE invoice = line.getInvoice();
					String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
					if(!usedInvoices.contains(strInvoice)){
						TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
						if(tsetInvoice != null){
							Payable90 payable = new Payable90();
							curRetVal.add((Currency)payable.getValue(context, tsetInvoice));
							usedInvoices.add(strInvoice);
						}
					}
				}
			}
		}
		return curRetVal;
	}

	/**
	 * Deduplication is limited to one call, so totalling row values counts an invoice shared by
	 * two rows in each.
	 */
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * The example value is a BigDecimal zero, not a Currency.
	 */
	public Object getExampleValue(){
    	return new BigDecimal(BigInteger.ZERO);
    }
}
