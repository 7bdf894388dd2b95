/*
 * Provides the invoice-status report field. Its value is the status name of the invoice that a
 * transaction set references, reached directly or through a row, and filtering works on those
 * names. getFilterPanel shows a status multi-selector, getFilterList reads the selected statuses
 * back from component 0 of that panel, and isInFilter compares values with the resulting entries.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoice.MultiSelectInvoiceStatus;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE_STATUS;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class Status extends TextField
{
    public String getName ()
    {
        return "Status";
    }

    public String getDescription ()
    {
        return "Invoice status";
    }

    public int getDefaultWidth ()
    {
        return 75;
    }

    public Object getValue (UserContext context, Object oSource)
        throws Exception
    {
        // Stays null when the source is neither a set nor a row, or when the set references no
        // invoice. Otherwise the invoice's status code is looked up through the set's own
        // connection.
        String str = null;
        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = ((TransactionSet)oSource);
            if (tset.getReferencedInvoice () != null)
            {
                CHSC_INVOICE_STATUS status = CHSC_INVOICE_STATUS.getByCode (tset.getConnection (), tset.getReferencedInvoice ().getStatus ());
                str = status.getName ();
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = ((TransactionSetRow)oSource);
            TransactionSet tset = ((TransactionSet)row.getTransactionSet ());
            if (tset.getReferencedInvoice () != null)
            {
                CHSC_INVOICE_STATUS status = CHSC_INVOICE_STATUS.getByCode (tset.getConnection (), tset.getReferencedInvoice ().getStatus ());
                str = status.getName ();
            }
        }
        return str;
    }

    public Object getExampleValue ()
    {
        return "(New)";
    }

    public JPanel getFilterPanel (UserContext context, ArrayList al)
        throws Exception
    {
        JPanel pnl = new JPanel ();
        pnl.setLayout (new FlowLayout (FlowLayout.LEFT));
        MultiSelectInvoiceStatus osSelector = new MultiSelectInvoiceStatus ();
        osSelector.setFont (new java.awt.Font ("SansSerif", java.awt.Font.BOLD, 11));
        osSelector.setCaption ("Invoice Status  ");
        // Saved entries must be Strings and are preselected in the selector.
        if (al != null && !al.isEmpty ())
        {
            for (int nIndex = 0; nIndex < al.size (); nIndex++)
            {
                osSelector.addItem ((String)al.get (nIndex));
            }
        }
        pnl.add (osSelector);
        return pnl;
    }

    public ArrayList getFilterList (UserContext context, JPanel pnl)
        throws Exception
    {
        // Reads the selector as the panel's first component, which depends on getFilterPanel
        // adding it first. Each selected status goes through formatSortValue.
        ArrayList<Object> al = new ArrayList<Object> ();
        MultiSelectInvoiceStatus qsSelector = (MultiSelectInvoiceStatus)pnl.getComponents ()[0];
        CHSC_INVOICE_STATUS[] invoiceStatus = qsSelector.getSelectedInvoiceStatusCodes ();
        for (CHSC_INVOICE_STATUS status : invoiceStatus)
        {
            al.add (formatSortValue (context, status));
        }
        return al;
    }

    public String getVisualFilter (UserContext context, JPanel pnl)
        throws Exception
    {
        // Example: selected statuses A and B give Status IN ('A', 'B'). With none selected, the
        // inherited description is used.
        ArrayList<Object> al = getFilterList (context, pnl);
        if (al.isEmpty ())
        {
            return super.getVisualFilter (context, pnl);
        }
        else
        {
            String str = "";
            for (int nIndex = 0; nIndex < al.size (); nIndex++)
            {
                if (!StringExtras.isBlankNULL (str))
                {
                    str += ", ";
                }
                str += "'" + al.get (nIndex) + "'";
            }
            return getName () + " IN (" + str + ")";
        }
    }

    public boolean isInFilter (UserContext context, Object oValue, ArrayList alFilterValues)
    {
        // Non-String values are compared as the empty string.
        String strValue = "";
        if (oValue instanceof String)
        {
            strValue = (String)oValue;
        }

        // Every filter entry is consulted, and "*any*" in an entry matches every value.
        // Otherwise the match is exact against any entry, and an empty list matches nothing.
        for (int nIndex = 0; nIndex < alFilterValues.size (); nIndex++)
        {
            String strStatus = (String)alFilterValues.get (nIndex);
            if (NString.equals (strStatus, "*any*"))
                return true;
            if (NString.equals (strValue, strStatus))
                return true;
        }
        return false;
    }

    public boolean evaluatesFilter ()
    {
        return true;
    }

    public String formatValue (UserContext context, Object o)
            throws Exception
    {
        // Integers are treated as status codes and shown by name, while other values use the
        // inherited short format.
        if(o==null) return "";
        if (o instanceof Integer)
        {
            int n = ((Integer)o).intValue ();
            return getStatus (context, n);
        }
        return formatShortValue (context,o);
    }

    private String getStatus (UserContext context, int n)
    {
        // Looks the code up through any connection of the context, since no transaction set is
        // available here. A code with no status record comes back as its digits, for example 7
        // gives "7".
        CHSC_INVOICE_STATUS poStatus = CHSC_INVOICE_STATUS.getByCode (context.getAnyConnection (), n);
        if (poStatus != null) return poStatus.getName ();
        return String.valueOf (n);
    }

}
