/*
 * Computes a Currency column value by summing what MaterialSell3060 returns for each distinct
 * invoice reached from a transaction set or a single row. A set reaches invoices through the
 * invoice lines on all of its rows, and a row through its own lines. For every new invoice,
 * TransactionSet_Factory supplies a TransactionSet, a new MaterialSell3060 values the whole set,
 * and the result is added to curRetVal. Duplicates are dropped using a per-call list of
 * DBID:InvoiceID keys.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.MaterialSell3060;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InvoiceMaterial3060 extends CurrencyField {
    public InvoiceMaterial3060() {
    }

    public String getName() {
        return "InvoiceMaterial3060";
    }

    public String getDisplayName() {
        return "Invoice Material 30 to 60";
    }

    public String getColumnName() {
        return "Invoice Material 30-60";
    }

    public String getDescription() {
        return "Invoice material amount due between 30 and 60 days";
    }

    /**
     * Returns the default-constructed Currency when objTransactionSet is null or of any other
     * type; errors from the factory or MaterialSell3060 are not caught.
     */
    public Object getValue(UserContext usr, Object objTransactionSet) throws Exception {
        Currency curRetVal = new Currency();
        ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<>();
        ArrayList<String> usedInvoices = new ArrayList<>();

        if (objTransactionSet instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) objTransactionSet;
            ArrayList<ITransactionSetRow> rows = tset.getRows();
            for (ITransactionSetRow row : rows) {
                invoices = row.getInvoices();
                for (CHSC_INVOICELINE line : invoices) {
                    CHSC_INVOICE invoice = line.getInvoice();
                    String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
                    // If rows A and B both hold lines on invoice 7:100, row A adds its value and
                    // row B finds "7:100" already listed.
                    if (!usedInvoices.contains(strInvoice)) {
                        TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, usr, invoice);
                        if (tsetInvoice != null) {
                            MaterialSell3060 material = new MaterialSell3060();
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
                    String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
                    if (!usedInvoices.contains(strInvoice)) {
                        TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, usr, invoice);
                        if (tsetInvoice != null) {
                            MaterialSell3060 material = new MaterialSell3060();
                            curRetVal.add((Currency) material.getValue(usr, tsetInvoice));

                            // Because the key is recorded only after a set is found, an invoice
                            // whose lookup returns null can be tried again on a later line.
                            usedInvoices.add(strInvoice);
                        }
                    }
                }
            }
        }
        return curRetVal;
    }

    /**
     * Returns true; row values are deduplicated only inside one call, so an invoice on two rows is
     * in both rows' values and twice in a sum of them.
     */
    public boolean isTotalable() {
        return true;
    }

    /**
     * Fixed sample of 150 as a Currency.
     */
    public Object getExampleValue() {
        return new Currency(new BigDecimal(150));
    }
}
