/*
 * Produces a column value that adds up what Earnings6190 returns for each distinct invoice linked
 * to a transaction set or a single row. For a set, the invoices are those CHSC_INVOICE_Factory
 * matches to the referenced PO; for a row, they come from the row's invoice lines.
 * TransactionSet_Factory builds a TransactionSet per invoice, a new Earnings6190 values it, and
 * the Currency result is added to curRetVal. A list of "DBID:InvoiceID" strings, local to the
 * call, prevents double counting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Earnings6190;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InvoiceEarnings6090 extends CurrencyField {
    public InvoiceEarnings6090() {
    }

    public String getName() {
        return "InvoiceEarnings6090";
    }

    public String getDisplayName() {
        return "Invoice Earnings 60 to 90";
    }

    public String getColumnName() {
        return "Earnings 60-90";
    }

    public String getDescription() {
        return "Invoice earnings between 60 and 90 days";
    }

    public Object getValue(UserContext user, Object objSource) throws Exception {
        Currency curRetVal = new Currency();
        ArrayList<CHSC_INVOICELINE> invoices = new ArrayList<>();
        ArrayList<String> usedInvoices = new ArrayList<>();

        if (objSource instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) objSource;
            // Invoices come from matching the referenced PO's DBID and POID, not from the set's
            // rows. A set with no referenced PO matches no invoices.
            CHSC_INVOICE[] aInvoices = tset.getReferencedPO() == null ? null : CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(user, 2, tset.getReferencedPO().getDBID(), tset.getReferencedPO().getPOID());
            // A null match result leaves curRetVal at its starting value.
            if (aInvoices != null) {
                for(CHSC_INVOICE invoice : aInvoices) {
                    String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
                    // Two array entries with equal DBID and InvoiceID, such as 7:100 twice, count
                    // once, because the second finds its key already in usedInvoices.
                    if (!usedInvoices.contains(strInvoice)) {
                        TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, user, invoice);
                        if (tsetInvoice != null) {
                            Earnings6190 earnings = new Earnings6190();
                            curRetVal.add((Currency) earnings.getValue(user, tsetInvoice));

                            usedInvoices.add(strInvoice);
                        }
                    }
                }
            }
        } else if (objSource instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) objSource;
            if (row != null) {
                invoices = row.getInvoices();
                // Each invoice line is reduced to its invoice through getInvoice, so a row with
                // lines on 7:100, 7:100 and 7:200 values two invoice sets, each in full.
                for(CHSC_INVOICELINE line : invoices) {
                    CHSC_INVOICE invoice = line.getInvoice();
                    String strInvoice = invoice.getDBID() + ":" + invoice.getInvoiceID();
                    if (!usedInvoices.contains(strInvoice)) {
                        TransactionSet tsetInvoice = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, user, invoice);
                        if (tsetInvoice != null) {
                            Earnings6190 earnings = new Earnings6190();
                            curRetVal.add((Currency) earnings.getValue(user, tsetInvoice));

                            usedInvoices.add(strInvoice);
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

    /**
     * Sample value of 150 wrapped in a Currency; it does not depend on any invoice.
     */
    public Object getExampleValue() {
        return new Currency(new BigDecimal(150));
    }
}
