/*
 * Totals the MaterialSell value of invoices linked to a transaction set or to one row. For a whole
 * ITransactionSet it walks every row's invoice lines, has TransactionSet_Factory build each
 * distinct invoice's TransactionSet, and adds MaterialSell's value for that whole set. For a
 * single ITransactionSetRow it works per invoice line instead: it loads the line's invoice set,
 * finds the row whose customer invoice line has the same LineUID, and adds MaterialSell's value
 * for that row only. Keys in usedInvoices keep each invoice, or in the row branch each invoice
 * line, from being added twice within one call.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.MaterialSell;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.util.ArrayList;

public class InvoiceMaterial extends CurrencyField {
    public InvoiceMaterial() {
    }

    public String getName() {
        return "InvoiceMaterial";
    }

    public String getDisplayName() {
        return "Invoice Material";
    }

    public String getColumnName() {
        return "Invoice Material";
    }

    public String getDescription() {
        return "Total Invoice Material";
    }

    public Object getValue(UserContext usr, Object objTransactionSet) throws Exception {
        Currency curRetVal = new Currency();
        ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<>();
        ArrayList<String> usedInvoices = new ArrayList<>();

        if (objTransactionSet instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) objTransactionSet;
            // Unlike the InvoiceEarnings classes, this branch takes invoices from the set's own
            // rows, not from a referenced PO lookup.
            ArrayList<ITransactionSetRow> rows = tset.getRows();
            for (ITransactionSetRow row : rows) {
                invoices = row.getInvoices();
                for (CHSC_INVOICELINE line : invoices) {
                    CHSC_INVOICE invoice = line.getInvoice();
                    String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
                    if (!usedInvoices.contains(strInvoice)) {
                        TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, usr, invoice);
                        if (tsetInvoice != null) {
                            MaterialSell material = new MaterialSell();
                            curRetVal.add((Currency) material.getValue(usr, tsetInvoice));

                            usedInvoices.add(strInvoice);
                        }
                    }
                }
            }
        } else if (objTransactionSet instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) objTransactionSet;
            if (row != null) {
                invoices = row.getInvoices();
                for (CHSC_INVOICELINE line : invoices) {
                    CHSC_INVOICE invoice = line.getInvoice();
                    // Appending the LineUID makes the key per line, so two lines of one invoice
                    // are both valued; for example, DBID 7, invoice 100 and line UID 3 give
                    // "7:1003".
                    String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID() + line.getLineUID();
                    if (!usedInvoices.contains(strInvoice)) {
                        TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, usr, invoice);
                        if (tsetInvoice != null) {
                            for (ITransactionSetRow tsrInvoice : tsetInvoice.getRows()) {
                                TransactionSetRow itsr;
                                // The cast needs every row of the invoice's set to be a
                                // TransactionSetRow, since getCustomerInvoiceLine is read from
                                // that class; any other row type throws ClassCastException.
                                itsr = (TransactionSetRow) tsrInvoice;
                                if (itsr != null && itsr.getCustomerInvoiceLine() != null &&
                                        (itsr.getCustomerInvoiceLine().getLineUID() == line.getLineUID())) {
                                    MaterialSell material = new MaterialSell();
                                    // Only rows whose customer invoice line matches are valued,
                                    // and each such row is added; the key is recorded only on a
                                    // match, so a line with no matching row adds nothing.
                                    curRetVal.add((Currency) material.getValue(usr, itsr));

                                    usedInvoices.add(strInvoice);
                                }
                            }
                        }
                    }
                }
            }
        }
        return curRetVal;
    }

    public boolean isTotalable() {
        return true;
    }
}
