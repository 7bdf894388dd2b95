/*
 * A text column listing dispute notes from invoices matched to a transaction set's referenced PO.
 * getValue finds the PO and hands off to getDisputeNotes, which collects one "invoiceNumber:
 * notes" string per qualifying invoice. formatValue then joins that list with newlines for
 * display. Any input other than a set with a referenced PO yields an empty list, never null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class PODisputeNotes extends TextField {

    public String getName() {
        return "PODisputeNotes";
    }

    public String getDescription() {
        return "Dispute notes on po";
    }

    public String getDisplayName(){
        return "PO Dispute Notes";
    }

    public String getColumnName(){
        return "Dispute Notes";
    }

    public int getDefaultWidth(){
        return 120;
    }

    public boolean canGroup(){
        return false;
    }

    public Object getValue(UserContext context, Object o) throws Exception {
        ArrayList<String> disputeNotes = new ArrayList<>();

        if(o instanceof ITransactionSet){
            ITransactionSet tset = (ITransactionSet) o;
            CHSC_PO po = tset.getReferencedPO();
            if(po != null){
                disputeNotes = getDisputeNotes(context, tset, po);
            }
        }

        return disputeNotes;
    }

    public ArrayList<String> getDisputeNotes(UserContext context, ITransactionSet tset, CHSC_PO po) throws SQLException {
        // Invoices are looked up by the PO's DBID and POID, with the fixed first argument 2.
        CHSC_INVOICE[] invoices = CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID());
        ArrayList<String> dNotes = new ArrayList<>();
        for(CHSC_INVOICE invoice : invoices){
            // Only disputed invoices with non-blank notes contribute. For example, invoice 1001
            // with notes "short shipped" adds "1001: short shipped".
            if(invoice.isDisputed() && !NString.blank(invoice.getDisputedNotes())) {
                dNotes.add(invoice.getInvoiceNumber() + ": " + invoice.getDisputedNotes());
            }
        }

        return dNotes;
    }

    /**
     * A list is joined with newline separators, so ["a", "b"] becomes "a\nb". An empty list leaves
     * str null and returns null. Any other value goes through String.valueOf, which turns null
     * into the text "null".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        if(oValue instanceof ArrayList){
            ArrayList<String> dNotes = (ArrayList) oValue;
            for (String each : dNotes){
                if(NString.blank(str)){
                    str = "";
                } else {
                    str = str + "\n";
                }
                str = str + each;
            }
            return str;
        } else {
            return String.valueOf(oValue);
        }
    }
}
